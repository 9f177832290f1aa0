/*
 * Lists live sessions in a RecyclerView, 15 per page, with pull-to-refresh and load-more.
 * requestLiveList serves the first load, refreshes and further pages alike. It moves mPage ahead
 * before sending and restores the old value if the request fails. Tapping a session sends a
 * view-count request without waiting for it and opens ClassroomActivity with the session's roomId.
 */
package com.drarevia.property.activities.livestream;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.LiveStreamListResponseEntity;
import com.drarevia.property.entities.request.LiveClickRequestEntity;
import com.drarevia.property.entities.request.LiveStreamRequestEntity;
import com.drarevia.property.models.livestream.LiveStreamDateModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课堂列表：15 条一页，下拉刷新、上拉加载；点一场直播记一次观看并进入直播间（ClassroomActivity）
 */
public class LiveStreamActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = LiveStreamActivity.class.getSimpleName();
    /**
     * Sent as the page size and also parsed back to an int to tell whether the last page has been
     * reached.
     */
    private static final String ROW_NUM = "15";

    private LiveStreamDateModel mDataModel = new LiveStreamDateModel();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rvLive;
    private LiveStreamAdapter mAdapter;
    /**
     * The last page requested; rolled back when a request fails.
     */
    private int mPage = 1;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_live_stream);
        getXTActionBar().setTitleText("直播课堂");
        initView();
        // The full-screen loading view is used only for the first load; success clears it and
        // failure replaces it with the error view.
        onShowLoadingView();
        requestLiveList("first");
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(this);
        rvLive = findViewById(R.id.rv_live);
        rvLive.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LiveStreamAdapter(new ArrayList<>());
        // The adapter is bound first so that setEmptyView and load-more can attach to rvLive.
        mAdapter.bindToRecyclerView(rvLive);
        mAdapter.setEmptyView(R.layout.empty_view, rvLive);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LiveStreamListResponseEntity.ListBean item = mAdapter.getItem(position);
            if (item != null) {
                openClassroom(item);
            }
        });
        mAdapter.setOnLoadMoreListener(() -> requestLiveList("load"), rvLive);
    }

    @Override
    public void onRefresh() {
        requestLiveList("refresh");
    }

    /**
     * state is "first", "refresh" or "load"; only "load" asks for the next page and appends.
     */
    private void requestLiveList(final String state) {
        // Saved so that a failed request can restore the page counter.
        final int previousPage = mPage;
        // For example, with mPage at 3, "load" requests page 4, while "first" or "refresh" request
        // page 1.
        mPage = "load".equals(state) ? mPage + 1 : 1;
        LiveStreamRequestEntity entity = new LiveStreamRequestEntity();
        entity.setPagenum(String.valueOf(mPage));
        entity.setRownum(ROW_NUM);
        performRequest(mDataModel.getuserlivelistapi(this, entity, new GSonRequest.Callback<LiveStreamListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPage = previousPage;
                refreshLayout.setRefreshing(false);
                if ("first".equals(state)) {
                    // Only the first load shows the full error view, and its retry repeats the
                    // first load.
                    onShowErrorView(error, () -> requestLiveList("first"));
                } else {
                    if ("load".equals(state)) {
                        // Ends the load-more footer's busy state so that scrolling can trigger the
                        // next page again.
                        mAdapter.loadMoreComplete();
                    }
                    showErrorMsg(error);
                }
            }

            @Override
            public void onResponse(LiveStreamListResponseEntity response) {
                refreshLayout.setRefreshing(false);
                onLoadingComplete();
                // A null list counts as empty, so the empty view appears and the size check below
                // still works.
                List<LiveStreamListResponseEntity.ListBean> list = response.getList() == null
                        ? new ArrayList<>() : response.getList();
                if ("load".equals(state)) {
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(list);
                } else {
                    // First load and refresh replace the data instead of appending.
                    mAdapter.setNewData(list);
                }
                // A short page means there is no more data. For example, 15 rows keep load-more on
                // and 9 rows end it. A final page of exactly 15 costs one extra load that returns
                // 0 rows and then ends.
                if (list.size() < Integer.parseInt(ROW_NUM)) {
                    mAdapter.loadMoreEnd();
                } else {
                    // Turns load-more back on, e.g. after a refresh that follows a page which had
                    // ended it.
                    mAdapter.setEnableLoadMore(true);
                }
            }
        }));
    }

    /**
     * 记一次观看（结果不影响进入），再进入直播间
     */
    private void openClassroom(LiveStreamListResponseEntity.ListBean item) {
        LiveClickRequestEntity clickRequest = new LiveClickRequestEntity();
        clickRequest.setRid(item.getRid());
        // Both callbacks are empty, so the count request's result is ignored.
        performRequest(mDataModel.liveClickThroughCount(this, clickRequest, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
            }
        }));
        // Starts at once, without waiting for the count request.
        Intent intent = new Intent(this, ClassroomActivity.class);
        intent.putExtra("roomId", item.getRoomid());
        startActivity(intent);
    }

    private class LiveStreamAdapter extends BaseQuickAdapter<LiveStreamListResponseEntity.ListBean, BaseViewHolder> {

        LiveStreamAdapter(List<LiveStreamListResponseEntity.ListBean> data) {
            super(R.layout.list_item_live_stream, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveStreamListResponseEntity.ListBean item) {
            AlbumDisplayUtils.displayRecommendAlbumFromCDN((ImageView) helper.getView(R.id.iv_live_cover), item.getPic(), 0, 0);
            helper.setText(R.id.tv_live_title, item.getTitle())
                    .setText(R.id.tv_live_time, String.format("开播时间：%s", TextUtil.subTimeLast3(item.getStarttime())));
        }
    }
}
