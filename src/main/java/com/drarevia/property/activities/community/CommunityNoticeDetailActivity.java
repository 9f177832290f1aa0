/*
 * Shows one community notice and its paged comment list, and lets the user post a comment or reply
 * to one. onCreate reads the intent extras, builds a list header holding the notice's title, time,
 * comment counts, web content and an optional "previous notice" card, then starts two requests:
 * the notice detail and page 1 of the comments. Comment responses rebuild the adapter from
 * mDetailResponseList, while pull-to-refresh and load-more drive paging through currentPage and
 * MaxPage. The fields commentType and replyPosition are set by the tap handlers and read by
 * postOther to decide between a new comment and a reply.
 */
package com.drarevia.property.activities.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.activities.common.NoticeDetailCommentView;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.dialog.CommentDialog;
import com.drarevia.property.entities.CommentResponseEntity;
import com.drarevia.property.entities.CommunityNoticeDetailEntity;
import com.drarevia.property.entities.CommunityNoticeEntity;
import com.drarevia.property.entities.CommunityNoticeReplyCommentResponseEntity;
import com.drarevia.property.entities.ConvenienceDetailResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.CommunityNoticeCommentListRequestEnity;
import com.drarevia.property.entities.request.CommunityNoticeDetailRequestEntity;
import com.drarevia.property.entities.request.CommunityNoticeReplyCommentRequestEntity;
import com.drarevia.property.entities.request.CommunityNoticeSendCommentRequestEnity;
import com.drarevia.property.models.community.CommunityNoticePageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as a Drillable so other screens can build an intent to it from an id and a source, and as
 * the WriteReplyView listener so sent text arrives in postOther.
 */
public class CommunityNoticeDetailActivity extends XTActionBarActivity implements WriteReplyView.WriteReplyListener, Drillable {

    /**
     * Returned by setTag for the base activity.
     */
    private static final String TAG = CommunityNoticeDetailActivity.class.getSimpleName();
    private UserInfoEntity mCurrentUser;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private WebView mWebView;
    private ListView mCommentList;
    /**
     * Issues all network requests for this screen; each call returns a request that is passed to
     * performRequest.
     */
    private CommunityNoticePageDataModel mDataModel = new CommunityNoticePageDataModel();
    private TextView mTitle,               //公告题目
            mtime,                //公告发布时间
            mCommentCount,             //公告评论数
            mCommentNum;             //公告评论数
    private DetailAdapter mDetailAdapter;
    private WriteReplyView mWriteReplyView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    //详情ID
    private String rid;
    private String source;
    private String isInvalid;
    //后台评论列表
    private List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> mDetailResponseList = new ArrayList<>();
    private CommunityNoticeCommentListRequestEnity requestEntity;
    private CommunityNoticeDetailEntity detailEntity;
    /**
     * Starts at 2 because the first request already loads page 1; it is the page number used by
     * the next load-more request.
     */
    private int currentPage = 2; //当前页
    /**
     * Stays 0 until a first or refresh response computes it from the server's total row count.
     */
    private int MaxPage;
    private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private String title = null;
    private ImageView mShare;
    private LinearLayout commentLayout,
            lastLayout;
    /**
     * True means the next sent text is a new comment on the notice; false means it is a reply to
     * the row at replyPosition.
     */
    private boolean commentType = true;
    /**
     * Set by DetailAdapter when a row is tapped, and used by postOther to look up the comment
     * being answered.
     */
    private int replyPosition = 0;
    /**
     * Only written by pull-to-refresh, which always asks for page 1.
     */
    private int page = 0;
    /**
     * Notices that come before this one, in the caller's order; read only when position is above
     * 0.
     */
    private ArrayList<CommunityNoticeEntity> lastList;
    /**
     * Index of this notice within the caller's list; 0, the default when the extra is absent,
     * hides the previous-notice card.
     */
    private int position;
    public CommunityNoticeDetailActivity() {
    }

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Used when the caller has a list of notices; lastList must hold at least position items,
     * because initView reads lastList.get(position - 1).
     */
    public static Intent makeIntent(Context activity, String rid, String title, int position, ArrayList<CommunityNoticeEntity> lastList) {
        Intent intent = new Intent(activity, CommunityNoticeDetailActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("last", lastList);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Leaves out position and the list, so the previous-notice card stays hidden.
     */
    public static Intent makeIntent(Context activity, String rid, String title) {
        Intent intent = new Intent(activity, CommunityNoticeDetailActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_community_notice_detail);
        // Read once here; postOther later uses it for the user id, nickname and avatar of new
        // comments.
        mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();
        initIntent();
        initActionBar();
        initView();
        obtainCommunityNoticeDetailFromServer();
        // Requests page 1 with 15 rows; "first" makes failures show the full error view instead of
        // only stopping the refresh or footer.
        obtainCommunityNoticeCommentListFromServer("first", "15", "1");
    }

    /**
     * 获取intent传值
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            rid = intent.getStringExtra("rid");
            title = intent.getStringExtra("title");
            source = intent.getStringExtra("source");
            position = intent.getIntExtra("position",0);
            lastList = intent.getParcelableArrayListExtra("last");
        }
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        // An empty title, as the previous-notice card passes, falls back to the fixed default
        // text.
        if (!TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(title);
        } else {
            getXTActionBar().setTitleText("公告详情");
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        //listView列表
        mCommentList = (ListView) findViewById(R.id.community_notice_detail_comment_list);
        //评论返回事件
        mWriteReplyView = (WriteReplyView) findViewById(R.id.write_community_reply);
        // Sent text from the reply view comes back through postOther.
        mWriteReplyView.setListener(this);
        //listView顶部布局
        View headView = LayoutInflater.from(this).inflate(R.layout.view_community_detail_header, mCommentList, false);
        //公告题目
        mTitle = (TextView) headView.findViewById(R.id.community_notice_detail_title);
        //公告时间
        mtime = (TextView) headView.findViewById(R.id.community_notice_detail_time);
        //公告评论数
        mCommentCount = (TextView) headView.findViewById(R.id.community_notice_detail_comment_count);
        //评论数目
        mCommentNum = (TextView) headView.findViewById(R.id.comments_num);
        //公告内容
        mWebView = (WebView) headView.findViewById(R.id.community_notice_web);
        // The cache is cleared so the notice page is fetched again on each open, and JavaScript is
        // enabled for the page content.
        mWebView.clearCache(true); // 清除缓存
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new ErrorWebViewClient());
        //分享
        mShare = (ImageView) headView.findViewById(R.id.notice_share_img);
        //上一条公告
        lastLayout = (LinearLayout) headView.findViewById(R.id.layout_last);
        TextView title;
        ImageView photot;
        TextView notice;
        TextView time;
        TextView convenien;
        title = (TextView) headView.findViewById(R.id.community_notice_title);
        photot = (ImageView) headView.findViewById(R.id.community_notice_photo);
        notice = (TextView) headView.findViewById(R.id.community_notice_text);
        time = (TextView) headView.findViewById(R.id.time_text);
        convenien = (TextView) headView.findViewById(R.id.comm_name);


        // With position 0 there is no earlier notice, so the card is hidden and lastList is never
        // read.
        if (position==0){
            lastLayout.setVisibility(View.GONE);
        }else {
            lastLayout.setVisibility(View.VISIBLE);
            // Shows the entry just before this notice in the caller's list.
            CommunityNoticeEntity listEntity = lastList.get(position-1);
            title.setText(listEntity.getNtitle());
            notice.setText(listEntity.getNsummary());
            time.setText(listEntity.getNdate());
            convenien.setText(listEntity.getCommunityname());

            if (TextUtils.isEmpty(listEntity.getNphoto())) {
                photot.setImageResource(R.drawable.default_banner_image);
            } else {
                ImageLoader.getInstance().displayImage(API.API_OSS_BASE_URL + listEntity.getNphoto(), photot);
            }
            // Opens the previous notice in place of this screen, handing over only the entries
            // before it. Example: with position 3 and five entries, list gets indices 0 and 1, the
            // new screen gets position 2 and shows entry 1.
            lastLayout.setOnClickListener(v ->{
                ArrayList<CommunityNoticeEntity> list = new  ArrayList<>();
               for (int i=0;i<lastList.size();i++){
                   if (i<(position-1)){
                       list.add(lastList.get(i));
                   }
               }
               startActivity(CommunityNoticeDetailActivity.makeIntent(this,listEntity.getRid(),"",position-1,list));
                finish();
            });
        }

        // The header becomes list row 0, so the first comment sits at list position 1.
        mCommentList.addHeaderView(headView, null, true);
        initRefreshView();
        mDetailAdapter = new DetailAdapter(this);
        mCommentList.setAdapter(mDetailAdapter);
        commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
        // The bottom bar opens a dialog for a new comment; commentType is reset to true first so
        // postOther does not treat it as a reply.
        commentLayout.setOnClickListener(v -> {
            String hint = getResources().getString(R.string.prompt_hint_circle_detail);
            commentType = true;
            CommentDialog dialog = CommentDialog.newInstance(hint);
            dialog.show(getSupportFragmentManager(), "comment");
            dialog.setOnSendOutListener(content -> postOther(content));
        });

    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_list_view_container);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh header visible for at least 1000 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the comment list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCommentList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh runs only when comments are already loaded; with none, the header is
                // closed at once.
                if (mDetailResponseList.size() != 0) {
                    page = 1;
                    obtainCommunityNoticeCommentListFromServer("refresh", "15", String.valueOf(page));
                } else {
                    mPtrFrameLayout.refreshComplete();
                }

            }
        });
        // Load-more also needs existing comments; with none it stops the footer without asking the
        // server.
        loadMoreListViewContainer.setLoadMoreHandler(frame -> {
            if (mDetailResponseList.size() != 0) {
                obtainCommunityNoticeCommentListFromServer("load", "15", String.valueOf(currentPage));
            } else {
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    /**
     * 根据公告ID加载详情
     */
    public void obtainCommunityNoticeDetailFromServer() {
        // The loading view shown here is hidden by the first callback of either the detail request
        // or the "first" comment request.
        onShowLoadingView();
        CommunityNoticeDetailRequestEntity detailRequest = new CommunityNoticeDetailRequestEntity(rid);
        GSonRequest request = (GSonRequest) mDataModel.obtainCommunityNoticeDetailFromServer(this, detailRequest, new GSonRequest.Callback<CommunityNoticeDetailEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                onShowErrorView(error, () -> obtainCommunityNoticeDetailFromServer());
            }

            @Override
            public void onResponse(CommunityNoticeDetailEntity response) {
                onLoadingComplete();
                if (response != null) {
                    detailEntity = response;
                    mTitle.setText(detailEntity.getNdetail());
                    // The notice body is a web page whose address is the base web address followed
                    // by the content value from the response.
                    mWebView.loadUrl(API.API_BASE_WEB_ADDRESS.concat(detailEntity.getNcontent()));
                    if (!TextUtils.isEmpty(detailEntity.getNnoticedate()))
                        mtime.setText(detailEntity.getNnoticedate());
                    else {
                        mtime.setText(StringUtils.getNewDate(detailEntity.getNnoticedate()));
                    }
                    // The same count goes into both header views; refreshCommentNum later reads
                    // mCommentCount and raises both by one.
                    mCommentCount.setText(detailEntity.getNcommentnum());
                    mCommentNum.setText(detailEntity.getNcommentnum());
                    // The share button only gets its listener once the detail has arrived, so
                    // tapping it before then does nothing.
                    mShare.setOnClickListener(view -> {
                        ShareEntity entity = new ShareEntity();
                        entity.setId(rid);
                        entity.setTitle(CommunityNoticeDetailActivity.this.getString(R.string.activity_title_community));
                        entity.setContent(detailEntity.getNdetail());
                        ShareUtil.openShare(CommunityNoticeDetailActivity.this,entity,ShareUtil.NOTIFY_TYPE);
                    });
                } else {
                    // A null body counts as empty and shows the empty view, which retries the
                    // whole detail request.
                    onShowEmptyView(() -> obtainCommunityNoticeDetailFromServer());
                }
            }
        });
        performRequest(request);
    }

    /**
     * 根据公告ID加载评论详情
     */
    public void obtainCommunityNoticeCommentListFromServer(final String target, String rows, String page) {
        // Every target except "first", refresh included, is sent to the server as "load"; the
        // target itself still picks which views the callbacks update.
        if (!"first".equals(target)) {
            requestEntity = new CommunityNoticeCommentListRequestEnity(rid, "load", rows, page);
        } else {
            requestEntity = new CommunityNoticeCommentListRequestEnity(rid, target, rows, page);
        }
        performRequest(mDataModel.obtainCommunityNoticeCommentListFromServer(CommunityNoticeDetailActivity.this, requestEntity, new GSonRequest.Callback<ConvenienceDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // Only the first load owns the full-screen error view; its retry asks for page 1
                // again.
                if (target.equals("first")) {
                    onLoadingComplete();
                    onShowErrorView(error, () -> obtainCommunityNoticeCommentListFromServer("first", "15", "1"));
                }
                if (target.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } else if (target.equals("refresh")) {
                    mPtrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(ConvenienceDetailResponseEntity response) {
                if (response.getList().size() > 0) {
                    // Load-more appends the page and moves the cursor. Example: with MaxPage 3,
                    // loading page 2 leaves 2 < 3, so currentPage becomes 3 and more may load;
                    // loading page 3 keeps it at 3 and ends paging.
                    if (target.equals("load")) {
                        mDetailResponseList.addAll(response.getList());
                        if (currentPage < MaxPage) {
                            currentPage++;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        onLoadingComplete();
                        // Computes the page count by rounding up with 15 rows per page. Example:
                        // 31 comments gives 31 % 15 = 1, so MaxPage = 2 + 1 = 3; 30 comments gives
                        // exactly 2.
                        int commentTotal = Integer.parseInt(response.getAllrownum()); //评论总数
                        int rowPage = Integer.parseInt("15");
                        if ((commentTotal % rowPage) > 0) {
                            MaxPage = (commentTotal / rowPage) + 1; //总页数
                        } else {
                            MaxPage = (commentTotal / rowPage);
                        }
                        // First load and refresh replace the loaded comments with page 1 and reset
                        // the cursor to page 2.
                        mDetailResponseList.clear();
                        mDetailResponseList.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        // The second flag is true only when the total is more than one page of 15.
                        loadMoreListViewContainer.loadMoreFinish(false, commentTotal > rowPage ? true : false);
                    }
                    // The adapter is rebuilt from the full list on every non-empty response, so
                    // appended pages and replaced lists both show in order.
                    mDetailAdapter.clear();
                    mDetailAdapter.addItem(mDetailResponseList);

                } else {
                    // An empty page ends whichever indicator the target started; for the first
                    // load this also hides the loading view.
                    if (target.equals("first")) {
                        onLoadingComplete();
                        mPtrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    } else if (target.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else {
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }
        }));
    }

    /**
     * 发表评论或回复评论
     */
    @Override
    public void postOther(String content) {
        // The rest of the method runs only when ValidateUtil.validateUtil returns false.
        if (!ValidateUtil.validateUtil(this)) {
            if (commentType) {
                showProgressDialog();
                String userId = mCurrentUser.getUid();
                // A new comment is sent with the notice id, the current user's id and the text.
                CommunityNoticeSendCommentRequestEnity commentSend = new CommunityNoticeSendCommentRequestEnity(rid, userId, content);
                GSonRequest request = (GSonRequest) mDataModel.attemptCommunityNoticeCommentSend(CommunityNoticeDetailActivity.this, commentSend, new GSonRequest.Callback<CommentResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        removeProgressDialog();
                    }

                    @Override
                    public void onResponse(CommentResponseEntity response) {
                        removeProgressDialog();
                        if (response != null) {
                            // On success the new comment is built locally from the returned rid,
                            // the current user's details and the current time, in place of
                            // fetching the list again.
                            ConvenienceDetailResponseEntity.ConvenienceDetailResponse item = new ConvenienceDetailResponseEntity.ConvenienceDetailResponse();
                            item.setRid(response.getRid());
                            // The display name is the community name, a space, then the user's
                            // nickname.
                            item.setSnickname(String.format("%s %s", DrareViaApplication.getInstance().getCommunityName(), mCurrentUser.getNickname()));
                            item.setSheadphoto(mCurrentUser.getHeadphoto());
                            item.setSconent(content);
                            item.setStime(SIMPLEDATEFORMAT.format(new Date()));
                            item.setSuserid(userId);
                            item.setIsofficial(mCurrentUser.getIsofficial());
                            //发表评论
                            mDetailResponseList.add(0, item);
                            mDetailAdapter.addFirstItem(item);
                            mCommentList.setSelection(1);
                            refreshCommentNum();
                        }
                    }
                });
                performRequest(request);
            } else {
                // Reply path: the target comment is read from the adapter at the position the
                // tapped row stored in replyPosition.
                final CommunityNoticeReplyCommentRequestEntity request = new CommunityNoticeReplyCommentRequestEntity();
                final ConvenienceDetailResponseEntity.ConvenienceDetailResponse replyComment = mDetailAdapter.getItem(replyPosition);
                request.setRid(rid);
                request.setContent(content);
                request.setRuserid(replyComment.getSuserid());
                showProgressDialog();
                performRequest(mDataModel.attemptCommunityNoticeCommentReply(this, request, new GSonRequest.Callback<CommunityNoticeReplyCommentResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        removeProgressDialog();
                    }

                    @Override
                    public void onResponse(CommunityNoticeReplyCommentResponseEntity response) {
                        removeProgressDialog();
                        // On any response, including null, a reply row is built from the sent
                        // text, the current user and the replied-to comment's nickname, and put at
                        // the top of the adapter.
                        ConvenienceDetailResponseEntity.ConvenienceDetailResponse item = new ConvenienceDetailResponseEntity.ConvenienceDetailResponse();
                        item.setSconent(request.getContent());
                        item.setSnickname(String.format("%s %s", DrareViaApplication.getInstance().getCommunityName(), mCurrentUser.getNickname()));
                        item.setSheadphoto(mCurrentUser.getHeadphoto());
                        item.setStime(SIMPLEDATEFORMAT.format(new Date()));
                        item.setRnickname(replyComment.getSnickname());
                        // The reply goes to the author of the replied-to comment, as sent.
                        item.setRuserid(replyComment.getSuserid());
                        item.setSuserid(mCurrentUser.getUid());
                        mDetailAdapter.addFirstItem(item);
                        mCommentList.setSelection(1);
                        refreshCommentNum();
                    }
                }));

            }
        }
    }

    /**
     * 更新评论数量
     */
    private void refreshCommentNum() {
        // Takes the header's current count text as an integer and shows it plus one in both count
        // views.
        String commentCountStr = mCommentCount.getText().toString();
        int commentCount = Integer.parseInt(commentCountStr);

        commentCountStr = String.valueOf(commentCount + 1);
        mCommentCount.setText(commentCountStr);
        mCommentNum.setText(commentCountStr);
    }

    /**
     * 评论列表适配器
     */
    public class DetailAdapter extends ListBindAbleAdapter<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> {
        /**
         * Lets a row tap write replyPosition and call postOther on this activity.
         */
        private CommunityNoticeDetailActivity activity;

        public DetailAdapter(CommunityNoticeDetailActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.row_noticereply_comment_item, container, false);
        }

        @Override
        public void bindView(ConvenienceDetailResponseEntity.ConvenienceDetailResponse item, final int position, View view) {
            NoticeDetailCommentView commentView = (NoticeDetailCommentView) view;
            // Each row is the NoticeDetailCommentView from the inflated layout, filled from the
            // comment item.
            commentView.bindTo(item, 0);
            // Tapping a row switches to reply mode, records its position, and opens a dialog whose
            // hint starts with "回复" followed by the row's nickname.
            view.setOnClickListener(v -> {
                commentType = false;
                activity.replyPosition = position;
                final CommentDialog dialog = CommentDialog.newInstance(String.format("回复 %s:", item.getSnickname()));
                dialog.show(getSupportFragmentManager(), "comment");
                dialog.setOnSendOutListener(content -> {
                    activity.postOther(content);
                });
            });

        }
    }

}
