/*
 * Shows one community activity: a list header with its title, times, enrollment figures, web
 * content and a link to the next activity, and below it a pageable list of comments where the user
 * can post comments and replies. onCreate reads rid, source and position from the launch extras,
 * then requestRefreshData loads the detail and, once it succeeds, requestListRefreshData loads the
 * first page of comments. Paging state (currentPage, MaxPage) and the comment rows
 * (mDetailResponseList, the adapter) are shared by the first load, pull-to-refresh and load-more
 * paths. A row click or the comment bar sets commentType and replyPosition before postOther runs,
 * and handleBack returns the current comment count and position to the caller.
 */
package com.drarevia.property.activities.live;

import android.content.Context;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.activities.common.LiveCommentView;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.dialog.CommentDialog;
import com.drarevia.property.entities.CommMessageDetailResponseEntity;
import com.drarevia.property.entities.CommMessageEnrollResponseEntity;
import com.drarevia.property.entities.ContentDetailResponseEntity;
import com.drarevia.property.entities.ContentRplyResponseEntity;
import com.drarevia.property.entities.HotDetailListResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.ContentRplyRequestEntity;
import com.drarevia.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.drarevia.property.entities.request.ConvenienceSendRequestEntity;
import com.drarevia.property.entities.request.HotDetailListRequestEntity;
import com.drarevia.property.models.live.CommCommentDetailModel;
import com.drarevia.property.models.live.CommDetailModel;
import com.drarevia.property.models.live.LiveCommSendMessageModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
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

/**
 * 社区-社区活动详情页
 */

public class LiveCommDetailActivity extends XTActionBarActivity implements
        WriteReplyView.WriteReplyListener, Drillable, View.OnClickListener {
    private static final String TAG = LiveCommDetailActivity.class
            .getSimpleName();
    /**
     * Stamps locally built comment rows with the current time; Locale.CHINA fixes the digit and
     * symbol conventions of the output.
     */
    private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Number of comment pages, derived on each "first" or "refresh" response as the total row
     * count divided by 15, rounded up; load-more stops once currentPage reaches it.
     */
    private int MaxPage;
    private CommDetailModel mDataModel = new CommDetailModel();
    /**
     * Starts empty so enrollRefreshData sees an empty rid and does nothing until a detail response
     * has replaced it.
     */
    private CommMessageDetailResponseEntity mResponseEntity = new CommMessageDetailResponseEntity();
    /**
     * rid identifies the activity in every request; source is passed only to the detail request
     * and may be null when the launch intent lacks it.
     */
    private String rid, source;
    private ListView mCommentList;
    private NoScrollWebView mWebView;
    private WriteReplyView mWriteReply;
    private CommDetailAdapter mCommDetailAdapter;
    private CommCommentDetailModel mListDataModel = new CommCommentDetailModel();
    /**
     * Rows obtained from the server through paging; onLoadMore checks its size to decide whether
     * paging may begin. Locally posted comments go only into the adapter, not into this list.
     */
    private List<HotDetailListResponseEntity.HotDetailListResponse> mDetailResponseList = new ArrayList<>();
    private LiveCommSendMessageModel mSendDataModel = new LiveCommSendMessageModel();

    private UserInfoEntity mCurrentUser;
    private TextView mShopName, mMsgTime, mComment, mSignNum, mJump, mStartDate, mStopDate, mCommentNum;
    private ImageView mShare;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Next page to request on load-more; it starts at 2 because page 1 always comes from the
     * "first" or "refresh" request.
     */
    private int currentPage = 2;
    /**
     * Adapter position of the comment being replied to, set by a row click and read by postOther
     * when commentType is false.
     */
    private int replyPosition = 0;
    /**
     * True posts a new top-level comment, false posts a reply to the row at replyPosition; the two
     * click paths set it before opening the dialog.
     */
    private boolean commentType = true;
    private LinearLayout lastLayout, commentLayout;
    private TextView tvName, tvTime;
    private ImageView ivImage;
    /**
     * Row position handed in by the caller, returned unchanged in the result so the caller can
     * update that row.
     */
    private int position;

    /**
     * Builds an intent carrying rid and source but no target class, so the caller must set the
     * component itself.
     */
    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Sets source to an empty string; the next-activity link in the header uses this form.
     */
    public static Intent makeIntent(Context context, String rid) {
        Intent intent = new Intent(context, LiveCommDetailActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("source", "");
        return intent;
    }

    /**
     * Carries the caller's row position but no source extra, so source is read as null in
     * onCreate.
     */
    public static Intent makeIntent(Context context, String rid, int position) {
        Intent intent = new Intent(context, LiveCommDetailActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // When the launch intent has extras they replace the saved state, so rid, source and
        // position always come from the intent if it supplies any; a missing position reads as 0.
        if (b != null) savedInstanceState = b;
        if (savedInstanceState != null) {
            rid = savedInstanceState.getString("rid");
            source = savedInstanceState.getString("source");
            position = savedInstanceState.getInt("position", 0);
        }

        // The layout must be set before initView looks up views, and initView must run before
        // requestRefreshData because the response callback writes into the header views.
        setXTContentView(R.layout.activity_live_comm_detail);
        // Cached once; postOther reads uid, nickname, head photo and the official flag from it.
        mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();
        initActionBar();
        initView();
        requestRefreshData(rid);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("活动详情");
        // The back arrow goes through handleBack so the caller receives the current comment count.
        getXTActionBar().setLeftOnClickListener(v -> handleBack());
        ImageView iv=new ImageView(this);
        iv.setImageResource(R.drawable.ic_history);
        // The right-hand icon opens the activity history screen.
        getXTActionBar().addRightView(iv, (v) -> startActivity(new Intent(LiveCommDetailActivity.this, LiveCommHistoryActivity.class)));
    }

    private void initView() {
        mCommentList = (ListView) findViewById(R.id.listView);
        mWriteReply = (WriteReplyView) this.findViewById(R.id.write_reply_stat);
        mWriteReply.setListener(this);
        mJump = (TextView) findViewById(R.id.jump_shop);
        mJump.setOnClickListener(this);
        commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener(this);

        // The header is inflated without a parent and added as a list header, so it scrolls
        // together with the comments.
        View headerView = LayoutInflater.from(LiveCommDetailActivity.this).inflate(R.layout.view_live_comm_detail_header, null);
        mShopName = (TextView) headerView.findViewById(R.id.name_text);
        mMsgTime = (TextView) headerView.findViewById(R.id.msg_time);
        mComment = (TextView) headerView.findViewById(R.id.comments);
        mWebView = (NoScrollWebView) headerView.findViewById(R.id.web_view);
        mWebView.setWebViewClient(new ErrorWebViewClient());
        mSignNum = (TextView) headerView.findViewById(R.id.sign_num);
        mShare = (ImageView) headerView.findViewById(R.id.share);
        mStartDate = (TextView) headerView.findViewById(R.id.start_date);
        mStopDate = (TextView) headerView.findViewById(R.id.stop_date);
        mCommentNum = (TextView) headerView.findViewById(R.id.comments_num);
        lastLayout = (LinearLayout) headerView.findViewById(R.id.layout_last);
        tvName = (TextView) headerView.findViewById(R.id.comm_title);
        tvTime = (TextView) headerView.findViewById(R.id.time);
        ivImage = (ImageView) headerView.findViewById(R.id.comm_img);
        // Added before setAdapter, so the header occupies list position 0 and the first comment
        // row is at list position 1, which postOther scrolls to.
        mCommentList.addHeaderView(headerView, null, true);
        mCommDetailAdapter = new CommDetailAdapter(this);
        mCommentList.setAdapter(mCommDetailAdapter);

        initRefreshView();
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        // The default footer reports load-more progress; showing it for the first page keeps a
        // loading indicator visible before any comment arrives.
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // 下拉刷新 & 加载更多
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(
                    PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the comment list is already scrolled to its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCommentList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always reloads page 1 with 15 rows and resets paging in the response
                // handler.
                requestListRefreshData(rid, "refresh", "15", 1);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Paging starts only after the first page produced rows; otherwise the footer is
                // closed with the same arguments the empty-page "load" branch uses.
                if (mDetailResponseList.size() > 0)
                    requestListRefreshData(rid, "load", "15", currentPage);
                else loadMoreListViewContainer.loadMoreFinish(false, false);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the registration screen opened by enrollRefreshData. getStringExtra
        // returns null when the extra is missing, and "".equals(null) is false, so any non-null
        // result without a "loading" extra also reloads the detail; only an explicitly empty
        // string skips it.
        if (requestCode == 1 && data != null && !"".equals(data.getStringExtra("loading"))) {
            requestRefreshData(rid);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        handleBack();
        super.onBackPressed();
    }

    private void handleBack() {
        Intent intent = new Intent();
        // The count is taken from the header text, so it includes comments and replies posted on
        // this screen, not only the server value.
        intent.putExtra("retCommentNum", mComment.getText().toString());
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Asks the server whether the user may enroll. State "1" opens the registration screen (the
     * web variant when htmlmade is "1"), state "0" shows the server message, and a null response
     * or empty state only closes the progress dialog.
     */
    private void enrollRefreshData(String rid) {
        showProgressDialog();
        ConvenienceDetailMsgRequestEntity entity = new ConvenienceDetailMsgRequestEntity();
        entity.setRid(rid);
        performRequest(mDataModel.attemptEnrollDetail(this, entity, new GSonRequest.Callback<CommMessageEnrollResponseEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(CommMessageEnrollResponseEntity response) {
                removeProgressDialog();
                if (response == null || TextUtils.isEmpty(response.getState())) {

                } else if ("1".equals(response.getState())) {
                    // Only acts once a detail response has supplied a rid; before that
                    // mResponseEntity is the empty instance from the field.
                    if (!TextUtils.isEmpty(mResponseEntity.getRid())) {
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(mResponseEntity.getHtmlmade()) && "1".equals(mResponseEntity.getHtmlmade())) {
                            intent.setClass(LiveCommDetailActivity.this, RegistrationWebActivity.class);
                        } else {
                            intent.setClass(LiveCommDetailActivity.this, RegistrationActivity.class);
                        }
                        intent.putExtra("rid", mResponseEntity.getRid());
                        // Started for result with code 1 so onActivityResult can reload the
                        // enrollment figures on return.
                        startActivityForResult(intent, 1);
                    }
                } else if ("0".equals(response.getState())) {
                    showToast(response.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        }));
    }

    /**
     * The request entity carries the rid parameter while the model call also receives this.rid and
     * source; both callers pass this.rid, so they match. The loading view stays up until
     * onLoadingComplete, and the error view's retry repeats the whole detail load.
     */
    private void requestRefreshData(String rid) {
        onShowLoadingView();
        ConvenienceDetailMsgRequestEntity entity = new ConvenienceDetailMsgRequestEntity();
        entity.setRid(rid);
        performRequest(mDataModel.attemptConvenienceDetail(this, this.rid, source, entity, new GSonRequest.Callback<CommMessageDetailResponseEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView(error, () -> requestRefreshData(LiveCommDetailActivity.this.rid));
            }

            @Override
            public void onResponse(final CommMessageDetailResponseEntity response) {
                if (response != null) {
                    // Comments are requested only after the detail succeeds, as a "first" load of
                    // page 1, so a failed detail load never fills the list.
                    requestListRefreshData(LiveCommDetailActivity.this.rid, "first", "15", 1);
                    mResponseEntity = response;
                    mShopName.setText(mResponseEntity.getTitle());
                    // An empty publish time is shown as is; otherwise StringUtils.getNewDate
                    // reformats it.
                    if (TextUtils.isEmpty(mResponseEntity.getPublishtime())) {
                        mMsgTime.setText(mResponseEntity.getPublishtime());
                    } else
                        mMsgTime.setText(StringUtils.getNewDate(mResponseEntity.getPublishtime()));
                    mComment.setText(mResponseEntity.getCommentnum());
                    mCommentNum.setText(mResponseEntity.getCommentnum());
                    mStartDate.setText("活动时间:".concat(TextUtils.isEmpty(mResponseEntity.getPublishtime()) ? "" : mResponseEntity.getPublishtime()));
                    // Enrollment end, enrolled count and the enroll button appear only when
                    // isenrollactivity is "1". With 12 enrolled and a maximum of 50 the count line
                    // ends in "12/50".
                    if ("1".equals(mResponseEntity.getIsenrollactivity())) {
                        mStopDate.setVisibility(View.VISIBLE);
                        mSignNum.setVisibility(View.VISIBLE);
                        mStopDate.setText("报名截至:".concat(mResponseEntity.getEnroll_end_time()));
                        mSignNum.setText("报名人数:".concat(mResponseEntity.getEnrolled_count() + "/" + mResponseEntity.getEnroll_max()));
                        mJump.setVisibility(View.VISIBLE);
                    } else {
                        mJump.setVisibility(View.GONE);
                        mStopDate.setVisibility(View.GONE);
                        mSignNum.setVisibility(View.GONE);
                    }
                    // The content field is a path appended to the base web address and loaded into
                    // the header's web view; null or empty content loads nothing.
                    if (mResponseEntity.getContent() != null
                            && !"".equals(mResponseEntity.getContent())) {
                        mWebView.loadUrl(API.API_BASE_WEB_ADDRESS
                                .concat(mResponseEntity.getContent()));
                    }
                    // The listener is re-set on every detail response and reads mResponseEntity
                    // when clicked, so it shares the latest title.
                    mShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareEntity entity = new ShareEntity();
                            entity.setId(LiveCommDetailActivity.this.rid);
                            entity.setContent(mResponseEntity.getTitle());
                            entity.setTitle("社区生活");
                            ShareUtil.openShare(LiveCommDetailActivity.this, entity, ShareUtil.COMMUNITYACTIVITY_TYPE);
                        }
                    });
                    //下一条
                    if (!TextUtils.isEmpty(mResponseEntity.getNext_rid())) {
                        lastLayout.setVisibility(View.VISIBLE);
                        tvName.setText(mResponseEntity.getNext_title());
                        if (TextUtils.isEmpty(mResponseEntity.getNext_publishTime()))
                            tvTime.setText(mResponseEntity.getNext_publishTime());
                        else tvTime.setText(
                                StringUtils.getNewDate(mResponseEntity.getNext_publishTime()));
                        // The 70 by 105 dp thumbnail size is converted to pixels before the next
                        // activity's picture is loaded at that size.
                        int height = CommonUtils.dip2px(LiveCommDetailActivity.this, 105);
                        int width = CommonUtils.dip2px(LiveCommDetailActivity.this, 70);
                        AlbumDisplayUtils.displayLiveAlbumFromCDN(ivImage, mResponseEntity.getNext_pic(), width, height);
                        // Opens the next activity through makeIntent (empty source) and finishes
                        // this screen, so the two screens do not stack.
                        lastLayout.setOnClickListener(v -> {
                            startActivity(LiveCommDetailActivity
                                    .makeIntent(LiveCommDetailActivity.this,
                                            mResponseEntity
                                                    .getNext_rid()));
                            finish();
                        });
                    } else {
                        lastLayout.setVisibility(View.GONE);
                    }
                }
                // Runs whether or not the response was null, so the loading view is always
                // dismissed on success.
                onLoadingComplete();
            }
        }));
    }

    /**
     * mPtarget is "first", "refresh" or "load"; it is sent as the action type and picks how the
     * response is merged. rownum is the page size as a string and pageNum the page to fetch.
     */
    private void requestListRefreshData(String rid, String mPtarget, String rownum, final int pageNum) {
        HotDetailListRequestEntity entity = new HotDetailListRequestEntity();
        entity.setRid(rid);
        entity.setActiontype(mPtarget);
        entity.setRownum(rownum);
        entity.setPagenum("" + pageNum);
        performRequest(mListDataModel.attemptConvenienceComment(this, entity,
                new GSonRequest.Callback<HotDetailListResponseEntity>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        // Each failure releases the indicator its request started: the footer for
                        // "load", the pull header for "first" and "refresh".
                        if (mPtarget.equals("load")) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            mPtrFrameLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(HotDetailListResponseEntity response) {
                        if (response.getList().size() != 0) {
                            if (mPtarget.equals("load")) {
                                mDetailResponseList.addAll(response.getList());
                                mCommDetailAdapter.addItem(response.getList());
                                // With MaxPage 3, loading page 2 moves currentPage to 3 and keeps
                                // paging open; loading page 3 fails the check, pins currentPage at
                                // 3 and closes paging.
                                if (currentPage < MaxPage) {
                                    currentPage = currentPage + 1;
                                    loadMoreListViewContainer.loadMoreFinish(false, true);
                                } else {
                                    currentPage = MaxPage;
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                }
                            } else {
                                // MaxPage is the total row count divided by 15, rounded up: 31
                                // rows give 31 / 15 + 1 = 3 pages, 30 rows give exactly 2.
                                int allCount = Integer.valueOf(response.getAllrownum());
                                int rowNumCount = Integer.valueOf("15");
                                if (allCount % rowNumCount > 0) {
                                    MaxPage = allCount / rowNumCount + 1;
                                } else {
                                    MaxPage = allCount / rowNumCount;
                                }
                                // "first" and "refresh" replace both the backing list and the
                                // adapter contents, which also drops any locally posted rows.
                                mDetailResponseList.clear();
                                mDetailResponseList.addAll(response.getList());
                                mCommDetailAdapter.clear();
                                mCommDetailAdapter.addItem(mDetailResponseList);
                                mPtrFrameLayout.refreshComplete();
                                // Page 1 was just loaded, so the next load-more asks for page 2.
                                currentPage = 2;
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                            }
                            if (null != mCommDetailAdapter) {
                                mCommDetailAdapter.notifyDataSetChanged();
                            } else {
                                mCommDetailAdapter.addItem(mDetailResponseList);
                            }
                        } else {
                            // An empty page is handled by action type. For "load", further loading
                            // stops. For "first", the footer stays open. For "refresh", the rows
                            // already shown are cleared and the pull header is closed.
                            if (mPtarget.equals("load")) {
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            } else if (mPtarget.equals("first")) {
                                mCommDetailAdapter.addItem(mDetailResponseList);
                                mPtrFrameLayout.refreshComplete();
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                            } else {
                                mDetailResponseList.clear();
                                mCommDetailAdapter.clear();
                                mPtrFrameLayout.refreshComplete();
                            }
                        }
                    }
                }));
    }

    @Override
    public void postOther(String content) {
        // Returns before any request when ValidateUtil.validateUtil reports true.
        if (ValidateUtil.validateUtil(this)) return;
        if (commentType) {
            showProgressDialog();
            ConvenienceSendRequestEntity entity = new ConvenienceSendRequestEntity();
            // A top-level comment is sent with the activity rid, the text and the current user's
            // id.
            entity.setRid(rid);
            entity.setContent(content);
            entity.setUserid(mCurrentUser.getUid());
            performRequest(mSendDataModel.attemptConvenienceSend(this, entity, new GSonRequest.Callback<ContentDetailResponseEntity>() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }

                        @Override
                        public void onResponse(ContentDetailResponseEntity response) {
                            removeProgressDialog();
                            if (response != null) {
                                // On success a row is built locally from the returned rid and the
                                // current user instead of reloading the list; the nickname is the
                                // community name and the user's nickname joined by a space.
                                HotDetailListResponseEntity.HotDetailListResponse mResEntity = new HotDetailListResponseEntity.HotDetailListResponse();
                                mResEntity.setRid(response.getRid());
                                mResEntity.setSnickname(String.format("%s %s", DrareViaApplication.getInstance().getCommunityName(), mCurrentUser.getNickname()));
                                mResEntity.setSheadphoto(mCurrentUser.getHeadphoto());
                                mResEntity.setSuserid(mCurrentUser.getUid());
                                mResEntity.setSconent(content);
                                mResEntity.setStime(SIMPLEDATEFORMAT.format(new Date()));
                                mResEntity.setIsofficial(mCurrentUser.getIsofficial());
                                // The new row goes to the top of the adapter, and selecting list
                                // position 1 scrolls to it just below the header.
                                mCommDetailAdapter.addFirstItem(mResEntity);
                                mCommentList.setSelection(1);
                                // Counters are incremented locally to match the inserted row.
                                refreshCommentNum();
                            }
                        }
                    }
            ));
        } else {
            final ContentRplyRequestEntity requestEntity = new ContentRplyRequestEntity();
            // The replied-to row is read before the request, so the callback still uses that row
            // even if the list changes meanwhile.
            HotDetailListResponseEntity.HotDetailListResponse item = mCommDetailAdapter.getItem(replyPosition);
            requestEntity.setRid(rid);
            requestEntity.setContent(content);
            // The reply targets the author of the selected comment through its suserid.
            requestEntity.setRuserid(item.getSuserid());
            showProgressDialog();
            performRequest(mListDataModel.attemptContentReply(this, requestEntity,
                    new GSonRequest.Callback<ContentRplyResponseEntity>() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Reply failures only show a message. The pull header and the
                            // load-more footer are not reset here.
                            showErrorMsg(error);
                            removeProgressDialog();
                        }

                        @Override
                        public void onResponse(ContentRplyResponseEntity result) {
                            removeProgressDialog();
                            HotDetailListResponseEntity.HotDetailListResponse mResEntity = new HotDetailListResponseEntity.HotDetailListResponse();
                            // The response body is not read; the new row is built from the request
                            // content, the current user and the replied-to row.
                            mResEntity.setSconent(requestEntity.getContent());
                            mResEntity.setSnickname(String.format("%s %s", DrareViaApplication.getInstance().getCommunityName(), mCurrentUser.getNickname()));
                            mResEntity.setSheadphoto(mCurrentUser.getHeadphoto());
                            mResEntity.setStime(SIMPLEDATEFORMAT.format(new Date()));
                            mResEntity.setRnickname(item.getSnickname());
                            String ruserId = item.getSuserid();
                            // When the replied-to comment has no suserid, or has "-1", the new
                            // row's ruserid falls back to the current user's uid.
                            if (TextUtils.isEmpty(ruserId) || "-1".equals(ruserId)) {
                                ruserId = mCurrentUser.getUid();
                            }
                            mResEntity.setRuserid(ruserId);
                            mResEntity.setSuserid(mCurrentUser.getUid());
                            // Like a top-level comment, the reply is shown at the top and both
                            // counters go up by one.
                            mCommDetailAdapter.addFirstItem(mResEntity);
                            mCommentList.setSelection(1);
                            refreshCommentNum();
                        }
                    }));
        }
    }

    /**
     * Renders each comment through LiveCommentView and turns a row click into reply mode; it keeps
     * the activity to route the dialog's text into postOther.
     */
    private class CommDetailAdapter extends ListBindAbleAdapter<HotDetailListResponseEntity.HotDetailListResponse> {
        private LiveCommDetailActivity activity;

        public CommDetailAdapter(LiveCommDetailActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.row_live_comment_item, container, false);
        }

        @Override
        public void bindView(HotDetailListResponseEntity.HotDetailListResponse item, final int position, View view) {
            LiveCommentView task = (LiveCommentView) view;
            task.bindTo(item, 0);
            // The click sets commentType and replyPosition before the dialog opens, and postOther
            // reads both when the text is sent; the prompt shows the commenter's nickname.
            view.setOnClickListener(v -> {
                commentType = false;
                replyPosition =position;
                CommentDialog dialog = CommentDialog.newInstance(String.format("回复 %s:", item.getSnickname()));
                dialog.show(getSupportFragmentManager(), "comment");
                dialog.setOnSendOutListener(content ->
                        activity.postOther(content));
            });
        }
    }

    /**
     * Adds one to the number shown in the header and writes it to both count views; the header
     * text is the only place the running count is kept.
     */
    private void refreshCommentNum() {
        int retNum = Integer.parseInt(mComment.getText().toString()) + 1;
        String retCommentNum = String.valueOf(retNum);
        mComment.setText(retCommentNum);
        mCommentNum.setText(retCommentNum);
    }

    @Override
    public void onClick(View v) {
        // The enroll button runs the same ValidateUtil check as posting before asking the server
        // about enrollment; the comment bar opens a top-level comment dialog.
        switch (v.getId()) {
            case R.id.jump_shop:
                if (ValidateUtil.validateUtil(this)) return;
                enrollRefreshData(rid);
                break;
            case R.id.layout_comment:
                // Resets to top-level mode, since a previous row click may have left commentType
                // false.
                commentType = true;
                CommentDialog dialog = CommentDialog.newInstance(getResources().getString(R.string.prompt_hint_circle_detail));
                dialog.show(getSupportFragmentManager(), "comment");
                dialog.setOnSendOutListener(this::postOther);
                break;
        }
    }
}
