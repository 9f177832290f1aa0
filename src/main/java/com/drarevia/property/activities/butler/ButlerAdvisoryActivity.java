/*
 * Lists online consultations for one community, with pull-to-refresh and load-more paging.
 * onCreate reads "rid" and "butlerId", prepares page-1 "first" parameters and calls obtainData.
 * Refresh, load-more and an ActivityFinishEvent all reuse the shared mRequestParams, changing its
 * action type and page number before calling obtainData. The callback then branches on the action
 * type it captured. currentPage and MaxPage carry paging state between responses, and the EventBus
 * registration made in onCreate is released in onDestroy.
 */
package com.drarevia.property.activities.butler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.AdvisoryListAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.CircleListEntity;
import com.drarevia.property.entities.request.CircleRequestEntity;
import com.drarevia.property.events.ActivityFinishEvent;
import com.drarevia.property.models.butler.ButlerPageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在线咨询
 */
public class ButlerAdvisoryActivity extends XTActionBarActivity {
    public static final String TAG = "ButlerAdvisoryActivity";

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    private ListView mCircleListView;
    private AdvisoryListAdapter mListAdapter;
    private ButlerPageDataModel mDataModel = new ButlerPageDataModel();

    private ImageView mEmptyImage;
    private CircleRequestEntity mRequestParams = new CircleRequestEntity();
    /**
     * The next page to request; it starts at 2 because first and refresh loads fetch page 1, and
     * it is reset to 2 after every page-1 response.
     */
    private int currentPage = 2;

    private Button btnPost;

    // 当前的小区编号
    private String curCommunityId;
    /**
     * Total page count, recomputed from allrownum on each page-1 response and compared with
     * currentPage on loads.
     */
    private int MaxPage;
    private String butlerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_butler_advisory);
        // Registers so that updateAdvisoryList receives events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        getXTActionBar().setTitleText(R.string.action_online_consult);

        initView();


        //获取小区小区ID
        Intent intent = getIntent();
        curCommunityId = intent.getStringExtra("rid");
        //获取管家ID
        butlerId = intent.getStringExtra("butlerId");
        // "first" mode shows the loading view and, when there are no rows, shows the empty image.
        setRequestParams("first");

        //从后台件获取数据
        obtainData();
    }

    private void initView() {
        mEmptyImage = (ImageView) findViewById(R.id.empty_image);
        btnPost = (Button) findViewById(R.id.btn_post_advisory);
        // Passes the same butler and community ids on to PostAdvisoryActivity.
        btnPost.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("butlerId", butlerId);
            bundle.putString("rid", curCommunityId);
            startActivity(PostAdvisoryActivity.class, bundle);
        });

        // listView部分
        mCircleListView = (ListView) findViewById(R.id.listView);
        mListAdapter = new AdvisoryListAdapter(this);
        // 设置adapter
        mCircleListView.setAdapter(mListAdapter);

        // 刷新框显示
        // header
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        // footer
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // Keeps the refresh header visible for at least 1000 ms even when the response is faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        // 上次刷新时间的参考对象
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCircleListView,
                        header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 100 ms, resets to page 1 in refresh mode and reloads.
                mPtrFrameLayout.postDelayed(() -> {
                    setRequestParams("refresh");
                    obtainData();
                }, 100);
            }
        });


        // 设置底部加载更多事件
        mLoadMoreListViewContainer.setLoadMoreHandler(container -> mLoadMoreListViewContainer.postDelayed(() -> {
            // Only the action type and page number change; the community and row count set by
            // setRequestParams carry over.
            mRequestParams.setActiontype("load");
            mRequestParams.setPagenum(String.valueOf(currentPage));
            obtainData();
            // The footer stays in its loading state until the response or an error sets it.
        }, 500));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAdvisoryList(ActivityFinishEvent event) {
        // Any ActivityFinishEvent, delivered on the main thread, reloads page 1 in refresh mode.
        setRequestParams("refresh");
        obtainData();
    }


    /**
     * 获取数据
     */
    private void obtainData() {
        // Captured before the request because mRequestParams is shared and may be changed by
        // another refresh or load before the callback runs.
        final String actionType = mRequestParams.getActiontype();
        if ("first".equals(mRequestParams.getActiontype())) {
            onShowLoadingView();
        }
        performRequest(mDataModel.attemptCircleList(this, mRequestParams, new GSonRequest.Callback<CircleListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPtrFrameLayout.refreshComplete();
                onLoadingComplete();
                showErrorMsg(error);
                // A failed load keeps the existing rows and leaves load-more enabled so that the
                // user can try again.
                if ("load".equals(actionType)) {
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    return;
                }
                mCircleListView.setVisibility(View.GONE);
                // 显示加载失败图样
                mEmptyImage.setImageResource(R.drawable.error_img);
                mEmptyImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(CircleListEntity entity) {
                mPtrFrameLayout.refreshComplete();
                onLoadingComplete();

                // 没有数据显示无帖子
                if (entity.getList() == null || entity.getList().size() == 0) {
                    // An empty first load shows the empty image. An empty refresh clears the
                    // current rows and an empty load leaves them; both end load-more.
                    if ("first".equals((actionType))) {
                        mCircleListView.setVisibility(View.GONE);
                        mEmptyImage.setImageResource(R.drawable.empty_img);
                        mEmptyImage.setVisibility(View.VISIBLE);
                    } else {
                        if ("refresh".equals(actionType)) {
                            mListAdapter.clear();
                        }
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                } else {
                    mCircleListView.setVisibility(View.VISIBLE);
                    mEmptyImage.setVisibility(View.GONE);
                    // 点击加载更多时
                    if ("load".equals(actionType)) {
                        mListAdapter.addItem(entity.getList());
                        // With MaxPage 3, receiving page 2 moves currentPage to 3 and keeps
                        // load-more open; receiving page 3 pins it at 3 and closes load-more.
                        if (currentPage < MaxPage) {
                            currentPage++;
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        int allrownum = 0;
                        // Page size of 15, matching the rownum sent by setRequestParams.
                        int rownum = Integer.parseInt("15");
                        if (entity.getAllrownum() != null && !"".equals(entity.getAllrownum())) {
                            allrownum = Integer.parseInt(entity.getAllrownum());
                        }
                        // Ceiling division: 31 rows gives 31 / 15 = 2 with a remainder of 1, so 3
                        // pages; 30 rows gives exactly 2.
                        if (allrownum % rownum > 0) {
                            MaxPage = allrownum / rownum + 1;
                        } else {
                            MaxPage = allrownum / rownum;
                        }
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        // More pages are offered only when the total exceeds one page of 15 rows.
                        mLoadMoreListViewContainer.loadMoreFinish(false, allrownum > rownum);
                        // Clearing before adding makes a page-1 response replace the rows rather
                        // than append to them.
                        mListAdapter.clear();
                        mListAdapter.addItem(entity.getList());
                    }
                }
            }
        }));
    }

    // 设置请求参数
    private void setRequestParams(String _type) {
        // Always resets to page 1 with 15 rows per page; used for first, refresh and event-driven
        // reloads.
        mRequestParams.setCommunityid(curCommunityId);
        mRequestParams.setActiontype(_type);
        mRequestParams.setPagenum(String.valueOf(1));

        mRequestParams.setRownum("15");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
