/*
 * Shows one owner-recommended news item with its comment thread, and lets the user comment or
 * reply. The detail request fills a header view at the top of the comment ListView: title, time,
 * counts and HTML content in a WebView. Comments are fetched in pages of 15 on first load, on
 * pull-to-refresh and on load-more, with currentPage and MaxPage tracking the paging. Submitted
 * text reaches postOther, which posts a top-level comment or a reply depending on the shared type
 * flag. That flag is set by the floating button or by tapping a comment row.
 */
package com.drarevia.property.activities.recommendation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.OwnerRecommdNewsCommentView;
import com.drarevia.property.activities.common.reply.WriteReplyView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.OwnerRecommdFeedBackListResponseEntity;
import com.drarevia.property.entities.OwnerRecommdNewsDetailResponseEntity;
import com.drarevia.property.entities.RealestateSendNewsFeedBackResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.RealestateNewsDetailRequestEntity;
import com.drarevia.property.entities.request.RealestateNewsFeedBackListRequestEntity;
import com.drarevia.property.entities.request.RealestateSendNewsFeedBackRequestEntity;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
  描述：业主推荐消息详情页面
*/
public class OwnerRecommdationNewsDetailActivity extends XTActionBarActivity implements WriteReplyView.WriteReplyListener, Drillable,View.OnClickListener {
    private static final String TAG = OwnerRecommdationNewsDetailActivity.class.getSimpleName();
    /**
     * Header holding the news detail views; it is added as the ListView header, so it takes list
     * position 0 and comments start at position 1.
     */
    private View handerView;
    private TextView mHousePurchasingFeedBackTitleTv;
    private TextView mHousePurchasingFeedBackTimeTv;
    private TextView mHousePurchasingFeedBackNumTv;
    private TextView mHousePurchasingFeedBackReadTv;
    private WebView mHousePurchasingFeedBackWv;
    /**
     * Builds every network request this screen sends; each call returns a request that
     * performRequest runs.
     */
    private OwnerRecommModel purchasingModel = new OwnerRecommModel();
    private RealestateNewsDetailRequestEntity newsDetailRequestEntity;
    private RealestateNewsFeedBackListRequestEntity newsFeedBackListRequestEntity;
    private OwnerRecommdNewsDetailResponseEntity OwnerRecommdNewsDetailResponseEntity;
    /**
     * Comments loaded so far, rebuilt by first and refresh loads and appended by load-more;
     * load-more is only attempted while it is non-empty.
     */
    private List<OwnerRecommdFeedBackListResponseEntity.ListBean> list = new ArrayList<>();
    private WriteReplyView mWriteReply;
    private HouseProjectCommentAdapter houseProjectCommentAdapter;
    private ListView mCommentList;
    private ImageButton mFab;
    /**
     * The comment being replied to, captured when a row is tapped; the reply branch of postOther
     * reads its user id and nickname.
     */
    private OwnerRecommdFeedBackListResponseEntity.ListBean sendProjectFeedBack;
    private int replyPosition = 0;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private UserInfoEntity mCurrentUser;
    private String rid;
    private String newCommentNum;
    private int pagNum = 1;
    private int pnumCount = 0;
    /**
     * True for a top-level comment, false for a reply; the floating button sets it true and a row
     * tap sets it false.
     */
    public boolean type = true;
    /**
     * Next page to request on load-more; it is reset to 2 after every first or refresh load
     * because page 1 is already shown.
     */
    private int currentPage = 2;
    /**
     * Total page count, derived from the server's total row count by first and refresh loads.
     */
    private int MaxPage;
    private int mPosition;
    /**
     * News id returned by the detail response; refresh and load-more request comments with it,
     * while the first load uses rid from the intent.
     */
    private String talkId;
    private TextView tv_userName;
    /**
     * Formats the local timestamp shown on a reply item added before the server list is reloaded.
     */
    private static final SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private ImageView mShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_house_project_news);
        // Requires the launching intent to carry extras with a "rid" string; getExtras() returning
        // null would throw here.
        rid = getIntent().getExtras().getString("rid");
        initView();
    }


    private void initView() {
        getXTActionBar().setTitleText("");
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Keeps the refresh header visible for at least 1000 ms, even if the reload finishes
        // sooner.
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 100 ms delay, re-requests the detail and page 1 with talkId. It marks
                // the refresh complete at once without waiting for either response, and the
                // comment response calls refreshComplete again.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagNum = 1;
                        initData();
                        initDataFeedBack(talkId, "refresh", "15", 1);
                        mPtrFrame.refreshComplete();
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Pull-to-refresh starts only when the comment list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCommentList, header);
            }
        });
        // Looks up the same container already assigned above and configures its default footer and
        // load-more callback.
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With no comments loaded there is nothing to page from, so the footer is closed
                // with no more data instead of sending a request.
                if(list.size()>0){
                    initDataFeedBack(talkId, "load", "15", currentPage);
                }else{
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }

            }
        });
        houseProjectCommentAdapter = new HouseProjectCommentAdapter(this);
        ListView tempListView = (ListView) findViewById(R.id.comment_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the ListView attaches it through addHeaderView below.
        handerView = inflater.inflate(R.layout.house_project_feed_back_headview, null);
        mHousePurchasingFeedBackTitleTv = (TextView) handerView.findViewById(R.id.house_purchasing_feed_back_title_tv);
        mHousePurchasingFeedBackTimeTv = (TextView) handerView.findViewById(R.id.house_purchasing_feed_back_time_tv);
        mHousePurchasingFeedBackReadTv = (TextView) handerView.findViewById(R.id.house_purchasing_feed_back_read_tv);
        mHousePurchasingFeedBackWv = (WebView) handerView.findViewById(R.id.house_purchasing_feed_back_wv);
        tv_userName = (TextView) handerView.findViewById(R.id.id_user_name);
        mHousePurchasingFeedBackNumTv = (TextView) handerView.findViewById(R.id.house_purchasing_feed_back_num_tv);
        mShare = (ImageView) handerView.findViewById(R.id.share);
        mShare.setOnClickListener(this);
        tempListView.addHeaderView(handerView);
        tempListView.setAdapter(houseProjectCommentAdapter);

        newsDetailRequestEntity = new RealestateNewsDetailRequestEntity();
        newsFeedBackListRequestEntity = new RealestateNewsFeedBackListRequestEntity();
        // These page 1 / 15-row defaults are overwritten by every initDataFeedBack call, which
        // sets rid, page and row count itself.
        newsDetailRequestEntity.setRid(rid);
        newsFeedBackListRequestEntity.setPagenum("1");
        newsFeedBackListRequestEntity.setRid(rid);
        newsFeedBackListRequestEntity.setRownum("15");
        // Cached user; postOther reads its uid, nickname, head photo and official flag into
        // outgoing and locally inserted comments.
        mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();
        mHousePurchasingFeedBackWv.clearCache(true);
        mHousePurchasingFeedBackWv.getSettings().setJavaScriptEnabled(true);
        //拦截网页内的链接跳转，不加载新页面
        mHousePurchasingFeedBackWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // The detail and first comment page are requested together. The first page must use rid
        // because talkId is only set once the detail response arrives.
        initData();
        initDataFeedBack(rid, "first", "15", 1);

        tv_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the project detail screen with the owner's id under "rid". It first stores
                // a house icon value and the project id on the application object, and it reads
                // the loaded detail, so it depends on initData having succeeded.
                Intent intent = new Intent(OwnerRecommdationNewsDetailActivity.this,OwnerRecommdationProjectDetailActivity.class);
                DrareViaApplication.getInstance().setHouseIcon("2");
                intent.putExtra("rid", OwnerRecommdNewsDetailResponseEntity.getOwnerId());
                DrareViaApplication.getInstance().setProjectId(OwnerRecommdNewsDetailResponseEntity.getRid());
                startActivity(intent);
            }
        });
        // The detail callbacks call onLoadingComplete, which ends this loading view on success or
        // error.
        onShowLoadingView();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Intent makeDrillIntent(String broadcastTarget, String reportId) {
        Intent i = new Intent();
        i.putExtra("rid", broadcastTarget);
        i.putExtra("source", reportId);
        return i;
    }


    @Override
    public void postOther(final String content) {

        if (ValidateUtil.validateUtil(this)) return;
        if (type) {
            showProgressDialog("请稍等");
            RealestateSendNewsFeedBackRequestEntity entity = new RealestateSendNewsFeedBackRequestEntity();
            entity.setRid(rid);
            entity.setSuserid(mCurrentUser.getUid());
            entity.setScontent(content);
            // A top-level comment sends -1 as the reply-to user; the reply branch sends the target
            // comment's user id instead.
            entity.setRuserid("-1");
            performRequest(purchasingModel.getRealestateSendNewsFeedBack(this, entity, new GSonRequest.Callback<RealestateSendNewsFeedBackResponseEntity>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showErrorMsg(error);
                    removeProgressDialog();
                }

                @Override
                public void onResponse(RealestateSendNewsFeedBackResponseEntity response) {
                    removeProgressDialog();
                    if (response != null) {
                        // Builds a local copy of the new comment, stamped with the device's
                        // current time, so it appears at the top before the server list is
                        // reloaded.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                        OwnerRecommdFeedBackListResponseEntity.ListBean feedBack = new OwnerRecommdFeedBackListResponseEntity.ListBean();
                        feedBack.setRid(response.getRid());
                        feedBack.setSnickname(mCurrentUser.getNickname());
                        feedBack.setSheadphoto(mCurrentUser.getHeadphoto());
                        feedBack.setSconent(content);
                        feedBack.setStime(time);
                        feedBack.setSuserid(mCurrentUser.getUid());
                        feedBack.setIsofficial(mCurrentUser.getIsofficial());
                        list.add(0, feedBack);
                        houseProjectCommentAdapter.notifyDataSetChanged();
                        // Position 1 is the first comment row, because the header view occupies
                        // position 0.
                        mCommentList.setSelection(1);
                        // Parses the counter text, which initData sets from the detail's comments
                        // value, and adds one, e.g. "7" becomes "8". Non-numeric text would throw
                        // NumberFormatException.
                        int commentNum = Integer.parseInt(mHousePurchasingFeedBackNumTv.getText().toString());
                        newCommentNum = String.valueOf(commentNum + 1);
                        mHousePurchasingFeedBackNumTv.setText(newCommentNum);
                        // Reloads page 1 as a refresh, which clears the adapter and refills it
                        // with the server's copy of the thread.
                        initDataFeedBack(talkId, "refresh", "15", 1);
                    }
                }
            }));
        } else {
            // Reply branch: the target user comes from the comment tapped in the adapter. This
            // request is final so the callback can read back the sent content.
            final RealestateSendNewsFeedBackRequestEntity sendProjectFeedBackRequestEntity = new RealestateSendNewsFeedBackRequestEntity();
            sendProjectFeedBackRequestEntity.setRid(rid);
            sendProjectFeedBackRequestEntity.setSuserid(mCurrentUser.getUid());
            sendProjectFeedBackRequestEntity.setScontent(content);
            sendProjectFeedBackRequestEntity.setRuserid(sendProjectFeedBack.getSuserid());
            showProgressDialog(R.string.gl_wait_msg);
            performRequest(purchasingModel.getRealestateSendNewsFeedBack(this, sendProjectFeedBackRequestEntity, new GSonRequest.Callback<RealestateSendNewsFeedBackResponseEntity>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showErrorMsg(error);
                    removeProgressDialog();
                }

                @Override
                public void onResponse(RealestateSendNewsFeedBackResponseEntity response) {
                    removeProgressDialog();
                    // Unlike the top-level branch, this success path does not check the response
                    // for null, and it inserts the reply with addFirstItem instead of reloading
                    // the page.
                    int commentNum = Integer.parseInt(mHousePurchasingFeedBackNumTv.getText().toString());
                    newCommentNum = String.valueOf(commentNum + 1);
                    mHousePurchasingFeedBackNumTv.setText(newCommentNum);
                    OwnerRecommdFeedBackListResponseEntity.ListBean feedBack;
                    UserInfoEntity mUser = DrareViaApplication.getInstance().getCurrentUser();
                    feedBack = new OwnerRecommdFeedBackListResponseEntity.ListBean();
                    feedBack.setSconent(sendProjectFeedBackRequestEntity.getScontent());
                    feedBack.setSnickname(mUser.getNickname());
                    feedBack.setSheadphoto(mUser.getHeadphoto());
                    feedBack.setStime(SIMPLEDATEFORMAT.format(new Date()));
                    // Records who was replied to, so the row can show the reply target's nickname.
                    feedBack.setRnickname(sendProjectFeedBack.getSnickname());
                    feedBack.setRuserid(sendProjectFeedBack.getSuserid());
                    feedBack.setSuserid(mUser.getUid());
                    houseProjectCommentAdapter.addFirstItem(feedBack);
                }

            }));
        }
    }

    @Override
    public void onClick(View view) {
        // The floating button switches back to top-level comment mode with an empty hint; the
        // share icon lives in the header view.
        switch (view.getId()) {
            case R.id.fab:
                type = true;
                mWriteReply.setHint("");
                mWriteReply.setVisibility(View.VISIBLE);
                break;
            case R.id.share:
                // Sharing reads the loaded detail, so a tap before the detail response arrives
                // does nothing.
                if (OwnerRecommdNewsDetailResponseEntity == null) break;
                ShareEntity entity=new ShareEntity();
                entity.setId(rid);
                entity.setContent(OwnerRecommdNewsDetailResponseEntity.getName());
                // The share content is the news name, and rid is the id passed to ShareUtil
                // together with the owner-recommendation share URL.
                entity.setTitle("业主消息");
                ShareUtil.openShare(this, entity, ShareUtil.OWNERRECOMMD_URL);
                break;

        }
    }

    /**
     * Static nested adapter that keeps a reference to the activity, so a row tap can switch the
     * activity's reply state and open the input box.
     */
    private static class HouseProjectCommentAdapter extends ListBindAbleAdapter<OwnerRecommdFeedBackListResponseEntity.ListBean> {
        private OwnerRecommdationNewsDetailActivity activity;

        public HouseProjectCommentAdapter(OwnerRecommdationNewsDetailActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            return inflater.inflate(R.layout.owner_recommd_news_detail_comment_item, parent, false);
        }

        @Override
        public void bindView(final OwnerRecommdFeedBackListResponseEntity.ListBean item, final int position, View view) {
            OwnerRecommdNewsCommentView ownerRecommdNewsCommentView = (OwnerRecommdNewsCommentView) view;
            // Each row is an OwnerRecommdNewsCommentView, so the inflated item layout must have
            // that view as its root.
            ownerRecommdNewsCommentView.bindTo(item,0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap switches to reply mode, takes the reply target from the adapter at
                    // this row's position, and puts the nickname into the input hint.
                    activity.type = false;
                    activity.replyPosition = position;
                    activity.sendProjectFeedBack = activity.houseProjectCommentAdapter.getItem(activity.replyPosition);
                    activity.mWriteReply.setVisibility(View.VISIBLE);
                    activity.mWriteReply.setHint(String.format("回复 %s:", item.getSnickname()));
                    activity.mWriteReply.setRequestFocus();
                }
            });

        }
    }

    /**
     * Loads the news detail. An error only ends the loading view and shows no message, so the
     * header stays empty and share stays inactive.
     */
    private void initData() {
        performRequest(purchasingModel.getRealestateNewsDetail(this, newsDetailRequestEntity, new GSonRequest.Callback<OwnerRecommdNewsDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
            }

            @Override
            public void onResponse(OwnerRecommdNewsDetailResponseEntity response) {
                OwnerRecommdationNewsDetailActivity.this.OwnerRecommdNewsDetailResponseEntity = response;
                onLoadingComplete();
                // An owner id of "-1" leaves the owner name hidden; any other id shows the name,
                // which opens the owner's project when tapped.
                if (!response.getOwnerId().equals("-1")) {
                    tv_userName.setVisibility(View.VISIBLE);
                    tv_userName.setText(response.getOwnerName());
                }
                mHousePurchasingFeedBackTitleTv.setText(response.getName());
                mHousePurchasingFeedBackTimeTv.setText(response.getPublishtime());
                // Both the read text and the comment counter are set from getComments; postOther
                // later parses the counter as an integer.
                mHousePurchasingFeedBackReadTv.setText(response.getComments());
                // Relative links and resources in the HTML resolve against the API web base
                // address when the item has no news URL, and against that URL otherwise.
                if (response.getNewsurl() == null) {
                    mHousePurchasingFeedBackWv.loadDataWithBaseURL(API.API_BASE_WEB_ADDRESS, response.getNewscontent(), "text/html", "UTF-8", null);
                } else {
                    mHousePurchasingFeedBackWv.loadDataWithBaseURL(response.getNewsurl(), response.getNewscontent(), "text/html", "UTF-8", null);
                }
                mHousePurchasingFeedBackNumTv.setText(response.getComments());
                talkId=String.valueOf(response.getRid());
            }
        }));
    }

    /**
     * Loads one page of comments, reusing and overwriting the shared request entity. loadType
     * chooses how the page is merged: "first" fills the list, "refresh" replaces it, and "load"
     * appends the next page.
     */
    private void initDataFeedBack(final String id, final String loadType, String rownum, int pagenum) {
        newsFeedBackListRequestEntity.setRownum(rownum);
        newsFeedBackListRequestEntity.setPagenum(pagenum + "");
        newsFeedBackListRequestEntity.setRid(id);
        performRequest(purchasingModel.getRealestateNewsFeedBackList(OwnerRecommdationNewsDetailActivity.this, newsFeedBackListRequestEntity, new GSonRequest.Callback<OwnerRecommdFeedBackListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // Refresh failures leave the footer alone; otherwise the footer is closed with
                // more data still available, so load-more can be retried.
                if (!loadType.equals("refresh")) {
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onResponse(OwnerRecommdFeedBackListResponseEntity response) {
                // An empty page ends the spinner or footer state that matches the request kind;
                // only an empty refresh also clears the adapter.
                if (response.getList().size() != 0) {
                    if (loadType.equals("load")) {
                        list.addAll(response.getList());
                        // Pages advance until currentPage reaches MaxPage. With MaxPage 3: after
                        // the first load currentPage is 2, loading page 2 moves it to 3 with more
                        // available, and loading page 3 closes the footer.
                        if (currentPage >= MaxPage) {
                            currentPage = MaxPage;
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        } else {
                            currentPage++;
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                        // New rows go to both the activity list and the adapter, so the two stay
                        // in step.
                        houseProjectCommentAdapter.addItem(response.getList());
                    } else if (loadType.equals("refresh")) {
                        int allNum = Integer.valueOf(response.getAllrownum());
                        // Rounds up to whole pages of 15: 16 rows give (16 + 14) / 15 = 2, and 0
                        // rows give 0.
                        MaxPage = (allNum + 14) / 15;
                        list.clear();
                        list.addAll(response.getList());
                        currentPage = 2;
                        houseProjectCommentAdapter.clear();
                        houseProjectCommentAdapter.addItem(response.getList());
                        mPtrFrame.refreshComplete();
                        // The footer is reopened even when MaxPage is 1; a later load-more of page
                        // 2 returns an empty page and then closes it.
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    } else {
                        // The "first" load, like a refresh, computes MaxPage from the server's
                        // total row count and a fixed page size of 15. For example, 31 rows give 31 / 15 = 2
                        // with remainder 1, so MaxPage = 3; 30 rows give exactly 2.
                        int allNum = Integer.valueOf(response.getAllrownum());
                        int maxrow = Integer.valueOf("15");
                        if (allNum % maxrow > 0) {
                            MaxPage = allNum / maxrow + 1;
                        } else {
                            MaxPage = allNum / maxrow;
                        }
                        list.clear();
                        list.addAll(response.getList());
                        mPtrFrame.refreshComplete();
                        currentPage = 2;
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        // The first load adds to the adapter without clearing it, so it relies on
                        // the adapter being empty at that point.
                        houseProjectCommentAdapter.addItem(list);
                    }
                    if (houseProjectCommentAdapter != null) {
                        houseProjectCommentAdapter.notifyDataSetChanged();
                    } else {
                        houseProjectCommentAdapter = new HouseProjectCommentAdapter(OwnerRecommdationNewsDetailActivity.this);
                        houseProjectCommentAdapter.addItem(list);
                        mCommentList.setAdapter(houseProjectCommentAdapter);
                    }

                } else {
                    if (loadType.equals("load")) {
                        if (response.getList().size() == 0) {
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else if (loadType.equals("first")) {
                        mPtrFrame.refreshComplete();
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    } else {
                        // An empty refresh result clears the visible comments; an empty first load
                        // only ends the spinner and footer states.
                        houseProjectCommentAdapter.clear();
                        mPtrFrame.refreshComplete();
                    }
                }
            }
        }));

    }


    @Override
    public void onBackPressed() {
        // Back first hides an open reply box; a second press leaves the screen.
        if (mWriteReply.getVisibility() == View.VISIBLE) {
            mWriteReply.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

}
