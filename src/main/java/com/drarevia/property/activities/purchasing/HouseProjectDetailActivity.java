/*
 * Shows one project's details in a header above a paged list of comments, and lets the user post
 * comments or replies, call, open the brochure or a map, share, follow the project, or browse
 * more. onCreate reads the "rid" extra and initView wires the views, then fires two requests:
 * initData fills the header and stores projectdetailResponseEntity, and initDataFeedBack loads
 * comment page 1. Pull-to-refresh repeats both, and load-more asks for page currentPage, bounded
 * by MaxPage. Tapping the fab or a comment sets type and sendProjectFeedBack before opening a
 * CommentDialog whose send callback runs postOther. postOther reads those two fields to choose
 * between a top-level comment and a reply.
 */
package com.drarevia.property.activities.purchasing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.HouseProjectFeedBackCommentView;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.activities.convenience.BaiduMapActivity;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.dialog.CommentDialog;
import com.drarevia.property.entities.RealestateProjectFeedBackListResponseEntity;
import com.drarevia.property.entities.RealestateProjectdetailResponseEntity;
import com.drarevia.property.entities.RealestateSendProjectFeedBackResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.RealestateProjectFeedBackListRequestEntity;
import com.drarevia.property.entities.request.RealestateProjectdetailRequestEntity;
import com.drarevia.property.entities.request.RealestateSendProjectFeedBackRequestEntity;
import com.drarevia.property.models.purchasing.HousePurchasingModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.NoScrollWebView;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the reply-view listener through postOther, as a drill target through makeDrillIntent,
 * and as the click listener for the fab, the share icon and the five action buttons.
 */
public class HouseProjectDetailActivity extends XTActionBarActivity implements WriteReplyView.WriteReplyListener, Drillable, View.OnClickListener {

    private static final String TAG = HouseProjectDetailActivity.class.getSimpleName();

    /**
     * Project identifier taken from the "rid" extra; it is sent with the detail, comment-list,
     * post and follow requests and becomes the share id.
     */
    private String rid;

    /**
     * Read once in initView; postOther takes the sender's uid, nickname, head photo and official
     * flag from it.
     */
    private UserInfoEntity mCurrentUser;

    private TextView mHousePurchasingFeedBackTitleTv;
    private TextView mHousePurchasingFeedBackTimeTv;
    private TextView mHousePurchasingFeedBackReadTv;
    private NoScrollWebView mHousePurchasingFeedBackWv;
    private TextView mHousePurchasingFeedBackNumTv;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private WriteReplyView mWriteReply;
    private ListView mCommentList;
    private PtrClassicFrameLayout mPtrFrame;
    private ImageButton mFab;

    private HousePurchasingModel purchasingModel = new HousePurchasingModel();
    /**
     * Mirrors the adapter's rows: page 1 replaces it on first load or refresh, and load-more
     * appends to it, while the adapter keeps its own copy.
     */
    private List<RealestateProjectFeedBackListResponseEntity.ListBean> commentList = new ArrayList<>();

    private View headerView;

    private TextView mHouseGoCallTv;
    private TextView mHouseGoWebviewTv;
    private TextView mHouseGoAttentionTv;
    private TextView mHouseGoMoreTv;
    private TextView mHouseGoBaiduTv;

    private ImageView mShare;

    /**
     * Static and shared; formats the local send time of comments inserted by postOther as
     * year-month-day and 24-hour time.
     */
    private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Stays null until the first successful initData response, so onClick uses it to block the
     * buttons that need project data.
     */
    private RealestateProjectdetailResponseEntity projectdetailResponseEntity;

    private HouseProjectCommentAdapter houseProjectCommentAdapter;

    /**
     * Page count derived from the server's total row count on a non-empty first load or refresh;
     * it is 0 until then.
     */
    private int MaxPage;

    /**
     * True means the next post is a top-level comment and false means a reply to
     * sendProjectFeedBack; the fab sets it to true and a comment tap sets it to false.
     */
    public boolean type = true;

    /**
     * The comment being replied to, set by a row click and read only in postOther's reply branch.
     */
    private RealestateProjectFeedBackListResponseEntity.ListBean sendProjectFeedBack;

    /**
     * Next page for load-more to request; page 1 always comes from a first load or refresh, so
     * this starts at 2 and is reset to 2 after each.
     */
    private int currentPage = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_house_project_detail);
        // Expects the "rid" extra, the same key makeDrillIntent writes.
        rid = getIntent().getExtras().getString("rid");
        initView();
    }

    private void initView() {
        getXTActionBar().setTitleText("置业信息");
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mWriteReply = (WriteReplyView) findViewById(R.id.write_reply);
        mWriteReply.setListener(this);

        mCommentList = (ListView) findViewById(R.id.comment_list);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mFab = (ImageButton) findViewById(R.id.fab);
        mFab.setOnClickListener(this);

        // Keeps the refresh header showing for at least 1000 ms, even when both requests return
        // quickly.
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the comment list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCommentList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 100 ms delay it reloads the header and page 1 of the comments; the
                // "refresh" target later stops the pull animation.
                mPtrFrame.postDelayed(() -> {
                    initData();
                    initDataFeedBack(rid, "refresh", "15", 1);
                }, 100);
            }
        });

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        // set show loading for first page
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Each load-more asks for page currentPage, 15 rows at a time; the response handler
        // advances currentPage.
        mLoadMoreListViewContainer.setLoadMoreHandler(container -> initDataFeedBack(rid, "load", "15", currentPage));

        // The header is inflated without a parent and then added as a list header, so it scrolls
        // with the comments and takes list position 0.
        headerView = LayoutInflater.from(this).inflate(R.layout.house_project_feed_back_headview, null);
        mHousePurchasingFeedBackTitleTv = (TextView) headerView.findViewById(R.id.house_purchasing_feed_back_title_tv);
        mHousePurchasingFeedBackTimeTv = (TextView) headerView.findViewById(R.id.house_purchasing_feed_back_time_tv);
        mHousePurchasingFeedBackReadTv = (TextView) headerView.findViewById(R.id.house_purchasing_feed_back_read_tv);
        mHousePurchasingFeedBackWv = (NoScrollWebView) headerView.findViewById(R.id.house_purchasing_feed_back_wv);
        mHousePurchasingFeedBackNumTv = (TextView) headerView.findViewById(R.id.house_purchasing_feed_back_num_tv);
        mShare = (ImageView) headerView.findViewById(R.id.share);
        mShare.setOnClickListener(this);
        headerView.findViewById(R.id.house_news_head_item).setVisibility(View.GONE);

        // These action buttons come from the activity layout, not from the header, so they stay in
        // place while the list scrolls.
        mHouseGoCallTv = (TextView) findViewById(R.id.house_go_call_tv);
        mHouseGoWebviewTv = (TextView) findViewById(R.id.house_go_webview_tv);
        mHouseGoAttentionTv = (TextView) findViewById(R.id.house_go_attention_tv);
        mHouseGoMoreTv = (TextView) findViewById(R.id.house_go_more_tv);
        mHouseGoBaiduTv = (TextView) findViewById(R.id.house_go_baidu_tv);
        mHouseGoCallTv.setOnClickListener(this);
        mHouseGoWebviewTv.setOnClickListener(this);
        mHouseGoAttentionTv.setOnClickListener(this);
        mHouseGoMoreTv.setOnClickListener(this);
        mHouseGoBaiduTv.setOnClickListener(this);

        // The header is added before setAdapter, an order older platform versions require.
        mCommentList.addHeaderView(headerView);
        houseProjectCommentAdapter = new HouseProjectCommentAdapter(this);
        mCommentList.setAdapter(houseProjectCommentAdapter);
        mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();
        // Both requests start at once, and each callback calls onLoadingComplete on success and on
        // error.
        onShowLoadingView();
        initData();
        initDataFeedBack(rid, "first", "15", 1);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    public void postOther(String comment) {
        if (ValidateUtil.validateUtil(this))
            return;
        if (type) {
            showProgressDialog("请稍等");
            RealestateSendProjectFeedBackRequestEntity sendProjectFeedBackRequestEntity = new RealestateSendProjectFeedBackRequestEntity();
            sendProjectFeedBackRequestEntity.setRid(rid);
            sendProjectFeedBackRequestEntity.setSuserid(mCurrentUser.getUid());
            sendProjectFeedBackRequestEntity.setScontent(comment);
            //沙发
            sendProjectFeedBackRequestEntity.setRuserid("-1");
            performRequest(purchasingModel.getRealestateSendProjectFeedBack(this, sendProjectFeedBackRequestEntity,
                    new GSonRequest.Callback<RealestateSendProjectFeedBackResponseEntity>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showErrorMsg(error);
                            removeProgressDialog();
                        }

                        @Override
                        public void onResponse(RealestateSendProjectFeedBackResponseEntity response) {
                            removeProgressDialog();
                            // A null response only closes the progress dialog; the count and the
                            // list stay unchanged.
                            if (response != null) {
                                refreshCommentNum();
                                RealestateProjectFeedBackListResponseEntity.ListBean commentListBean = new RealestateProjectFeedBackListResponseEntity.ListBean();
                                commentListBean.setRid(response.getRid());
                                // The display name is the community name and the user's nickname
                                // joined by one space.
                                commentListBean.setSnickname(String.format("%s %s", DrareViaApplication.getInstance().getCommunityName(),
                                        mCurrentUser.getNickname()));
                                commentListBean.setSheadphoto(mCurrentUser.getHeadphoto());
                                commentListBean.setSconent(comment);
                                // The row's time is the device clock at the moment of response,
                                // not a server time.
                                commentListBean.setStime(SIMPLEDATEFORMAT.format(new Date()));
                                commentListBean.setSuserid(mCurrentUser.getUid());
                                commentListBean.setIsofficial(mCurrentUser.getIsofficial());
                                // The new comment is inserted at the top locally instead of
                                // reloading the list; setSelection(1) scrolls to it because
                                // position 0 is the header.
                                houseProjectCommentAdapter.addFirstItem(commentListBean);
                                mCommentList.setSelection(1);
                                mWriteReply.setVisibility(View.GONE);
                            }
                        }
                    }));
        } else {
            RealestateSendProjectFeedBackRequestEntity sendProjectFeedBackRequestEntity = new RealestateSendProjectFeedBackRequestEntity();
            sendProjectFeedBackRequestEntity.setRid(rid);
            sendProjectFeedBackRequestEntity.setSuserid(mCurrentUser.getUid());
            sendProjectFeedBackRequestEntity.setScontent(comment);
            // A reply targets the author of the tapped comment, captured in sendProjectFeedBack by
            // the row click.
            sendProjectFeedBackRequestEntity.setRuserid(sendProjectFeedBack.getSuserid());
            showProgressDialog(R.string.gl_wait_msg);
            performRequest(purchasingModel.getRealestateSendProjectFeedBack(this, sendProjectFeedBackRequestEntity,
                    new GSonRequest.Callback<RealestateSendProjectFeedBackResponseEntity>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showErrorMsg(error);
                            removeProgressDialog();
                        }

                        @Override
                        public void onResponse(RealestateSendProjectFeedBackResponseEntity response) {
                            removeProgressDialog();
                            refreshCommentNum();
                            RealestateProjectFeedBackListResponseEntity.ListBean commentListBean = new RealestateProjectFeedBackListResponseEntity.ListBean();
                            // The content is read back from the request entity, which holds the
                            // same text the user sent.
                            commentListBean.setSconent(sendProjectFeedBackRequestEntity.getScontent());
                            commentListBean.setSnickname(String.format("%s %s", DrareViaApplication.getInstance().getCommunityName(),
                                    mCurrentUser.getNickname()));
                            commentListBean.setSheadphoto(mCurrentUser.getHeadphoto());
                            commentListBean.setStime(SIMPLEDATEFORMAT.format(new Date()));
                            // The row records whose comment was answered, by nickname and, after
                            // the fallback below, by user id.
                            commentListBean.setRnickname(sendProjectFeedBack.getSnickname());
                            String ruserid = sendProjectFeedBack.getSuserid();
                            // fall back to the current user when the replied comment has no author id
                            if (TextUtils.isEmpty(ruserid) || "-1".equals(ruserid))
                                ruserid = mCurrentUser.getUid();
                            commentListBean.setRuserid(ruserid);
                            commentListBean.setSuserid(mCurrentUser.getUid());
                            houseProjectCommentAdapter.addFirstItem(commentListBean);
                            mCommentList.setSelection(1);
                            mWriteReply.setVisibility(View.GONE);
                        }
                    }));
        }
    }

    private void refreshCommentNum() {
        // Needs the count view to hold a decimal integer, as initData sets it; other text makes
        // Integer.parseInt throw. For example "12" becomes "13" in both the count and read views.
        String temp = String.valueOf(Integer.parseInt(mHousePurchasingFeedBackNumTv.getText().toString()) + 1);
        mHousePurchasingFeedBackNumTv.setText(temp);
        mHousePurchasingFeedBackReadTv.setText(temp);
    }

    @Override
    public void onClick(View v) {
        // Until the detail arrives, only the fab and the follow button work, because every other
        // case reads fields of projectdetailResponseEntity.
        if (projectdetailResponseEntity == null && v.getId() != R.id.fab && v.getId() != R.id.house_go_attention_tv)
            return;
        switch (v.getId()) {
            case R.id.house_go_call_tv:
                showTelDialog(projectdetailResponseEntity.getPhone());
                break;
            case R.id.house_go_webview_tv:
                Intent webviewIntent = new Intent(this, HouseProjectDetailWebActivity.class);
                webviewIntent.putExtra("detail_url", projectdetailResponseEntity.getBrochureurl());
                webviewIntent.putExtra("detail_content", projectdetailResponseEntity.getBrochurecontent());
                startActivity(webviewIntent);
                break;
            case R.id.house_go_baidu_tv:
                // The map opens only when both coordinates are present; they are passed as one
                // "lat,lon" string.
                if (projectdetailResponseEntity.getLat() != null && projectdetailResponseEntity.getLon() != null) {
                    Intent baiduIntent = new Intent(this, BaiduMapActivity.class);
                    baiduIntent.putExtra("latLng", projectdetailResponseEntity.getLat() + "," + projectdetailResponseEntity.getLon());
                    baiduIntent.putExtra("name", projectdetailResponseEntity.getName());
                    baiduIntent.putExtra("address", projectdetailResponseEntity.getAddress());
                    startActivity(baiduIntent);
                }
                break;
            case R.id.house_go_attention_tv:
                toGetAttention();//关注
                break;
            case R.id.house_go_more_tv:
                Intent moreIntent = new Intent(this, HousePurchasingListActivity.class);
                // Uses the rid returned in the detail response, not the one from the intent.
                moreIntent.putExtra("rid", projectdetailResponseEntity.getRid());
                startActivity(moreIntent);
                break;
            case R.id.share:
                ShareEntity shareEntity = new ShareEntity();
                // The share id is the intent's rid and the shared text is the project name, so
                // sharing also waits for the detail to load.
                shareEntity.setId(rid);
                shareEntity.setContent(projectdetailResponseEntity.getName());
                shareEntity.setTitle("置业项目");
                ShareUtil.openShare(this, shareEntity, ShareUtil.ESTATEPROJECT_URL);
                break;

            case R.id.fab:
                // Reset to true here, so a send from this dialog is posted as a top-level comment
                // even after an earlier reply.
                type = true;
                CommentDialog dialog = CommentDialog.newInstance(getResources()
                        .getString(R.string.prompt_hint_circle_detail));
                dialog.show(getSupportFragmentManager(), "comment");
                // The listener is set after show; it runs only when the user sends, so this order
                // is enough.
                dialog.setOnSendOutListener(content -> postOther(content));
                break;
        }
    }

    private void toGetAttention() {
        // Sends the project rid with an empty second argument; the response body is ignored and
        // any success shows the confirmation toast.
        showProgressDialog();
        performRequest(purchasingModel.getToAttention(this, rid, "",
                new GSonRequest.Callback<Object>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        removeProgressDialog();
                        showToast("关注成功，您将及时获得项目信息！", Toast.LENGTH_SHORT);
                    }

                }));
    }

    /**
     * Loads the project detail, stores it for onClick, and fills the header title, publish time,
     * comment count and HTML body.
     */
    private void initData() {
        RealestateProjectdetailRequestEntity projectdetailRequestEntity = new RealestateProjectdetailRequestEntity();
        projectdetailRequestEntity.setRid(rid);
        performRequest(purchasingModel.getRealestateProjectdetail(this, projectdetailRequestEntity,
                new GSonRequest.Callback<RealestateProjectdetailResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(RealestateProjectdetailResponseEntity response) {
                        onLoadingComplete();
                        if (response != null) {
                            projectdetailResponseEntity = response;
                            mHousePurchasingFeedBackTitleTv.setText(response.getName());
                            mHousePurchasingFeedBackTimeTv.setText(response.getPublishtime());
                            mHousePurchasingFeedBackReadTv.setText(response.getComments());
                            // Passing the API base address lets relative links and images in the
                            // HTML content resolve against it.
                            mHousePurchasingFeedBackWv.loadDataWithBaseURL(API.API_BASE_WEB_ADDRESS, response.getContent(),
                                    "text/html", "UTF-8", null);
                            // The same comment count goes to both the read view and the count
                            // view, and refreshCommentNum later increments both together.
                            mHousePurchasingFeedBackNumTv.setText(response.getComments());
                        }
                    }
                }));
    }

    /**
     * pTarget is "first", "refresh" or "load". Every call passes "15" rows per page, which matches
     * the page size hard-coded in the MaxPage calculation below.
     */
    private void initDataFeedBack(String rid, final String pTarget, String rownum, int pagenum) {
        RealestateProjectFeedBackListRequestEntity projectdetailRequestEntity = new RealestateProjectFeedBackListRequestEntity();
        projectdetailRequestEntity.setRownum(rownum);
        projectdetailRequestEntity.setPagenum(String.valueOf(pagenum));
        projectdetailRequestEntity.setRid(rid);
        performRequest(purchasingModel.getRealestateProjectFeedBackList(this, projectdetailRequestEntity,
                new GSonRequest.Callback<RealestateProjectFeedBackListResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                        // A failed load-more ends with the same flags used after a page that
                        // leaves more to load; a failed first load or refresh stops the pull
                        // animation.
                        if (pTarget.equals("load")) {
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            mPtrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(RealestateProjectFeedBackListResponseEntity response) {
                        onLoadingComplete();
                        if (response.getList().size() != 0) {
                            if (pTarget.equals("load")) {
                                commentList.addAll(response.getList());
                                // With 40 rows MaxPage is 3. Loading page 2 moves currentPage to 3
                                // with more left; loading page 3 keeps it at 3 and ends load-more.
                                if (currentPage < MaxPage) {
                                    currentPage++;
                                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                                } else {
                                    currentPage = MaxPage;
                                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                }
                                // The adapter receives only the new page, not the whole
                                // accumulated commentList.
                                houseProjectCommentAdapter.addItem(response.getList());
                            } else {
                                // Ceiling division by the page size: 40 rows gives 40 / 15 = 2
                                // with a remainder of 10, so 3 pages; 30 rows gives exactly 2.
                                int allRowNum = Integer.parseInt(response.getAllrownum());
                                int pageRow = Integer.parseInt("15");
                                if (allRowNum % pageRow > 0) {
                                    MaxPage = (allRowNum / pageRow) + 1;
                                } else {
                                    MaxPage = allRowNum / pageRow;
                                }
                                // The mirror and the adapter are both emptied before page 1 is
                                // added, so a refresh never duplicates rows.
                                commentList.clear();
                                commentList.addAll(response.getList());
                                houseProjectCommentAdapter.clear();
                                houseProjectCommentAdapter.addItem(commentList);
                                currentPage = 2;
                                mPtrFrame.refreshComplete();
                                // Load-more stays on only when the total exceeds one page: 15 rows
                                // turns it off and 16 leaves it on.
                                mLoadMoreListViewContainer.loadMoreFinish(false, allRowNum > pageRow);
                            }
                        } else {
                            // An empty page during load-more means no rows are left, so load-more
                            // ends.
                            if (pTarget.equals("load")) {
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            } else {
                                commentList.clear();
                                houseProjectCommentAdapter.clear();
                                mPtrFrame.refreshComplete();
                                // An empty first page or refresh empties the list and turns off
                                // load-more.
                                mLoadMoreListViewContainer.loadMoreFinish(true, false);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        if (mWriteReply.getVisibility() == View.VISIBLE) {
            mWriteReply.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Splits the number string on commas into one row per number; a tap opens the dialer with that
     * number and does not place the call. For "A,B" the dialog lists A and B. An empty entry such
     * as the middle one in "A,,B" only closes the dialog.
     */
    private void showTelDialog(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, R.string.prompt_no_tel, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        List<String> phoneList = null;
        if (phoneNumber.contains(",")) {
            String[] phoneArray = phoneNumber.split("[,]");
            phoneList = Arrays.asList(phoneArray);
        } else {
            phoneList = Arrays.asList(phoneNumber);
        }
        final ArrayAdapter<String> phoneAdapter = new ArrayAdapter<>(this,
                R.layout.row_telphone, R.id.phoneNumber, phoneList);
        ListHolder listHolder = new ListHolder();
        final DialogPlus phoneDialog = DialogPlus.newDialog(this)
                .setAdapter(phoneAdapter).setContentHolder(listHolder)
                .setFooter(R.layout.row_cancel_view)
                .setOnItemClickListener((dialog, listItem, view, position) -> {
                    String phone = phoneAdapter.getItem(position);
                    if (!TextUtils.isEmpty(phone)) {
                        Uri data = Uri.parse("tel:" + phone);
                        Intent call = new Intent();
                        call.setAction(Intent.ACTION_DIAL);
                        call.setData(data);
                        // Starts the dialer in a new task.
                        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        HouseProjectDetailActivity.this.startActivity(call);
                    }
                    dialog.dismiss();
                }).create();
        // The cancel button sits in the dialog footer, so it is found through the holder view
        // rather than the adapter.
        phoneDialog.getHolderView().findViewById(R.id.cancel_btn).setOnClickListener(v -> phoneDialog.dismiss());
        phoneDialog.show();
    }

    /**
     * Non-static inner class, so its click handler can set the activity's type and
     * sendProjectFeedBack fields directly.
     */
    private class HouseProjectCommentAdapter extends ListBindAbleAdapter<RealestateProjectFeedBackListResponseEntity.ListBean> {

        private HouseProjectDetailActivity activity;

        public HouseProjectCommentAdapter(HouseProjectDetailActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.house_project_feed_back_comment_item, container, false);
        }

        @Override
        public void bindView(RealestateProjectFeedBackListResponseEntity.ListBean bean, int position, View view) {
            ((HouseProjectFeedBackCommentView) view).bindTo(bean, 0);
            // The listener is attached again on every bind. position here is the adapter's own
            // index with no header offset, so getItem returns the tapped comment.
            view.setOnClickListener(v -> {
                type = false;
                sendProjectFeedBack = houseProjectCommentAdapter.getItem(position);
                CommentDialog dialog = CommentDialog.newInstance(String.format("回复 %s:",
                        bean.getSnickname()));
                dialog.show(getSupportFragmentManager(), "comment");
                // The dialog's text goes to postOther, which sees type as false and sends a reply
                // to sendProjectFeedBack.
                dialog.setOnSendOutListener(content -> activity.postOther(content));
            });
        }
    }
}
