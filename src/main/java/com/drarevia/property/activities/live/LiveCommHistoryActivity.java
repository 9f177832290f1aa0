/*
 * Shows a paged list of history records fetched from the server, with pull-to-refresh and
 * load-more. requestRefreshData sends one request per call, and its callback branches on an action
 * string: "first" is the initial load with full-screen loading, empty and error views, "refresh"
 * reloads page 1, and "load" appends the next page. The record list, currentPage and MaxPage are
 * shared state that first and refresh reset and load advances. Tapping a row opens
 * LiveCommDetailActivity with that row's activity id.
 */
package com.drarevia.property.activities.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.CommHistoryResponseEntity;
import com.drarevia.property.entities.CommHistoryResponseEntity.CommHistoryResponse;
import com.drarevia.property.entities.request.VisitorHistoryRequestEntity;
import com.drarevia.property.models.live.CommDetailModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveCommHistoryActivity extends XTActionBarActivity implements Drillable {
    private static final String TAG = LiveCommHistoryActivity.class.getSimpleName();

    /**
     * Builds an intent that carries only the rid and source extras; no target class or action is
     * set here.
     */
    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Supplies attemptHistory, which builds the request that requestRefreshData passes to
     * performRequest.
     */
    private CommDetailModel mDataModel = new CommDetailModel();
    private PtrClassicFrameLayout mPtrFrameLayout;
    private ListView mList;
    private HistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before the
        // first request because the callbacks use mPtrFrameLayout and loadMoreListViewContainer.
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_visitor_history);
        initActionBar();
        initView();
        requestRefreshData("first", "15", 1);
    }
    /**
     * Backing list handed to HistoryAdapter; it is cleared and refilled in place, so the adapter
     * keeps reading the same list object.
     */
    private List<CommHistoryResponse> visitorHistoryResponse = new ArrayList<>();
    /**
     * Next page to request on load-more; it starts at 2 because first and refresh always fetch
     * page 1.
     */
    private int currentPage = 2;
    /**
     * Total page count from the last first or refresh response; it stays 0 until one arrives.
     */
    private int MaxPage;

    /**
     * @param pageNum 传来的currentPage
     */
    private void requestRefreshData(final String mPtarget, String rowCount, final int pageNum) {
        // Only the initial load shows the full-screen loading view; refresh and load use the pull
        // header and the list container instead.
        if (mPtarget.equals("first")){
            onShowLoadingView();
        }
        // Every call asks for 15 rows, the same 15 used as the page size when MaxPage is computed.
        VisitorHistoryRequestEntity entity = new VisitorHistoryRequestEntity();
        entity.setActiontype(mPtarget);
        entity.setRownum(rowCount);
        entity.setPagenum(String.valueOf(pageNum));
        Request request = mDataModel.attemptHistory(this, entity, new GSonRequest.Callback<CommHistoryResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // The first load shows the error view; a failed refresh or load ends its loading
                // state.
                if (mPtarget.equals("first")) {
                    onLoadingComplete();
                    mPtrFrameLayout.setVisibility(View.GONE);
                    onShowErrorView(e, () -> requestRefreshData("first", "15", 1));
                } else if (mPtarget.equals("refresh")) {
                    mPtrFrameLayout.refreshComplete();
                } else if (mPtarget.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onResponse(CommHistoryResponseEntity response) {
                // Any response makes the list visible again after an error or empty view hid it;
                // an empty first load hides it again below.
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                if (mPtarget.equals("first")) {
                    onLoadingComplete();
                }
                if (response.getList() != null && response.getList().size() > 0) {
                    int totalNum, pageSize;
                    // Load-more appends the page and then advances. With MaxPage 3, loading page 2
                    // moves currentPage to 3 and keeps load-more on; loading page 3 fails 3 < 3,
                    // so currentPage stays 3 and load-more is switched off.
                    if (mPtarget.equals("load")) {
                        visitorHistoryResponse.addAll(response.getList());
                        if (currentPage < MaxPage) {
                            currentPage += 1;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // First and refresh replace the list. A missing or empty total row count
                        // gives pageSize 0, so MaxPage becomes 0 and load-more is turned off.
                        if (response.getAllrownum() == null || "".equals(response.getAllrownum())) {
                            totalNum = 0;
                            pageSize = 0;
                        } else {
                            totalNum = Integer.parseInt(response.getAllrownum());
                            pageSize = Integer.parseInt("15");
                        }
                        // Ceiling division: 31 rows at 15 per page gives 31 / 15 = 2 with
                        // remainder 1, so MaxPage is 3; 30 rows divide evenly, giving 2.
                        if (pageSize == 0) {
                            MaxPage = 0;
                        } else if (totalNum % pageSize > 0) {
                            MaxPage = totalNum / pageSize + 1;
                        } else {
                            MaxPage = totalNum / pageSize;
                        }
                        visitorHistoryResponse.clear();
                        visitorHistoryResponse.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        // Resets paging so the next load-more asks for page 2; load-more stays on
                        // only when the total exceeds one page, as 31 > 15 does.
                        currentPage = 2;
                        loadMoreListViewContainer.loadMoreFinish(false, totalNum > pageSize);
                    }
                    // The adapter is created on the first non-empty response and reused
                    // afterwards; notifyDataSetChanged redraws it from the shared list.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new HistoryAdapter(visitorHistoryResponse, LiveCommHistoryActivity.this);
                        mList.setAdapter(mAdapter);
                    }
                } else {
                    // An empty page means something different per action: no data at all on the
                    // first load, no further pages on load-more, and an emptied history on
                    // refresh.
                    switch (mPtarget) {
                        case "first":
                            mPtrFrameLayout.setVisibility(View.GONE);
                            onShowEmptyView(() -> requestRefreshData("first", "15", 1));
                            break;
                        case "load":
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                            break;
                        case "refresh":
                            // Clears the old rows so the list matches the empty server result.
                            visitorHistoryResponse.clear();
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mPtrFrameLayout.refreshComplete();
                            break;
                    }
                }
            }
        });
        // The callbacks run when the response arrives, after this method has returned.
        performRequest(request);
    }

    private void initView() {
        mList = (ListView) findViewById(R.id.listView);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so the position indexes visitorHistoryResponse;
                // the detail screen receives its activity id as rid.
                CommHistoryResponse item = (CommHistoryResponse) parent.getItemAtPosition(position);
                Intent intent = new Intent(LiveCommHistoryActivity.this, LiveCommDetailActivity.class);
                intent.putExtra("rid", item.getActivityid());
                startActivity(intent);
            }
        });
        initRefreshView();
    }

    private LoadMoreListViewContainer loadMoreListViewContainer;

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The pull header stays in its loading state for at least 1000 ms, even when the response
        // is faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        // The header's last-update time is kept under a key tied to this activity.
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the list itself is scrolled to its top, so pulling
                // mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both branches reload page 1 with the refresh action.
                if (visitorHistoryResponse.size() == 0) {
                    requestRefreshData("refresh", "15", 1);
                } else {
                    requestRefreshData("refresh", "15", 1);
                }
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                // Load-more is ignored while the list is empty, so it runs only after a first or
                // refresh load has filled it.
                if (visitorHistoryResponse.size() != 0) {
                    requestRefreshData("load", "15", currentPage);
                }
            }
        });
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("报名历史");
        getXTActionBar().setTitleTextSize(15);
    }

    /**
     * Binds each history record to a row view, inflating a row only when no recycled view is
     * supplied.
     */
    private class HistoryAdapter extends AdapterBase<CommHistoryResponse> {

        public HistoryAdapter(List<CommHistoryResponse> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_comm_history_list_item, parent, false);
            }
            CommHistoryResponse item = getItem(position);
            TextView title_text = obtainViewFromViewHolder(convertView, R.id.edit_input);
            TextView time_text = obtainViewFromViewHolder(convertView, R.id.time_text);
            TextView content_text = obtainViewFromViewHolder(convertView, R.id.content_text);
            TextView people_text = obtainViewFromViewHolder(convertView, R.id.people_text);
            TextView phone_text = obtainViewFromViewHolder(convertView, R.id.phone_text);
            TextView address_text = obtainViewFromViewHolder(convertView, R.id.address_text);
            // A null item leaves a recycled row showing its previous contents.
            if (item != null) {
                title_text.setText(item.getTitle());
                content_text.setText(item.getEnrolldesc());
                people_text.setText(item.getLinkperson());
                phone_text.setText(item.getLinktel());
                address_text.setText(item.getEstatename());
                // An empty time is shown as is; any other value is formatted by
                // StringUtils.getNewDate.
                if (TextUtils.isEmpty(item.getTime())) {
                    time_text.setText(item.getTime());
                } else {
                    time_text.setText(StringUtils.getNewDate(item.getTime()));
                }

            }
            return convertView;
        }
    }
}
