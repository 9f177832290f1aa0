/*
 * Shows one shop promotion's detail: a list header with title, time, comment count, web content
 * and a share button, then a paged comment list with pull-to-refresh and load-more, and a way to
 * post comments or replies. onCreate reads the rid and hideJump extras, builds the views, then
 * requestRefreshData loads the detail. Once the detail arrives, it starts the first comment page
 * through requestListRefreshData, which tracks MaxPage and currentPage for later loads. postOther
 * sends either a new comment or a reply, depending on commentType, which the click handlers set
 * before opening the dialog. On success it prepends the new row locally and increments the shown
 * count.
 */
package com.drarevia.property.activities.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.activities.common.LiveShopDetailCommentView;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.activities.convenience.ConvenienceDetailActivity;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.dialog.CommentDialog;
import com.drarevia.property.entities.ContentDetailResponseEntity;
import com.drarevia.property.entities.ContentRplyResponseEntity;
import com.drarevia.property.entities.HotDetailListResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.ShopMessageDetailResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.ContentRplyRequestEntity;
import com.drarevia.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.drarevia.property.entities.request.ConvenienceSendRequestEntity;
import com.drarevia.property.entities.request.HotDetailListRequestEntity;
import com.drarevia.property.models.live.LiveShopSendMessageModel;
import com.drarevia.property.models.live.ShopCommentDetailModel;
import com.drarevia.property.models.live.ShopDetailModel;
import com.drarevia.property.network.GSonRequest;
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

public class LiveShopDetailActivity extends XTActionBarActivity implements WriteReplyView.WriteReplyListener, Drillable, View.OnClickListener {

    /**
     * Builds an Intent without a target component, carrying "rid" and "source" extras; onCreate
     * reads "rid" and "hideJump" but not "source".
     */
    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    private static final String TAG = LiveShopDetailActivity.class.getSimpleName();
    /**
     * Formats the timestamp of rows that are added locally after a successful post, since those
     * rows are not fetched back from the server.
     */
    private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private UserInfoEntity mCurrentUser;
    private LinearLayout commentLayout;
    private TextView mJump;
    // data model
    private ShopDetailModel mDataModel = new ShopDetailModel();
    /**
     * Starts as an empty entity and is replaced by each successful detail response; the share
     * listener and the jump_shop click read the store id and title from it.
     */
    private ShopMessageDetailResponseEntity mResponseEntity = new ShopMessageDetailResponseEntity();//获取店铺

    // list data
    private ShopCommentDetailModel mListDataModel = new ShopCommentDetailModel();
    /**
     * Holds the rows of the latest first or refresh page only; load-more pages go straight into
     * the adapter. The load-more handler checks this list's size to decide whether paging is
     * possible.
     */
    private List<HotDetailListResponseEntity.HotDetailListResponse> mDetailResponseList = new ArrayList<>();
    private LiveShopSendMessageModel mSendDataModel = new LiveShopSendMessageModel();

    // ui
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ShopDetailAdapter mShopDetailAdapter;
    private ListView mCommentList;
    private WriteReplyView mWriteReplyStar;
    private TextView mShopName;
    private TextView mMsgTime;
    private TextView mComment, mCommentNum;
    private NoScrollWebView mWebView;
    private ImageView mShare;
    /**
     * MaxPage is computed from the total row count on each first or refresh response; currentPage
     * is the next page a load-more will request, and starts at 2 because page 1 comes from the
     * first or refresh request.
     */
    private int MaxPage, currentPage = 2;

    // param
    private String rid;
    /**
     * A value of "1" hides the jump-to-shop button; if the extra is missing, getString overwrites
     * this with null and the button stays visible.
     */
    private String hideJump = "0";
    /**
     * Index in the adapter of the comment being replied to, written by a row click before
     * postOther runs in reply mode.
     */
    private int replyPosition = 0;
    /**
     * True means the next postOther sends a new comment, false means a reply to the row at
     * replyPosition; each click path sets it before opening the dialog.
     */
    private boolean commentType = true;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is used only when the launching intent has no extras at all.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }

        if (bundle != null) {
            rid = bundle.getString("rid");
            hideJump = bundle.getString("hideJump");
        }

        setXTContentView(R.layout.activity_live_shop_detail);

        mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();

        initView();
        // rid stays null if neither bundle supplied it, and it is still passed on to the requests.
        requestRefreshData(rid);
    }

    private void initView() {
        mCommentList = (ListView) findViewById(R.id.listView);
        mWriteReplyStar = (WriteReplyView) findViewById(R.id.write_reply);
        mWriteReplyStar.setListener(this);
        // The header is inflated without a parent and added as a list header, so it occupies list
        // position 0 and comment rows start at position 1.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_live_shop_detail_header, null);
        mShopName = (TextView) headerView.findViewById(R.id.name_text);
        mMsgTime = (TextView) headerView.findViewById(R.id.msg_time);
        mComment = (TextView) headerView.findViewById(R.id.comments);
        mWebView = (NoScrollWebView) headerView.findViewById(R.id.web_view);
        mWebView.setWebViewClient(new ErrorWebViewClient());
        mShare = (ImageView) headerView.findViewById(R.id.share);
        mCommentNum = (TextView) headerView.findViewById(R.id.comments_num);
        mCommentList.addHeaderView(headerView, null, true);
        initRefreshView();
        commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener(this);
        mJump = (TextView) findViewById(R.id.jump_shop);
        // hideJump is already read when this runs; the detail response may still hide the button
        // later when the store id is "-1".
        mJump.setVisibility("1".equals(hideJump) ? View.GONE : View.VISIBLE);
        mJump.setOnClickListener(this);
        //listview适配器设置
        mShopDetailAdapter = new ShopDetailAdapter(this);
        mCommentList.setAdapter(mShopDetailAdapter);
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh indicator visible for at least 1000 ms, even when the response is
        // faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the comment list cannot scroll further up,
                // meaning it is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCommentList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestListRefreshData(rid, "refresh", "15", 1);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // Load-more is attempted only after a first or refresh page returned rows;
                // otherwise loading ends with false as the second argument, which is the same call
                // used when the last page is reached.
                if (mDetailResponseList.size() > 0)
                    requestListRefreshData(rid, "load", "15", currentPage);
                else
                    loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    /**
     * Shows the loading view, then requests the detail. On error, the reload listener calls this
     * method again with the activity's rid field. onLoadingComplete runs after any successful
     * callback, including a null response.
     */
    private void requestRefreshData(final String rid) {
        onShowLoadingView();
        final ConvenienceDetailMsgRequestEntity requestEntity = new ConvenienceDetailMsgRequestEntity();
        requestEntity.setRid(rid);
        performRequest(mDataModel.attemptConvenienceDetail(this, requestEntity, new GSonRequest.Callback<ShopMessageDetailResponseEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        requestRefreshData(LiveShopDetailActivity.this.rid);
                    }
                });
            }

            @Override
            public void onResponse(ShopMessageDetailResponseEntity response) {
                if (response != null) {

                    // The comment list request is issued before the header is filled; both results
                    // arrive asynchronously and update separate views.
                    requestListRefreshData(rid, "first", "15", 1);

                    mResponseEntity = response;
                    mShopName.setText(mResponseEntity.getTitle());
                    mCommentNum.setText(mResponseEntity.getCommentnum());
                    if ("-1".equals(mResponseEntity.getStoreid())) {
                        mJump.setVisibility(View.GONE);
                    }
                    // An empty publish time is written as it stands, so StringUtils.getNewDate is
                    // only called with a non-empty value.
                    if (TextUtils.isEmpty(mResponseEntity.getPublishtime())) {
                        mMsgTime.setText(mResponseEntity.getPublishtime());
                    } else {
                        mMsgTime.setText(StringUtils.getNewDate(mResponseEntity.getPublishtime()));
                    }

                    mComment.setText(mResponseEntity.getCommentnum());

                    if (mResponseEntity.getContent() != null && !"".equals(mResponseEntity.getContent())) {
                        // The content field is a path appended to API.API_BASE_WEB_ADDRESS;
                        // nothing is loaded when it is null or empty.
                        mWebView.loadUrl(API.API_BASE_WEB_ADDRESS.concat(mResponseEntity.getContent()));
                    }
                    // The share listener is attached only after the detail has loaded, so tapping
                    // share earlier has no handler.
                    mShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareEntity entity = new ShareEntity();
                            entity.setId(rid);
                            entity.setContent(mResponseEntity.getTitle());
                            entity.setTitle("促销商家");
                            ShareUtil.openShare(LiveShopDetailActivity.this, entity, ShareUtil.AMBITUSACTIVITY_TYPE);
                        }
                    });
                    // Falls back to the fixed title "详情" when the store name is empty.
                    getXTActionBar().setTitleText(!TextUtils.isEmpty(mResponseEntity.getStorename()) ? mResponseEntity.getStorename() : "详情");
                }
                onLoadingComplete();
            }
        }));
    }

    /**
     * actionType is "first" (after the detail loads), "refresh" (pull-to-refresh) or "load" (next
     * page). Each of the three callers passes "15" rows per page. The page number is sent as a
     * string. Every error path stops both the refresh indicator and load-more.
     */
    private void requestListRefreshData(String rid, final String actionType, String rowNum, int currentPage) {
        final HotDetailListRequestEntity requestEntity = new HotDetailListRequestEntity();
        requestEntity.setRid(rid);
        requestEntity.setActiontype(actionType);
        requestEntity.setRownum(rowNum);
        requestEntity.setPagenum("" + currentPage);
        performRequest(mListDataModel.attemptConvenienceComment(this, requestEntity, new GSonRequest.Callback<HotDetailListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                mPtrFrameLayout.refreshComplete();
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onResponse(HotDetailListResponseEntity response) {
                // An empty page is handled by mode: "load" ends paging, "first" only stops the
                // indicators, and "refresh" empties both the list and the adapter so that deleted
                // comments disappear.
                if (response.getList().size() == 0) {
                    if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (actionType.equals("first")) {
                        mPtrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    } else {
                        mDetailResponseList.clear();
                        mShopDetailAdapter.clear();
                        mPtrFrameLayout.refreshComplete();
                    }
                } else {
                    // For example, with 40 rows in total MaxPage is 3. Loading page 2 finds 2 < 3,
                    // so currentPage becomes 3 and more is allowed. Loading page 3 finds 3 < 3
                    // false, so currentPage stays 3 and paging ends.
                    if (actionType.equals("load")) {
                        mShopDetailAdapter.addItem(response.getList());
                        if (LiveShopDetailActivity.this.currentPage < MaxPage) {
                            LiveShopDetailActivity.this.currentPage++;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            LiveShopDetailActivity.this.currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // Rounds up to whole pages: 40 rows gives 40 % 15 = 10 > 0, so MaxPage = 2
                        // + 1 = 3; 30 rows gives MaxPage = 2. allrownum must be a numeric string,
                        // or parseInt throws.
                        int intRow = Integer.parseInt(response.getAllrownum());
                        int pageRow = Integer.parseInt("15");
                        if (intRow % pageRow > 0) {
                            MaxPage = intRow / pageRow + 1;
                        } else {
                            MaxPage = intRow / pageRow;
                        }
                        mDetailResponseList.clear();
                        mDetailResponseList.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        // A fresh first or refresh page always resets paging, so the next
                        // load-more asks for page 2.
                        LiveShopDetailActivity.this.currentPage = 2;
                        // More pages are allowed only when the total exceeds one page: 15 rows
                        // gives false, 16 gives true.
                        loadMoreListViewContainer.loadMoreFinish(false, intRow > pageRow);
                        mShopDetailAdapter.clear();
                        mShopDetailAdapter.addItem(mDetailResponseList);
                    }
                }
            }
        }));
    }

    @Override
    public void postOther(final String content) {
        // Both posting modes stop here when ValidateUtil.validateUtil returns true, before any
        // dialog or request.
        if (ValidateUtil.validateUtil(this)) return;
        if (commentType) {//评论
            showProgressDialog();
            final ConvenienceSendRequestEntity requestEntity = new ConvenienceSendRequestEntity();
            requestEntity.setRid(rid);
            requestEntity.setContent(content);
            requestEntity.setUserid(mCurrentUser.getUid());
            performRequest(mSendDataModel.attemptConvenienceSend(this, requestEntity, new GSonRequest.Callback<ContentDetailResponseEntity>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    showErrorMsg(error);
                }

                @Override
                public void onResponse(ContentDetailResponseEntity response) {
                    removeProgressDialog();
                    if (response != null) {
                        // The server response only supplies the new rid; the nickname (community
                        // name plus user nickname), photo, user id, text and time are filled in
                        // locally from the current user.
                        HotDetailListResponseEntity.HotDetailListResponse responseEntity = new HotDetailListResponseEntity.HotDetailListResponse();
                        responseEntity.setRid(response.getRid());
                        responseEntity.setSnickname(String.format("%s %s", DrareViaApplication.getInstance().getCommunityName(), mCurrentUser.getNickname()));
                        responseEntity.setSheadphoto(mCurrentUser.getHeadphoto());
                        responseEntity.setSuserid(mCurrentUser.getUid());
                        responseEntity.setSconent(content);
                        responseEntity.setStime(SIMPLEDATEFORMAT.format(new Date()));
                        mShopDetailAdapter.addFirstItem(responseEntity);
                        // Position 1 is the first comment row, because position 0 is the header,
                        // so this scrolls to the newly prepended item.
                        mCommentList.setSelection(1);
                        refreshCommentNum();
                    }
                }
            }));
        } else {//回复
            final ContentRplyRequestEntity replyRequestEntity = new ContentRplyRequestEntity();
            // The target item is captured before the request, so the success callback fills the
            // reply's target nickname and user id from this same object.
            final HotDetailListResponseEntity.HotDetailListResponse response = mShopDetailAdapter.getItem(replyPosition);
            replyRequestEntity.setRid(rid);
            replyRequestEntity.setContent(content);
            replyRequestEntity.setRuserid(response.getSuserid());
            showProgressDialog(R.string.gl_wait_msg);
            performRequest(mSendDataModel.attemptContentReply(this, replyRequestEntity, new GSonRequest.Callback<ContentRplyResponseEntity>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showErrorMsg(error);
                    removeProgressDialog();
                }

                @Override
                public void onResponse(ContentRplyResponseEntity responseEntity) {
                    removeProgressDialog();
                    // The reply response body is not read; the local row copies the sent text and
                    // adds the target's nickname and id as rnickname and ruserid.
                    HotDetailListResponseEntity.HotDetailListResponse mData = new HotDetailListResponseEntity.HotDetailListResponse();
                    mData.setSconent(replyRequestEntity.getContent());
                    mData.setSnickname(String.format("%s %s", DrareViaApplication.getInstance().getCommunityName(), mCurrentUser.getNickname()));
                    mData.setSheadphoto(mCurrentUser.getHeadphoto());
                    mData.setStime(SIMPLEDATEFORMAT.format(new Date()));
                    mData.setRnickname(response.getSnickname());
                    // The reply goes to the author of the replied-to item, as sent.
                    mData.setRuserid(response.getSuserid());
                    mData.setSuserid(mCurrentUser.getUid());
                    mShopDetailAdapter.addFirstItem(mData);
                    mCommentList.setSelection(1);
                    refreshCommentNum();
                }
            }));
        }
    }

    /**
     * Increments the count shown in the header and writes the result to both count views; for
     * example, "7" becomes "8". mComment must already hold an integer string, as set from
     * getCommentnum.
     */
    private void refreshCommentNum() {
        String str = String.valueOf(Integer.parseInt(mComment.getText().toString()) + 1);
        mComment.setText(str);
        mCommentNum.setText(str);
    }

    @Override
    public void onClick(View view) {
        // The comment bar switches postOther to comment mode. The jump button opens
        // ConvenienceDetailActivity, passing the store id as its "rid", only when a store id is
        // present.
        switch (view.getId()) {
            case R.id.layout_comment:
                commentType = true;
                CommentDialog dialog = CommentDialog.newInstance(getResources().getString(R.string.prompt_hint_circle_detail));
                dialog.show(getSupportFragmentManager(), "comment");
                // The listener is attached after show(); the dialog calls postOther with the
                // entered text.
                dialog.setOnSendOutListener(this::postOther);
                break;
            case R.id.jump_shop:
                if (ValidateUtil.validateUtil(this)) return;
                if (mResponseEntity.getStoreid() != null && !"".equals(mResponseEntity.getStoreid())) {
                    Intent intent = new Intent(this, ConvenienceDetailActivity.class);
                    intent.putExtra("rid", mResponseEntity.getStoreid());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Rows are inflated from row_liveshopreply_comment_item, and bindView casts each one to
     * LiveShopDetailCommentView, so that layout's root must be that view type. Tapping a row
     * switches the activity to reply mode for that row.
     */
    private class ShopDetailAdapter extends ListBindAbleAdapter<HotDetailListResponseEntity.HotDetailListResponse> {
        private LiveShopDetailActivity activity;

        public ShopDetailAdapter(LiveShopDetailActivity context) {
            super(context);
            activity = context;
        }

        @Override
        public View newView(LayoutInflater inflater, int type, ViewGroup parent) {
            return inflater.inflate(R.layout.row_liveshopreply_comment_item, parent, false);
        }

        @Override
        public void bindView(final HotDetailListResponseEntity.HotDetailListResponse item, final int position, View view) {
            LiveShopDetailCommentView commentView = (LiveShopDetailCommentView) view;
            commentView.bindTo(item, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the outer activity's state so that the next postOther sends a reply
                    // to the item at this position; the dialog hint names the replied-to user.
                    commentType = false;
                    activity.replyPosition = position;
                    CommentDialog dialog = CommentDialog.newInstance(String.format("回复 %s:", item.getSnickname()));
                    dialog.show(getSupportFragmentManager(), "comment");
                    dialog.setOnSendOutListener(content -> activity.postOther(content));
                }
            });
        }
    }

}
