/*
 * Shows a paged list of repair records loaded through RepairDataModel.repairListApi, with
 * pull-to-refresh and load-more paging. The request object params, the next page number pnum and
 * the page limit pnumCount are shared by the refresh handler, the load-more handler,
 * onActivityResult and obtainData. Each caller sets the action type and page number first and then
 * calls obtainData. The action type ("first", "refresh" or "load") decides which loading, error
 * and empty views appear and whether the adapter is cleared before new rows are added. Tapping a
 * row opens RepairDetailActivity for a result, and an OK result reloads from page 1.
 */
package com.drarevia.property.activities.repair;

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
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.RepairEntity;
import com.drarevia.property.entities.RepairListEntity;
import com.drarevia.property.entities.request.BaseListRequestEntity2;
import com.drarevia.property.models.repair.RepairDataModel;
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

public class RepairHistoryActivity extends XTActionBarActivity implements View.OnClickListener,Drillable {



    /**
     * Binds each RepairEntity to a row_repair_item view, which the cast in bindView requires to be
     * a RepairView, and keeps the activity so a row click can start the detail screen for a
     * result.
     */
    private static class RepairHistoryAdapter extends ListBindAbleAdapter<RepairEntity> {

        private RepairHistoryActivity activity;
        public RepairHistoryAdapter(RepairHistoryActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public View newView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.row_repair_item, viewGroup,
                    false);
        }

        @Override
        public void bindView(final RepairEntity repairEntity, int i, View view) {
            RepairView repairView = (RepairView) view;
            repairView.bindTo(repairEntity ,true, true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 1001 is what onActivityResult checks before reloading the list
                    // when the detail screen returns RESULT_OK.
                    activity.startActivityForResult(RepairDetailActivity.makeIntent(getContext(),repairEntity.getRid()), 1001);
                }
            });
        }
    }

    public static final String TAG = "RepairHistoryActivity";

    private ListView mDataList;

    private RepairHistoryAdapter adapter;
    private PtrClassicFrameLayout mPtrFrameLayout;



    private RepairDataModel mDataModel = new RepairDataModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_repair_history);
        initialize();
    }

    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Holds the action type and page number for the next request; every path changes it in place
     * before obtainData reads it, and the response callbacks read it again.
     */
    private BaseListRequestEntity2 params  = new BaseListRequestEntity2();
    /**
     * Next page to request: reset to 1 on refresh and advanced by one after each response that
     * returns rows.
     */
    private int pnum = 1;
    /**
     * Value from StringUtils.getAllPageNum for the row total of the latest response; it stays 0
     * until a response arrives, so the pnum check in load-more fails before then.
     */
    private int pnumCount = 0;

    private void initialize() {
        params.setActiontype("first");
        params.setPagenum("1");
        // Row count per page; this 15 matches the literal in onResponse that decides whether more
        // pages may follow.
        params.setRownum("15");
        getXTActionBar().setTitleText("报修历史");
        adapter = new RepairHistoryAdapter(this);
        mDataList = (ListView) findViewById(R.id.list);
        mDataList.setAdapter(adapter);
        mPtrFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mDataList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With rows on screen a refresh keeps them visible until the reply; with
                        // an empty list it acts as a first load, so the loading, error and empty
                        // views are used.
                        if(adapter.getCount()!=0){
                            pnum =1;
                            params.setActiontype("refresh");
                            params.setPagenum(pnum+"");
                        }else{
                            pnum =1;
                            params.setActiontype("first");
                            params.setPagenum(pnum+"");
                        }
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
                        if(adapter.getCount()!=0){
                            // Example: pnumCount is 3; after page 1 pnum is 2, so pages 2 and 3
                            // are fetched, then pnum is 4 and the footer is told there is nothing
                            // more.
                            if(pnum<=pnumCount){
                                params.setPagenum(pnum+"");
                                params.setActiontype("load");
                                obtainData();
                            }else{
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                return;
                            }
                        }else{
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            return;
                        }
                        // Reached only after a load request has been sent; the reply's own
                        // loadMoreFinish call then sets the footer's final state.
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });
        obtainData();
    }



    @Override
    public void onClick(View view) {
    }

    /**
     * Sends the request built from params; the callbacks read params again, so its action type at
     * reply time chooses the branch.
     */
    private void obtainData(){
        if("first".equals(params.getActiontype())){
            onShowLoadingView();
        }
        performRequest(mDataModel.repairListApi(this, params, new GSonRequest.Callback<RepairListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // Only a first load replaces the screen with an error view whose reload repeats
                // the request; refresh and load errors show just the message.
                if("first".equals(params.getActiontype()))
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            obtainData();
                        }
                    });
            }
            @Override
            public void onResponse(RepairListEntity response) {
                // Updated from every reply, even an empty one, before any branch runs.
                pnumCount = StringUtils.getAllPageNum(response.getAllrownum());
                if("first".equals(params.getActiontype()))
                    onLoadingComplete();
                List<RepairEntity> list = response.getList();
                if(list != null&&list.size() != 0){
                    // Refresh and first load replace the list, while load appends to it.
                    if("refresh".equals(params.getActiontype())||"first".equals(params.getActiontype())){
                        adapter.clear();
                    }
                    pnum++;
                    // More pages may follow only when a full page came back: 15 rows gives true, 9
                    // rows gives false.
                    mLoadMoreListViewContainer.loadMoreFinish(false, (list.size()>= Integer.parseInt("15")));
                    adapter.addItem(list);
                }else if("first".equals(params.getActiontype())){
                    onShowEmptyView(new OnReloadListener() {
                        @Override
                        public void onReload() {
                            obtainData();
                        }
                    });
                }else{
                    // An empty refresh clears the list without showing the empty view; an empty
                    // load just stops the footer.
                    if("refresh".equals(params.getActiontype())){
                        adapter.clear();
                    }
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload restarts at page 1 like a pull-to-refresh.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            pnum = 1;
            params.setActiontype(adapter.getCount() != 0 ? "refresh" : "first");
            params.setPagenum("" + pnum);
            obtainData();
        }
    }

    @Override
    public Intent makeDrillIntent(String s, String s1) {
        // Packs a record id and a source string as the extras rid and source of a drill-down
        // intent.
        Intent intent = new Intent();
        intent.putExtra("rid",s);
        intent.putExtra("source",s1);
        return intent;
    }


    @Override
    public String setTag() {
        return TAG;
    }
}
