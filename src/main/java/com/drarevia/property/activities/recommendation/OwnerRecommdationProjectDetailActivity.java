/*
 * Shows one owner-recommended project as a detail header (title, publish time, comment counts and
 * an HTML body in a WebView) above a paged list of feedback comments, and lets the user post new
 * feedback or reply to a tapped comment. onCreate reads the project rid, and initView wires the
 * views and starts two requests: initData for the header and initDataFeedBack with action "first"
 * for page 1 of the comments. Pull-to-refresh repeats both with action "refresh", and the
 * load-more footer asks for currentPage. The field list holds the loaded comments next to the
 * adapter, and currentPage and MaxPage track paging. type and sendProjectFeedBack decide whether
 * postOther posts or replies, and projectdetailResponseEntity blocks the action buttons until the
 * header has loaded.
 */
package com.drarevia.property.activities.recommendation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.HouseProjectFeedBackCommentView;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.activities.convenience.BaiduMapActivity;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.OwnerRecommdDetailResponseEntity;
import com.drarevia.property.entities.RealestateProjectFeedBackListResponseEntity;
import com.drarevia.property.entities.RealestateSendProjectFeedBackResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.RealestateProjectFeedBackListRequestEntity;
import com.drarevia.property.entities.request.RealestateProjectdetailRequestEntity;
import com.drarevia.property.entities.request.RealestateSendProjectFeedBackRequestEntity;
import com.drarevia.property.models.recommend.OwnerRecommModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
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
 * Acts as the WriteReplyView listener, so postOther receives the text typed into the reply box; as
 * Drillable, so it supplies a tag and a launch intent; and as the click listener for the floating
 * button, the bottom action views and the share icon.
 */
public class OwnerRecommdationProjectDetailActivity extends XTActionBarActivity implements WriteReplyView.WriteReplyListener, Drillable, View.OnClickListener {
    private static final String TAG = OwnerRecommdationProjectDetailActivity.class.getSimpleName();
    /**
     * Builds each Volley request (detail, feedback list, send feedback), and the activity hands
     * every one of them to performRequest.
     */
    private OwnerRecommModel purchasingModel = new OwnerRecommModel();
    private OwnerRecommdCommentAdapter houseProjectCommentAdapter;
    private RealestateProjectdetailRequestEntity newsDetailRequestEntity;
    private RealestateProjectFeedBackListRequestEntity newsFeedBackListRequestEntity;
    private OwnerRecommdDetailResponseEntity projectdetailResponseEntity;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mCommentList;
    /**
     * Comments loaded so far, newest first after a local post; onLoadMore checks its size to
     * decide whether paging is worth trying.
     */
    private List<RealestateProjectFeedBackListResponseEntity.ListBean> list = new ArrayList<>();
    private WriteReplyView mWriteReply;

    private DialogPlus dialog;
    private ArrayAdapter<String> mTelListAdapter;

    private ImageButton mFab;
    private TextView mHousePurchasingFeedBackTitleTv;
    private TextView mHousePurchasingFeedBackTimeTv;
    private TextView mHousePurchasingFeedBackReadTv;
    private WebView mHousePurchasingFeedBackWv;
    private TextView mHousePurchasingFeedBackNumTv;
    private TextView mHouseGoCallTv;
    private TextView mHouseGoWebviewTv;
    private TextView mHouseGoMoreTv;
    private TextView mHouseGoBaiduTv;


    private View handerView;
    /**
     * The comment the user tapped; postOther's reply branch takes the target user id and nickname
     * from it, so it must be set before type is false.
     */
    private RealestateProjectFeedBackListResponseEntity.ListBean sendProjectFeedBack;
    private int replyPosition = 0;
    private int pagNum = 1;
    private int pnumCount = 0;


    /**
     * True means postOther sends top-level feedback, false means it replies to
     * sendProjectFeedBack; the floating button sets true and a tap on a comment row sets false.
     */
    public boolean type = true;
    /**
     * Formats the local timestamp shown on a reply just posted, in the same pattern as the
     * new-feedback branch.
     */
    private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Project key sent with the detail, list and send requests and used as the share id.
     */
    private String rid;//id
    private UserInfoEntity mCurrentUser;
    /**
     * Next page to request on load more; it starts at 2 because the "first" and "refresh" loads
     * always fetch page 1.
     */
    private int currentPage = 2;
    /**
     * Page count from the server total, set by the "first" load and by a refresh. Example: 31 rows
     * at 15 per page gives 3 pages.
     */
    private int MaxPage;
    private ImageView mShare;
    /**
     * Last incremented comment count, kept as text because the counter view is read back and
     * parsed on each successful post.
     */
    private String newCommentNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_owenr_recommd_feed_back_list);
        Bundle bundle = getIntent().getExtras();
        // Requires the launching intent to carry extras with a "rid" string; getExtras returns
        // null without extras and the getString call would then throw.
        rid = bundle.getString("rid");
        initView();
    }

    private void initView() {
        getXTActionBar().setTitleText("");
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mWriteReply = (WriteReplyView) findViewById(R.id.write_reply);
        mWriteReply.setListener(this);
        mCommentList = (ListView) findViewById(R.id.comment_list);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mFab = (ImageButton) findViewById(R.id.fab);
        mFab.setOnClickListener(this);
        // Keeps the refresh header visible for at least 1000 ms, and ties the "last updated" time
        // it shows to this activity.
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the comment list is scrolled to its top, so a downward
                // drag in the middle of the list still scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCommentList, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the header and page 1 after a 100 ms delay; refreshComplete runs
                        // here as soon as both requests are queued, and the "refresh" response
                        // calls it again.
                        pagNum = 1;
                        initData();
                        initDataFeedBack(rid, "refresh", "15", 1);
                        mPtrFrame.refreshComplete();
                    }
                }, 100);
            }
        });

        //加载更多
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // When nothing has loaded, the footer is closed with the no-more flag instead of
                // asking for page currentPage.
                if (list.size() > 0) {
                    initDataFeedBack(rid, "load", "15", currentPage);
                } else {
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        });

        houseProjectCommentAdapter = new OwnerRecommdCommentAdapter(this);
        // This local ListView is the same view as mCommentList; inside initView it hides the field
        // named list.
        ListView list = (ListView) findViewById(R.id.comment_list);
        // Inflated with no parent so it can be added as a ListView header; the title, time, count,
        // WebView and share views are found inside it.
        handerView = LayoutInflater.from(this).inflate(R.layout.house_project_feed_back_headview, null);
        mHousePurchasingFeedBackTitleTv = (TextView) handerView.findViewById(R.id.house_purchasing_feed_back_title_tv);
        mHousePurchasingFeedBackTimeTv = (TextView) handerView.findViewById(R.id.house_purchasing_feed_back_time_tv);
        mHousePurchasingFeedBackReadTv = (TextView) handerView.findViewById(R.id.house_purchasing_feed_back_read_tv);
        mHousePurchasingFeedBackWv = (WebView) handerView.findViewById(R.id.house_purchasing_feed_back_wv);
        mHousePurchasingFeedBackNumTv = (TextView) handerView.findViewById(R.id.house_purchasing_feed_back_num_tv);
        // The call, product-info, more-projects and map buttons belong to the activity layout, not
        // to the header, so they stay on screen while the list scrolls.
        mHouseGoCallTv = (TextView) findViewById(R.id.house_go_call_tv);
        mHouseGoCallTv.setOnClickListener(this);
        mHouseGoWebviewTv = (TextView) findViewById(R.id.house_go_webview_tv);
        mHouseGoWebviewTv.setOnClickListener(this);
        mHouseGoMoreTv = (TextView) findViewById(R.id.house_go_more_tv);
        mHouseGoMoreTv.setOnClickListener(this);
        mHouseGoBaiduTv = (TextView) findViewById(R.id.house_go_baidu_tv);
        mHouseGoBaiduTv.setOnClickListener(this);
        mShare = (ImageView) handerView.findViewById(R.id.share);
        mShare.setOnClickListener(this);
        // The header must be added before setAdapter on older Android releases. It takes ListView
        // position 0, so comment rows start at position 1.
        list.addHeaderView(handerView);
        list.setAdapter(houseProjectCommentAdapter);
        newsDetailRequestEntity = new RealestateProjectdetailRequestEntity();

        newsFeedBackListRequestEntity = new RealestateProjectFeedBackListRequestEntity();
        newsDetailRequestEntity.setRid(rid);
        newsFeedBackListRequestEntity.setPagenum("1");
        newsFeedBackListRequestEntity.setRid(rid);
        newsFeedBackListRequestEntity.setRownum("15");
        // Current user whose uid, nickname and photo go into posted feedback and into the row
        // built locally.
        mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();
        // Both requests run at the same time. The loading view stays up until initData's callbacks
        // call onLoadingComplete, whichever way the comment request ends.
        initData();
        initDataFeedBack(rid, "first", "15", 1);
        onShowLoadingView();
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

    /**
     * 发布反馈
     */
    @Override
    public void postOther(final String content) {
        // Stops before any request when ValidateUtil.validateUtil reports true for this activity.
        if (ValidateUtil.validateUtil(this)) return;
        if (type) {//发布反馈
            showProgressDialog("请稍等");
            RealestateSendProjectFeedBackRequestEntity requestEntity = new RealestateSendProjectFeedBackRequestEntity();
            requestEntity.setRid(rid);
            requestEntity.setSuserid(mCurrentUser.getUid());
            requestEntity.setScontent(content);
            // A receiver id of "-1" marks the post as top-level feedback instead of a reply to a
            // user.
            requestEntity.setRuserid("-1");
            performRequest(
                    purchasingModel.getRealestateSendProjectFeedBack(this, requestEntity, new GSonRequest.Callback<RealestateSendProjectFeedBackResponseEntity>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showErrorMsg(error);
                            removeProgressDialog();
                        }

                        @Override
                        public void onResponse(RealestateSendProjectFeedBackResponseEntity responseEntity) {
                            removeProgressDialog();
                            if (responseEntity != null) {
                                // On success the server does not return the new row, so the item
                                // is built from the typed content, the current user and the local
                                // clock.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                String str = formatter.format(curDate);
                                RealestateProjectFeedBackListResponseEntity.ListBean listBean = new RealestateProjectFeedBackListResponseEntity.ListBean();
                                listBean.setRid(responseEntity.getRid());
                                listBean.setSnickname(mCurrentUser.getNickname());
                                listBean.setSheadphoto(mCurrentUser.getHeadphoto());
                                listBean.setSconent(content);
                                listBean.setStime(str);
                                listBean.setSuserid(mCurrentUser.getUid());
                                listBean.setIsofficial(mCurrentUser.getIsofficial());
                                // The row goes into both list and the adapter at index 0;
                                // setSelection(1) then scrolls to it, because position 0 is the
                                // header.
                                list.add(0, listBean);
                                houseProjectCommentAdapter.addFirstItem(listBean);
                                mCommentList.setSelection(1);
                                // The count is taken from the counter view's text, set from
                                // getComments by initData, so that text must parse as a decimal
                                // integer or parseInt throws.
                                int i = Integer.parseInt(mHousePurchasingFeedBackNumTv.getText().toString()) + 1;
                                newCommentNum = String.valueOf(i);
                                mHousePurchasingFeedBackNumTv.setText(newCommentNum);
                            }
                        }
                    })
            );
        } else {//回复反馈
            // Declared final because the response callback reads the sent content back from it.
            final RealestateSendProjectFeedBackRequestEntity requestEntity = new RealestateSendProjectFeedBackRequestEntity();
            requestEntity.setRid(rid);
            requestEntity.setSuserid(mCurrentUser.getUid());
            requestEntity.setScontent(content);
            // Addresses the reply to the author of the tapped comment, taken from
            // sendProjectFeedBack.
            requestEntity.setRuserid(sendProjectFeedBack.getSuserid());
            showProgressDialog(R.string.gl_wait_msg);
            performRequest(purchasingModel.getRealestateSendProjectFeedBack(this, requestEntity, new GSonRequest.Callback<RealestateSendProjectFeedBackResponseEntity>() {
                @Override
                public void onResponse(RealestateSendProjectFeedBackResponseEntity response) {
                    removeProgressDialog();
                    int i = Integer.parseInt(mHousePurchasingFeedBackNumTv.getText().toString()) + 1;
                    newCommentNum = String.valueOf(i);
                    mHousePurchasingFeedBackNumTv.setText(newCommentNum);
                    UserInfoEntity mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();
                    RealestateProjectFeedBackListResponseEntity.ListBean listBean = new RealestateProjectFeedBackListResponseEntity.ListBean();
                    listBean.setSconent(requestEntity.getScontent());
                    listBean.setSnickname(mCurrentUser.getNickname());
                    listBean.setSheadphoto(mCurrentUser.getHeadphoto());
                    listBean.setStime(SIMPLEDATEFORMAT.format(new Date()));
                    // The reply row records whom it answers (receiver nickname and id) so the
                    // comment view can show it as a reply.
                    listBean.setRnickname(sendProjectFeedBack.getSnickname());
                    listBean.setRuserid(sendProjectFeedBack.getSuserid());
                    listBean.setSuserid(mCurrentUser.getUid());
                    // Unlike the new-feedback branch, the reply row goes only into the adapter,
                    // not into list, and the list is not scrolled.
                    houseProjectCommentAdapter.addFirstItem(listBean);

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    showErrorMsg(error);
                    removeProgressDialog();
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        // Every action except the floating button reads projectdetailResponseEntity, so clicks on
        // them do nothing until initData has succeeded.
        if (v.getId() != R.id.fab && projectdetailResponseEntity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.fab:
                // Switches the reply box into new-feedback mode and clears any "reply to" hint
                // left by an earlier tap on a comment.
                type = true;
                mWriteReply.setHint("");
                mWriteReply.setVisibility(View.VISIBLE);
                break;
            case R.id.house_go_call_tv://立即咨询
                // An empty phone field gives a toast instead of the number-picker dialog.
                if (!TextUtils.isEmpty(projectdetailResponseEntity.getPhone())) {
                    showTelDialog(projectdetailResponseEntity.getPhone());
                } else {
                    Toast.makeText(OwnerRecommdationProjectDetailActivity.this, "暂无手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.house_go_webview_tv://产品信息
                Intent webviewIntent = new Intent(OwnerRecommdationProjectDetailActivity.this, OwnerRecommdDetailWebActivity.class);
                // Passes both the product URL and its HTML content, and
                // OwnerRecommdDetailWebActivity chooses which one to show.
                webviewIntent.putExtra("detail_url", projectdetailResponseEntity.getAboutUrl());
                webviewIntent.putExtra("detail_content",projectdetailResponseEntity.getAboutContent());
                startActivity(webviewIntent);
                break;
            case R.id.house_go_more_tv://更多楼盘
                Intent intent = new Intent(OwnerRecommdationProjectDetailActivity.this, OwnerRecommdListActivity.class);
                intent.putExtra("rid", projectdetailResponseEntity.getRid());
                startActivity(intent);
                break;
            case R.id.house_go_baidu_tv://位置
                // The map opens only when both coordinates are present; they travel as one
                // "lat,lon" string in the latLng extra.
                if (projectdetailResponseEntity.getLat() != null && projectdetailResponseEntity.getLon() != null) {
                    Intent baiduIntent = new Intent(OwnerRecommdationProjectDetailActivity.this, BaiduMapActivity.class);
                    baiduIntent.putExtra("latLng", projectdetailResponseEntity.getLat() + "," + projectdetailResponseEntity.getLon());
                    baiduIntent.putExtra("name", projectdetailResponseEntity.getName());
                    baiduIntent.putExtra("address", projectdetailResponseEntity.getAddress());
                    startActivity(baiduIntent);
                }
                break;
            case R.id.share:

                ShareEntity model = new ShareEntity();
                model.setId(rid);
                model.setContent(projectdetailResponseEntity.getName());
                model.setTitle("业主推荐");
                // Shares this project's rid with its name as content and a fixed title, using the
                // owner-recommendation URL kind.
                ShareUtil.openShare(this, model, ShareUtil.OWNERRECOMMD_PRO_URL);

                break;
        }
    }

    /**
     * 顶部详情接口
     */
    private void initData() {
        performRequest(purchasingModel.getRealestateProjectdetail(this, newsDetailRequestEntity, new GSonRequest.Callback<OwnerRecommdDetailResponseEntity>() {
            @Override
            public void onResponse(OwnerRecommdDetailResponseEntity response) {
                // Storing the response unlocks the action buttons in onClick; the same getComments
                // value fills both the read label and the comment counter.
                projectdetailResponseEntity = response;
                onLoadingComplete();
                mHousePurchasingFeedBackTitleTv.setText(response.getName());
                mHousePurchasingFeedBackTimeTv.setText(response.getPublishtime());
                mHousePurchasingFeedBackReadTv.setText(response.getComments());
                // The HTML body loads with the API web base address as base URL, so relative links
                // and images in it resolve against that host.
                mHousePurchasingFeedBackWv.loadDataWithBaseURL(API.API_BASE_WEB_ADDRESS, response.getUserInformation(), "text/html", "UTF-8", null);
                mHousePurchasingFeedBackNumTv.setText(response.getComments());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the loading view is dismissed; projectdetailResponseEntity keeps
                // its earlier value, which is null if the first load fails.
                onLoadingComplete();
            }
        }));
    }

    /**
     * 反馈接口
     */
    private void initDataFeedBack(final String mRid, final String action, final String rownum, final int page) {
        // One request entity is shared by every call, so rows per page, page number and rid are
        // all overwritten before each request is sent.
        newsFeedBackListRequestEntity.setRownum(rownum);
        newsFeedBackListRequestEntity.setPagenum(String.valueOf(page));
        newsFeedBackListRequestEntity.setRid(mRid);
        performRequest(purchasingModel.getRealestateProjectFeedBackList(this, newsFeedBackListRequestEntity, new GSonRequest.Callback<RealestateProjectFeedBackListResponseEntity>() {
            @Override
            public void onResponse(RealestateProjectFeedBackListResponseEntity response) {
                if (response.getList().size() != 0) {
                    // action chooses how results merge: "load" appends a later page, "refresh"
                    // replaces everything, and any other value, in practice "first", fills the
                    // list for the first time.
                    if (action.equals("load")) {
                        list.addAll(response.getList());
                        // With MaxPage 3, loading page 2 moves currentPage to 3 and keeps paging
                        // open; loading page 3 fails the test, pins currentPage at 3 and closes
                        // paging.
                        if (currentPage < MaxPage) {
                            currentPage = ++currentPage;
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                        houseProjectCommentAdapter.addItem(response.getList());
                    } else if (action.equals("refresh")) {
                        int AllNum = Integer.valueOf(response.getAllrownum());
                        int RowNumPage = Integer.valueOf(rownum);
                        // Ceiling division: 30 rows at 15 per page gives (30 + 14) / 15 = 2 pages,
                        // and 0 rows gives 0.
                        MaxPage = (AllNum + RowNumPage - 1) / RowNumPage;
                        // Clears and refills both list and the adapter with page 1, then resets
                        // currentPage to 2 so the next load asks for page 2.
                        list.clear();
                        list.addAll(response.getList());
                        currentPage = 2;
                        houseProjectCommentAdapter.clear();
                        houseProjectCommentAdapter.addItem(response.getList());
                        mPtrFrame.refreshComplete();
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    } else {
                        int AllNum = Integer.valueOf(response.getAllrownum());
                        int RowNumPage = Integer.valueOf(rownum);
                        // Same ceiling as the refresh branch, written with a remainder: 30 rows
                        // give 30 / 15 = 2 with no remainder, and 16 rows give 1 + 1 = 2.
                        if (AllNum % RowNumPage > 0) {
                            MaxPage = (AllNum / RowNumPage) + 1;
                        } else {
                            MaxPage = AllNum / RowNumPage;
                        }
                        list.clear();
                        list.addAll(response.getList());
                        mPtrFrame.refreshComplete();
                        currentPage = 2;
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        // This branch adds to the adapter without clearing it first, so it depends
                        // on the adapter being empty at first load.
                        houseProjectCommentAdapter.addItem(list);
                    }
                    if (houseProjectCommentAdapter != null) {
                        houseProjectCommentAdapter.notifyDataSetChanged();
                    } else {
                        houseProjectCommentAdapter = new OwnerRecommdCommentAdapter(OwnerRecommdationProjectDetailActivity.this);
                        houseProjectCommentAdapter.addItem(list);
                        mCommentList.setAdapter(houseProjectCommentAdapter);
                    }
                } else {
                    // An empty page during load closes paging; an empty first load still leaves
                    // paging open; an empty refresh wipes list and the adapter.
                    if (action.equals("load")) {
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (action.equals("first")) {
                        mPtrFrame.refreshComplete();
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    } else {
                        list.clear();
                        houseProjectCommentAdapter.clear();
                        mPtrFrame.refreshComplete();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // The footer is reset after a failed first load or page load, while a failed
                // refresh leaves it as it was.
                if (!action.equals("refresh")) {
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }
        }));

    }

    @Override
    public void onBackPressed() {
        // Back first hides an open reply box and only closes the activity when the box is already
        // hidden.
        if (mWriteReply.getVisibility() == View.VISIBLE) {
            mWriteReply.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static nested adapter that holds its activity so a row tap can switch the activity's reply
     * state.
     */
    private static class OwnerRecommdCommentAdapter extends ListBindAbleAdapter<RealestateProjectFeedBackListResponseEntity.ListBean> {
        private OwnerRecommdationProjectDetailActivity activity;

        public OwnerRecommdCommentAdapter(final OwnerRecommdationProjectDetailActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            return inflater.inflate(R.layout.house_project_feed_back_comment_item, parent, false);
        }

        @Override
        public void bindView(final RealestateProjectFeedBackListResponseEntity.ListBean item, final int position, View view) {
            HouseProjectFeedBackCommentView commentView = (HouseProjectFeedBackCommentView) view;
            // HouseProjectFeedBackCommentView fills the inflated row from the feedback item.
            commentView.bindTo(item,0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap puts postOther in reply mode; position counts rows in this adapter,
                    // without the ListView header, so getItem returns the tapped comment.
                    activity.type = false;
                    activity.replyPosition = position;
                    activity.sendProjectFeedBack = activity.houseProjectCommentAdapter.getItem(position);
                    activity.mWriteReply.setVisibility(View.VISIBLE);
                    // The hint names the tapped comment's author, and the focus request brings the
                    // input forward for typing.
                    activity.mWriteReply.setHint(String.format("回复 %s:", item.getSnickname()));
                    activity.mWriteReply.setRequestFocus();
                }
            });
        }
    }

    private void showTelDialog(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.prompt_no_tel, Toast.LENGTH_SHORT).show();
        } else {
            // A comma-separated phone field becomes one row per number; "a,b" gives two rows, and
            // a field with no comma gives one.
            List<String> items = Arrays.asList(phone.split("[,]"));
            mTelListAdapter = new ArrayAdapter<>(this, R.layout.row_telphone, R.id.phoneNumber, items);
            ListHolder holder = new ListHolder();
            // The dialog shows the numbers in a plain list with a footer that holds the cancel
            // button.
            dialog = DialogPlus.newDialog(this).setAdapter(mTelListAdapter)
                    .setContentHolder(holder)
                    .setFooter(R.layout.row_cancel_view)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            String phoneNumber = mTelListAdapter.getItem(position);
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call itself.
                                Uri uri = Uri.parse("tel:" + phoneNumber);
                                Intent intentTel = new Intent();
                                intentTel.setAction(Intent.ACTION_DIAL);
                                intentTel.setData(uri);
                                intentTel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentTel);
                            }
                            // The dialog closes after every item tap, including a tap on an empty
                            // entry that opens no dialer.
                            dialog.dismiss();
                        }
                    })
                    .create();
            // The cancel button is looked up in the dialog's holder view after create(), which is
            // why create() has to run first.
            View view = dialog.getHolderView();
            View cancel = view.findViewById(R.id.cancel_btn);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

}
