/*
 * Shows one seckill activity: a header with title, publish time, comment counts, a web page of the
 * content, a share button and an optional link to the previous activity, above a paged list of
 * comments. onCreate reads the intent extras, builds the views, then starts the detail request and
 * the first comment-page request. Pull-to-refresh and load-more reuse the shared params request
 * object and change its actiontype and pagenum. The comment response handler branches on that
 * actiontype to replace or append rows. Posting goes through postOther, whose target comes from
 * the commentType and replyPosition fields that are set when a comment dialog opens.
 */
package com.drarevia.property.activities.seckill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.dialog.CommentDialog;
import com.drarevia.property.entities.KillCommendListResponseEntity;
import com.drarevia.property.entities.KillDetailResponseEntity;
import com.drarevia.property.entities.KillEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.KillCommendListRequestEntity;
import com.drarevia.property.entities.request.KillCommentRequestEntity;
import com.drarevia.property.entities.request.KillDetailRequestEntity;
import com.drarevia.property.models.kill.KillDataModel;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.NoScrollWebView;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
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

public class SeckillDetailActivity extends XTActionBarActivity implements WriteReplyView.WriteReplyListener, Drillable {

    /**
     * Comment count as text, first taken from the detail response. postOther parses it and adds
     * one, treating null as 0.
     */
    private String commentsNum;

    private ImageView mShare;
    private TextView tvCommentNum;
    private LinearLayout commentLayout;

    /**
     * 跳转到详情界面
     */
    public static Intent makeIntent(Context context, String rid, int position, ArrayList<KillEntity.ActivityEntity> activityList) {
        // initView shows lastList.get(position - 1) as the previous activity, so when position is
        // above 0 the list must hold at least position entries.
        Intent intent = new Intent(context, SeckillDetailActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("last", activityList);
        return intent;
    }

    public static Intent makeIntent(Context context, String rid) {
        // No position or list is passed, so onCreate reads position as -1 and initView hides the
        // previous-activity block.
        Intent intent = new Intent(context, SeckillDetailActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("source", "");

        return intent;
    }

    public static final String TAG = SeckillDetailActivity.class.getSimpleName();

    private KillDataModel mKillDataModel = new KillDataModel();
    /**
     * Also sent as rid in the comment list, comment post and share requests.
     */
    private String activityId;//rid
    private String source;//来源
    /**
     * Shared by the first, refresh and load-more requests; obtainCommendList reads its actiontype
     * after the response arrives to decide whether to clear or append.
     */
    private KillCommendListRequestEntity params = new KillCommendListRequestEntity();
    private ListView mListView;
    private WriteReplyView mWriteReply;
    private TextView mCommentNum;
    private TextView mTitle;
    private TextView mDate;

    private NoScrollWebView mWebView;
    private KillDetailResponseEntity killDetailResponseEntity;

    private List<KillCommendListResponseEntity.CommendEntity> mDetailResponseList = new ArrayList<>();
    private CommentAdapter mCommentAdapter;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Next page to request. It starts at 1, goes up after each non-empty page and is reset to 1 on
     * refresh.
     */
    private int pagNum = 1;// 接口请求第几页
    /**
     * Total page count from the last comment response; load-more stops once pagNum is greater than
     * this.
     */
    private int pnumCount = 0;// 用来判断加载更多中是否加载完成
    /**
     * Adapter index of the comment last tapped for a reply, read by postOther when commentType is
     * false.
     */
    private int replyPosition = 0;
    /**
     * True for a top-level comment (sent with ruserid "-1"), false for a reply to the comment at
     * replyPosition.
     */
    private boolean commentType = true;
    private UserInfoEntity mCurrentUser;

    /**
     * Index of this activity in lastList, or -1 when the intent carried none.
     */
    private int position;
    private LinearLayout lastLayout;
    private ArrayList<KillEntity.ActivityEntity> lastList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_kill_detail);
        activityId = getIntent().getStringExtra("rid");
        source = getIntent().getStringExtra("source");
        position = getIntent().getIntExtra("position", -1);
        lastList = getIntent().getParcelableArrayListExtra("last");

        // initView copies activityId into params and creates the views that both response
        // callbacks write to, so it runs after the extras are read and before either request.
        initView();
        obtainDataFromServer();
        obtainCommendList();
    }

    /**
     * 请求评论列表
     */
    private void obtainCommendList() {
        // Only the initial load shows the full loading view; refresh and load-more have their own
        // indicators.
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }
        performRequest(mKillDataModel.obtainSecKillCommendListFromServer(this, params, new Response.Listener<KillCommendListResponseEntity>() {
            @Override
            public void onResponse(KillCommendListResponseEntity entity) {
                onLoadingComplete();
                // Refreshed on every successful response, so load-more always compares against the
                // latest total.
                pnumCount = StringUtils.getAllPageNum(entity.getAllrownum());
                List<KillCommendListResponseEntity.CommendEntity> list = entity.getList();
                if (list != null && entity.getList().size() > 0) {
                    // First and refresh replace the list with this page; load appends to it.
                    if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {
                        mDetailResponseList.clear();
                    }
                    mDetailResponseList.addAll(entity.getList());
                    if (mCommentAdapter != null) {
                        mCommentAdapter.notifyDataSetChanged();
                    } else {
                        // Created on the first non-empty page around mDetailResponseList itself,
                        // so later clear/addAll changes show through notifyDataSetChanged.
                        mCommentAdapter = new CommentAdapter(mDetailResponseList, SeckillDetailActivity.this);
                        mListView.setAdapter(mCommentAdapter);
                    }
                    // The second argument is true only for a full page of 15 rows, matching the
                    // rownum set in initView; a 15-row page passes true, a 7-row page passes
                    // false.
                    loadMoreListViewContainer.loadMoreFinish(false, entity.getList().size() < Integer.parseInt("15") ? false : true);
                    // Advances only when a page had rows, so an empty page leaves the next request
                    // pointing at the same page.
                    pagNum++;
                } else {
                    // An empty first or refreshed page still installs a fresh adapter over the
                    // cleared list, so no old comments stay visible; an empty load leaves existing
                    // rows as they are.
                    if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {
                        mDetailResponseList.clear();
                        mCommentAdapter = new CommentAdapter(mDetailResponseList, SeckillDetailActivity.this);
                        mListView.setAdapter(mCommentAdapter);
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
                // Only load-more needs its footer reset on failure; the other paths end with
                // onLoadingComplete.
                if ("load".equals(params.getActiontype())) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }
        }));
    }

    private void obtainDataFromServer() {
        KillDetailRequestEntity entity = new KillDetailRequestEntity(activityId);
        // Read when the request starts and used inside the callback to build the page URL.
        final CommunityToken currentCommunity = DrareViaApplication.getInstance().getCurrentCommunity();
        performRequest(mKillDataModel.obtainSecKillDetailFromServer(this, activityId, source, entity, response -> {
            if (response != null) {
                // Kept for the share button, which does nothing until this is set.
                killDetailResponseEntity = response;
                mTitle.setText(response.getTitle());
                mDate.setText(response.getPublishtime());
                commentsNum = response.getCommends();
                mCommentNum.setText(commentsNum);
                tvCommentNum.setText(commentsNum);

                // 加载步骤:1.web地址 2.社区id 3 用户id
                String webAddress = API.API_BASE_WEB_ADDRESS.concat("/").concat(response.getContent());
                // For example, content "a.html" gives base + "/a.html?communityid=<community
                // id>&userid=<uid>".
                mWebView.loadUrl(String.format("%s?communityid=%s&userid=%s", webAddress, currentCommunity.getCommunityId(), mCurrentUser.getUid()));
            }
        }, this::showErrorMsg));
    }

    private void initView() {
        getXTActionBar().setTitleText("详情");
        mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();
        // First page, 15 rows per page; refresh and load-more later change only actiontype and
        // pagenum.
        params.setRid(activityId);
        params.setActiontype("first");
        params.setPagenum(String.valueOf(1));
        params.setRownum("15");
        mListView = (ListView) findViewById(R.id.listView);
        mWriteReply = (WriteReplyView) findViewById(R.id.write_reply_stat);
        mWriteReply.setListener(this);
        initRefreshView();
        commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
        // Sets commentType before opening the dialog, so postOther sends a top-level comment
        // rather than a reply.
        commentLayout.setOnClickListener(v -> {
            commentType = true;
            CommentDialog cDialog = CommentDialog.newInstance(getResources().getString(R.string.prompt_hint_circle_detail));
            cDialog.show(getSupportFragmentManager(), "comment");
            cDialog.setOnSendOutListener(SeckillDetailActivity.this::postOther);
        });
        // Inflated with no parent and added as the list header further down, so list index 0 is
        // always this header.
        View mDetailView = LayoutInflater.from(this).inflate(R.layout.view_kill_detail_header, null);
        mCommentNum = (TextView) mDetailView.findViewById(R.id.tv_comment_num);
        mTitle = (TextView) mDetailView.findViewById(R.id.title_tv);
        mDate = (TextView) mDetailView.findViewById(R.id.tv_date);
        mWebView = (NoScrollWebView) mDetailView.findViewById(R.id.web_view);
        mShare = (ImageView) mDetailView.findViewById(R.id.share);
        tvCommentNum = (TextView) mDetailView.findViewById(R.id.comments_num);
        mWebView.setWebViewClient(new ErrorWebViewClient());

        //创建上一个活动的布局
        lastLayout = (LinearLayout) mDetailView.findViewById(R.id.layout_last);
        TextView title = (TextView) mDetailView.findViewById(R.id.kill_title);
        TextView time = (TextView) mDetailView.findViewById(R.id.kill_time);
        ImageView img = (ImageView) mDetailView.findViewById(R.id.kill_img);

        // The block is hidden when no position or list was passed, or when this is the first
        // activity (position 0) and nothing comes before it.
        if (position == -1 || lastList == null) {
            lastLayout.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                lastLayout.setVisibility(View.GONE);
            } else {
                lastLayout.setVisibility(View.VISIBLE);
                KillEntity.ActivityEntity activityEntity = lastList.get(position - 1);
                title.setText(activityEntity.getTitle());
                // Type "0" shows the start time and types "1" and "2" show activitytime; any other
                // type leaves the time view as inflated.
                if ("0".equals(activityEntity.getType())) {
                    time.setText(activityEntity.getStarttime());
                } else if ("1".equals(activityEntity.getType()) || "2".equals(activityEntity.getType())) {
                    time.setText(activityEntity.getActivitytime());
                }
                // The image is only set when there is at least one product; the first product's
                // picture is used.
                if (!activityEntity.getProductlist().isEmpty()) {
                    AlbumDisplayUtils.displayShopAlbumFromCDN(img, activityEntity.getProductlist().get(0).getPic());
                }
                lastLayout.setOnClickListener(v -> {
                    // Keeps only entries before the previous activity. For example, position 3
                    // keeps indices 0 and 1 and opens the previous one with position 2, so that
                    // screen's own link shows index 1.
                    ArrayList<KillEntity.ActivityEntity> lastLastList = new ArrayList<>();
                    for (int i = 0; i < lastList.size(); i++) {
                        if (i < position - 1) {
                            lastLastList.add(lastList.get(i));
                        }
                    }
                    startActivity(SeckillDetailActivity.makeIntent(this, activityEntity.getActivityid(), position - 1, lastLastList));
                    // Finishing replaces this screen, so stepping back through activities does not
                    // stack detail screens.
                    finish();
                });
            }
        }

        // Added here, before any adapter is set in the response callbacks. This makes adapter
        // positions one less than list positions.
        mListView.addHeaderView(mDetailView);
        // 分享
        mShare.setOnClickListener(v -> {
            // Ignored until the detail response has filled killDetailResponseEntity.
            if (killDetailResponseEntity == null) return;
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setId(activityId);
            shareEntity.setContent(killDetailResponseEntity.getTitle());
            shareEntity.setTitle("仁恒有礼");
            ShareUtil.openShare(SeckillDetailActivity.this, shareEntity, ShareUtil.SECKILLACTIVITY_URL);
        });
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * 评论列表
     */
    private class CommentAdapter extends AdapterBase<KillCommendListResponseEntity.CommendEntity> {
        /**
         * 创建AdapterBase对象
         *
         * @param list    数据列表对象
         * @param context 上下文信息
         */
        public CommentAdapter(List<KillCommendListResponseEntity.CommendEntity> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_circle_comment, parent, false);
            }
            ImageView mSheadphotoImg = obtainViewFromViewHolder(convertView, R.id.sheadphoto_img);
            TextView mSnickname = obtainViewFromViewHolder(convertView, R.id.snickname_text);
            TextView mStime = obtainViewFromViewHolder(convertView, R.id.stime_text);
            TextView mSconent = obtainViewFromViewHolder(convertView, R.id.sconent_text);
            TextView mLevel = obtainViewFromViewHolder(convertView, R.id.level_text);
            // The level label from the shared comment layout is always hidden on this screen.
            mLevel.setVisibility(View.GONE);
            KillCommendListResponseEntity.CommendEntity item = getItem(position);
            if (item != null) {
                AlbumDisplayUtils.displayCircleAlbumFromCDN(mSheadphotoImg, item.getSheadphoto(), 40);
                mSnickname.setText(item.getSnickname());
                mStime.setText(item.getStime());

                // Plain text when the comment has no reply target (empty or "-1" ruserid, or no
                // rnickname). Otherwise it reads "回复 name: content" with the name coloured.
                if (TextUtils.isEmpty(item.getRuserid()) || "-1".equals(item.getRuserid()) || TextUtils.isEmpty(item.getRnickname())) {
                    mSconent.setText(item.getSconent());
                } else {
                    ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(SeckillDetailActivity.this.getResources().getColor(R.color.blue));//需要变色的地方
                    String text = String.format("回复 %s: %s", item.getRnickname(), item.getSconent());
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    // "回复 " is three characters, so the span starts at 3 and covers exactly the
                    // nickname; a nickname "Ann" gives the range 3 to 6.
                    builder.setSpan(mForegroundColorSpan, 3, item.getRnickname().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//需要变色的地方
                    mSconent.setText(builder);
                }
            }

            // Re-bound on every getView so a recycled row replies to its current position.
            // position is the adapter index, which excludes the header.
            convertView.setOnClickListener(v -> {
                KillCommendListResponseEntity.CommendEntity commendEntity = getItem(position);
                replyPosition = position;
                commentType = false;
                CommentDialog cDialog = CommentDialog.newInstance(String.format("回复 %s:", commendEntity.getSnickname()));
                cDialog.show(getSupportFragmentManager(), "comment");
                cDialog.setOnSendOutListener(SeckillDetailActivity.this::postOther);
            });

            return convertView;
        }
    }

    /**
     * 下拉刷新
     */
    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The refresh header stays visible for at least 1000 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 100 ms this resets to page 1 with actiontype "refresh" and reloads both
                // the detail and the comments. refreshComplete is called right after both requests
                // are started.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagNum = 1;
                        params.setActiontype("refresh");
                        params.setPagenum("1");
                        params.setRid(activityId);
                        obtainDataFromServer();
                        obtainCommendList();
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no comments loaded there is nothing to page past, so the footer is
                        // finished straight away.
                        if (mDetailResponseList == null || mDetailResponseList.size() == 0) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            // For example, with pnumCount 3, pagNum 3 requests page 3, and pagNum
                            // 4 finishes without a request.
                            if (pagNum <= pnumCount) {
                                params.setActiontype("load");
                                params.setPagenum(pagNum + "");
                                obtainDataFromServer();
                                obtainCommendList();
                            } else {
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                        }

                    }
                }, 500);
            }
        });
    }

    @Override
    public void postOther(String message) {
        // Stops without posting when ValidateUtil.validateUtil(this) returns true.
        if (ValidateUtil.validateUtil(this)) return;
        // Read only for a reply; its fields are used only when commentType is false.
        KillCommendListResponseEntity.CommendEntity commendEntity = commentType ? null : mCommentAdapter.getItem(replyPosition);
        showProgressDialog();
        KillCommentRequestEntity requestEntity = new KillCommentRequestEntity();
        requestEntity.setRid(activityId);
        requestEntity.setContent(message);
        requestEntity.setUserid(mCurrentUser.getUid());
        // Must agree with the local entry built below, so the new row renders the same way the
        // server's copy would.
        requestEntity.setRuserid(commentType ? "-1" : commendEntity.getSuserid());
        performRequest(mKillDataModel.obtainSecKillCommendReply(this, requestEntity, response -> {
            removeProgressDialog();
            if (response != null) {
                // Local timestamp for the entry added below, in the same yyyy-MM-dd HH:mm:ss form
                // used for display.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String datetime = df.format(new Date(System.currentTimeMillis()));
                KillCommendListResponseEntity.CommendEntity entity = new KillCommendListResponseEntity.CommendEntity();
                entity.setSconent(message);
                entity.setSnickname(mCurrentUser.getNickname());
                entity.setSheadphoto(mCurrentUser.getHeadphoto());
                entity.setStime(datetime);
                entity.setRnickname(commentType ? "" : commendEntity.getSnickname());
                // Top-level comment: "-1". Reply: the author of the tapped comment, as sent.
                entity.setRuserid(commentType ? "-1" : commendEntity.getSuserid());

                // Inserted at the top of the shared list, so the new comment shows without
                // reloading the page.
                mDetailResponseList.add(0, entity);
                // No adapter exists yet if no comment response has arrived, so one is created
                // around the shared list.
                if (mCommentAdapter == null) {
                    mCommentAdapter = new CommentAdapter(mDetailResponseList, SeckillDetailActivity.this);
                    mListView.setAdapter(mCommentAdapter);
                }
                mCommentAdapter.setDataList(mDetailResponseList);
                mCommentAdapter.notifyDataSetChanged();
                // List position 1 is the first comment, because position 0 is the header.
                mListView.setSelection(1);
                // For example, "4" becomes "5", and a null count becomes "1".
                commentsNum = String.valueOf(Integer.parseInt(commentsNum == null ? "0" : commentsNum) + 1);
                mCommentNum.setText(commentsNum);
                tvCommentNum.setText(commentsNum);
            }
        }, error -> {
            removeProgressDialog();
            showErrorMsg(error);
        }));
    }

    @Override
    public Intent makeDrillIntent(String drillUID, String drillType) {
        // The intent has no target class; it only carries rid and source under the same keys
        // onCreate reads.
        Intent intent = new Intent();
        intent.putExtra("rid", drillUID);
        intent.putExtra("source", drillType);
        return intent;
    }
}
