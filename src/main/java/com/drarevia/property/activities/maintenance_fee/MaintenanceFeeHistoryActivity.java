/*
 * Lists the user's past property-fee payments in pages, with pull-to-refresh and load-more paging.
 * A single mutable MaintenanceFeeHistoryRequestEntity carries the action type ("first" or "load"),
 * the page number and the row count. Each caller sets these fields before calling
 * requestRefreshData, whose callback either replaces or appends to historyLists. The callback also
 * sets the total page count and advances pnum. The load-more handler compares pnum with that page
 * count to decide whether another page is fetched.
 */
package com.drarevia.property.activities.maintenance_fee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.MaintenanceFeeHistoryResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.MaintenanceFeeHistoryRequestEntity;
import com.drarevia.property.models.maintenance_fee.MaintenanceFeeHistoryModel;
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

public class MaintenanceFeeHistoryActivity extends XTActionBarActivity implements OnReloadListener, Drillable {

    /**
     * Returned by setTag.
     */
    private final static String TAG = MaintenanceFeeHistoryActivity.class.getSimpleName();

    private final static String EXTRA_TITLE = "extra.title";

    private LoadMoreListViewContainer loadMoreListViewContainer;

    private PtrClassicFrameLayout mPtrFrameLayout;

    private ListView mHistoryList;

    /**
     * Backing list shared with the adapter; it is cleared on a first load and appended to on later
     * pages, then the adapter is notified.
     */
    private ArrayList<MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse> historyLists = new ArrayList<>();

    private MaintenanceFeeHistoryModel mDataModel = new MaintenanceFeeHistoryModel();

    /**
     * Reused for every request, so whatever fields were last set decide which page and mode the
     * next call sends.
     */
    private MaintenanceFeeHistoryRequestEntity requestEntity = new MaintenanceFeeHistoryRequestEntity();

    private UserInfoEntity userInfoEntity;

    private String uid;

    /**
     * pnumCount holds the total pages reported by the last response; pnum is the next page to ask
     * for, starting at 1 and rising after each non-empty page.
     */
    private int pnumCount = 0;
    private int pnum = 1;

    private MainFeeHistoryAdapter mHistoryAdapter;

    @Override
    public String setTag() {

        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_maintenance_fee_history);
        userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
        uid = userInfoEntity.getUid();
        initActionBar();
        initView();
    }

    private void requestRefreshData() {
        // The type is captured when the request is built and decides clearing, while the loading,
        // error and empty handling read the entity again when the response arrives.
        final String actionType = requestEntity.getActiontype();

        // Only a first load shows the full-screen loading view; later pages rely on the list
        // footer.
        if (requestEntity.getActiontype().equals("first")) {
            onShowLoadingView();
        }
        performRequest(mDataModel.attemptMaintenanceFeeHistory(this, requestEntity, new GSonRequest.Callback<MaintenanceFeeHistoryResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first load shows the error view with a retry that resends the current
                // entity; a failed page load only shows a message.
                if (requestEntity.getActiontype().equals("first")) {
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            requestRefreshData();
                        }
                    });
                } else {
                    showErrorMsg(error);
                }
            }

            @Override
            public void onResponse(MaintenanceFeeHistoryResponseEntity response) {
                if (requestEntity.getActiontype().equals("first")) {
                    onLoadingComplete();
                }
                // The total page count is derived by StringUtils.getAllPageNum from the total row
                // count in the response.
                if (response != null) pnumCount = StringUtils.getAllPageNum(response.getAllrownum());

                // With no rows, a first load shows the empty view with this activity as reload
                // listener, and a page load closes the footer with no more data.
                if (response == null || response.getList().size() == 0) {
                    if (requestEntity.getActiontype().equals("first")) {
                        onShowEmptyView(MaintenanceFeeHistoryActivity.this);
                    } else if (requestEntity.getActiontype().equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                } else {
                    final List<MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse> lists = response.getList();

                    // Only "first" and "load" are set in this class, so in practice a first load
                    // replaces the list and a page load appends.
                    if (actionType.equals("first") || actionType.equals("refresh")) {
                        historyLists.clear();
                    }
                    historyLists.addAll(lists);
                    // The adapter is created on the first non-empty response and reused
                    // afterwards.
                    if (mHistoryAdapter != null) {
                        mHistoryAdapter.notifyDataSetChanged();
                    } else {
                        mHistoryAdapter = new MainFeeHistoryAdapter(historyLists, MaintenanceFeeHistoryActivity.this);
                        mHistoryList.setAdapter(mHistoryAdapter);
                    }

                    mHistoryList.setDividerHeight(0);
                    // check if have more data
                    int rownumListReponse = Integer.parseInt("15");
                    loadMoreListViewContainer.loadMoreFinish(false, response.getList().size() >= rownumListReponse);
                    pnum += 1;
                }
            }
        }));

    }

    @Override
    protected void onResume() {
        // Records an analytics event through the Umeng agent each time the screen resumes.
        MobclickAgent.onEvent(this, "mybill");
        super.onResume();
    }

    private void initView() {

        mHistoryList = (ListView) findViewById(R.id.history_listView);
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        initRefreshView();
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The pull header stays visible for at least 1000 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mHistoryList, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a 100 ms delay, paging is reset to page 1 and sent as a "first" request,
                // so the list is cleared and the full loading view is shown.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                        pnum = 1;
                        requestEntity.setPagenum("1");
                        requestEntity.setActiontype("first");
                        requestEntity.setRownum("15");
                        requestRefreshData();
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Paging is only attempted once the list has items; e.g. with pnumCount 3
                        // and pages 1 to 3 loaded, pnum is 4 and the footer closes with no more
                        // data.
                        if (mHistoryAdapter.getCount() != 0) {
                            if (pnum <= pnumCount) {
                                requestEntity.setActiontype("load");
                                requestEntity.setPagenum(pnum + "");
                                requestRefreshData();
                            } else {
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                                return;
                            }
                        }
                        // Reached both after a page request is sent and when the list is empty; it
                        // marks the footer as finished with more possible, and the response
                        // callback later sets the final state.
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });
        // Initial load of page 1 with 15 rows.
        requestEntity.setActiontype("first");
        requestEntity.setRownum("15");
        requestEntity.setPagenum("1");
        requestRefreshData();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_maintenance_fee_history);
    }

    @Override
    public void onReload() {
        requestRefreshData();
    }

    @Override
    public Intent makeDrillIntent(String ordernum, String title) {
        Intent intent = new Intent();
        intent.putExtra("rid", ordernum);
        intent.putExtra("source", title);
        return intent;
    }

}
