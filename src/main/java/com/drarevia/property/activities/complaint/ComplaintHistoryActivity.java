/*
 * Shows a paged list of complaint history with pull-to-refresh and load-more, and every fetch goes
 * through obtainData. The screens share state in params (action type, page number, 15 rows per
 * page), in pnum (the next page) and in pnumCount (the total pages from the last response). The
 * pull handler, the load-more handler and onActivityResult set this state and then call
 * obtainData, whose callbacks branch on the action type. "first" drives the full-screen loading,
 * error and empty views, "refresh" and "first" replace the list, and "load" appends to it. Tapping
 * a row opens the detail screen for a result, and an OK result reloads from page 1.
 */
package com.drarevia.property.activities.complaint;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.RepairView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.RepairEntity;
import com.drarevia.property.entities.RepairListEntity;
import com.drarevia.property.entities.request.BaseListRequestEntity2;
import com.drarevia.property.models.complaint.ComplaintDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ComplaintHistoryActivity extends XTActionBarActivity implements View.OnClickListener {
    public static final String TAG = "RepairHistoryActivity";
    private ComplaintDataModel mDataModel = new ComplaintDataModel();
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mDataList;
    private RepairHistoryAdapter adapter;

    private BaseListRequestEntity2 params = new BaseListRequestEntity2();

    /**
     * pnum starts at 1, grows by one per non-empty response and goes back to 1 on refresh;
     * pnumCount is 0 until the first success, so load-more never requests before then.
     */
    private int pnum = 1;
    private int pnumCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_repair_history);
        initialize();
    }

    private void initialize() {
        params.setActiontype("first");
        params.setPagenum("" + pnum);
        // The page size is 15 rows, and onResponse compares against the same 15 to decide whether
        // more pages may follow.
        params.setRownum("15");
        getXTActionBar().setTitleText("投诉历史");
        adapter = new RepairHistoryAdapter(this);
        mDataList = (ListView) findViewById(R.id.list);
        mDataList.setAdapter(adapter);

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // 设置下拉刷新的时候，最小的持续时间，如果太快止损，会看不见
        mPtrFrameLayout.setLoadingMinTime(1000);
        // 设置刷新时间依赖的对象，可以直接传入 activity 等上下文对象，控件内部会自动获取唯一id，用于记录刷新时间
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mDataList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms this restarts at page 1, using "first" when the list is empty so an
                // empty list still gets the full-screen views; refreshComplete runs right after
                // the request is queued, so the header closes without waiting for the response.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pnum = 1;
                        if(adapter.getCount()!=0){
                            params.setActiontype("refresh");
                        }else{
                            params.setActiontype("first");
                        }
                        params.setPagenum("" + pnum);
                        obtainData();
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Requests only when the list is non-empty and the next page is within the
                        // total; for example, with pnumCount 3 and pnum 4 no request is sent, yet
                        // the footer still finishes with has-more true, and a response may finish
                        // it again.
                        if (adapter.getCount() != 0 && pnum <= pnumCount) {
                            params.setPagenum("" + pnum);
                            params.setActiontype("load");
                            obtainData();
                        }
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });

        obtainData();
    }

    private void obtainData() {
        // Only "first" uses the full-screen loading view; refresh and load rely on the pull header
        // and the footer.
        if("first".equals(params.getActiontype())) {
            // 显示等待框
            onShowLoadingView();
        }
        performRequest(mDataModel.complaintListApi(this, params, new GSonRequest.Callback<RepairListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // The error message always shows, but only "first" replaces the screen with an
                // error view; refresh and load keep the current rows.
                if("first".equals(params.getActiontype())) {
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            obtainData();
                        }
                    });
                }
            }

            @Override
            public void onResponse(RepairListEntity response) {
                // The total page count is recomputed from allrownum on each success through
                // StringUtils.getAllPageNum.
                pnumCount = StringUtils.getAllPageNum(response.getAllrownum());
                if("first".equals(params.getActiontype())) {
                    onLoadingComplete();
                }
                List<RepairEntity> items = response.getList();
                // For example, a first page of 15 rows clears the list, moves pnum to 2 and keeps
                // load-more on; a page of 7 rows appends them and turns load-more off.
                if (items != null && items.size() != 0) {
                    if("refresh".equals(params.getActiontype())||"first".equals(params.getActiontype())){
                        adapter.clear();
                    }
                    pnum += 1;
                    mLoadMoreListViewContainer.loadMoreFinish(false, items.size() >= Integer.parseInt("15"));
                    adapter.addItem(items);
                } else {
                    // An empty "refresh" clears the current items; an empty "load" keeps them. Both
                    // stop load-more.
                    if("first".equals(params.getActiontype())) {
                        onShowEmptyView(new OnReloadListener() {
                            @Override
                            public void onReload() {
                                obtainData();
                            }
                        });
                    }else{
                        if("refresh".equals(params.getActiontype())){
                            adapter.clear();
                        }
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                }
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code the list rows use to open the detail screen. The reload restarts
        // at page 1 like a pull-to-refresh.
        if (requestCode == 1001) {
            if(resultCode==RESULT_OK){
                pnum = 1;
                params.setActiontype(adapter.getCount() != 0 ? "refresh" : "first");
                params.setPagenum("" + pnum);
                obtainData();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * The adapter is static but holds the activity explicitly so that a row click can start the
     * detail screen for a result.
     */
    private static class RepairHistoryAdapter extends ListBindAbleAdapter<RepairEntity> {
        private ComplaintHistoryActivity activity;

        public RepairHistoryAdapter(ComplaintHistoryActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            return inflater.inflate(R.layout.row_repair_item, parent, false);
        }

        @Override
        public void bindView(final RepairEntity item, int position, View view) {
            // The cast requires the root of row_repair_item to be a RepairView.
            RepairView repairView = (RepairView) view;
            repairView.bindTo(item, true, false);
            // The listener is set again on every bind so that a recycled row opens the item it now
            // shows, with request code 1001, which onActivityResult checks.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivityForResult(ComplaintDetailActivity.makeIntent(getContext(), item.getRid()), 1001);
                }
            });
        }
    }

}
