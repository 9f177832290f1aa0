/*
 * Shows a paged consultation history with pull-to-refresh and load-more. All requests share one
 * params object, whose action type ("first", "refresh" or "load") decides which loading, error and
 * empty views appear and whether existing rows are cleared. obtainData sends the request. Its
 * callback records the total page count in pnumCount and advances pnum after each non-empty page.
 * It then maps each consultation onto a RepairEntity so the list can reuse the repair row view.
 * Refresh resets to page 1, and load-more requests page pnum only while pnum does not exceed
 * pnumCount. Tapping a row opens ConsultDetailActivity with that item's id.
 */
package com.drarevia.property.activities.consultation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.RepairView;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ConsultListEntity;
import com.drarevia.property.entities.RepairEntity;
import com.drarevia.property.entities.request.BaseListRequestEntity2;
import com.drarevia.property.models.consultation.ConsultationDataModel;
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

public class ConsultHistoryActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = "ConsultHistoryActivity";


    private ListView mDataList;

    private RepairHistoryAdapter adapter;

    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    private PtrClassicFrameLayout mPtrFrameLayout;

    private ConsultationDataModel mDataModel = new ConsultationDataModel();

    /**
     * This one object is mutated by initialize, refresh and load-more. The callbacks read its
     * action type when the response arrives.
     */
    private BaseListRequestEntity2 params = new BaseListRequestEntity2();

    //current page
    private int pnum = 1;

    //the page number of all
    private int pnumCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_repair_history);
        initialize();
    }

    private void initialize() {

        // The opening request is "first" for page 1 with 15 rows. That 15 matches the full-page
        // test in onResponse.
        params.setActiontype("first");
        params.setPagenum(pnum + "");
        params.setRownum("15");


        getXTActionBar().setTitleText("咨询记录");

        adapter = new RepairHistoryAdapter(this);

        mDataList = findViewById(R.id.list);
        mDataList.setAdapter(adapter);

        mPtrFrameLayout = findViewById(R.id.ptr_frame);

        mLoadMoreListViewContainer = findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();

        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // The refresh header stays visible for at least 1000 ms, even if the request finishes
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mDataList, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page resets to 1. The action is "refresh" when rows exist, so the
                        // response replaces them. It is "first" on an empty list, so the
                        // full-screen loading, error and empty views are used instead.
                        pnum = 1;
                        if (adapter.getCount() != 0) {
                            params.setActiontype("refresh");
                        } else {
                            params.setActiontype("first");
                        }
                        params.setPagenum(pnum + "");
                        obtainData();
                        // This runs right after obtainData returns, so the header closes without
                        // waiting for the response.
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
                        // A later page is requested only if rows are shown and pages remain. For
                        // example, with pnumCount 3, the first page leaves pnum at 2, pages 2 and
                        // 3 load, and then pnum 4 stops further requests.
                        if (adapter.getCount() != 0) {
                            if (pnum <= pnumCount) {
                                params.setPagenum(pnum + "");
                                params.setActiontype("load");
                                obtainData();
                            }
                        }
                        // The footer is marked finished with more-available on every attempt, even
                        // when no request was sent. A response then calls loadMoreFinish again
                        // with its own result.
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });

        obtainData();


    }

    private void obtainData() {
        // Only the first load covers the screen with the loading view. Refresh and load-more rely
        // on the header and footer instead.
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }
        Request<?> requestApi = mDataModel.consultationListApi(this, params,
                new GSonRequest.Callback<ConsultListEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        // Errors always produce a message. The full-screen error view with retry
                        // appears only for "first", so a failed refresh or load keeps the rows
                        // already listed.
                        if ("first".equals(params.getActiontype())) {
                            onShowErrorView(error, new OnReloadListener() {
                                @Override
                                public void onReload() {
                                    obtainData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(ConsultListEntity response) {
                        // The total page count is recomputed from the server's total row count on
                        // every successful response.
                        pnumCount = StringUtils.getAllPageNum(response.getAllrownum());  //设置总页数
                        if ("first".equals(params.getActiontype())) {
                            onLoadingComplete();
                        }
                        List<ConsultListEntity.ListBean> pushlist = response.getList();
                        if (pushlist != null && pushlist.size() != 0) {
                            if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {
                                adapter.clear();
                            }
                            // pnum advances only after a page that actually contained rows, so an
                            // empty reply does not skip a page number.
                            pnum++;
                            // A full page hints that more may follow. For example, 15 rows gives
                            // true, while 9 rows gives false and the footer stops offering more.
                            mLoadMoreListViewContainer.loadMoreFinish(false, pushlist.size() >= Integer.parseInt("15") ? true : false);
                            List<RepairEntity> repairEntities = new ArrayList<>();
                            for (ConsultListEntity.ListBean t : pushlist) {
                                RepairEntity entity = new RepairEntity();
                                // Each consultation field is copied into the RepairEntity slot
                                // that the repair row displays; for example, consultid becomes
                                // rid, the key the row click passes on.
                                entity.setRid(t.getConsultid());
                                entity.setHousename(t.getCommunityname());
                                entity.setHouseid(t.getEstateid());
                                entity.setEvaluatetime(t.getSubtime());
                                entity.setPhotos(t.getPicarr());
                                entity.setRcontent(t.getContent());
                                entity.setRstatusvalue(t.getStatus());
                                // Consultations always carry "0" here, since the list has no
                                // recommendation data.
                                entity.setIscommend("0");
                                repairEntities.add(entity);
                            }
                            adapter.addItem(repairEntities);
                        } else {
                            // An empty later page ends load-more and keeps the rows already
                            // shown; an empty refresh clears them.
                            if ("first".equals(params.getActiontype())) {
                                // The empty view's reload sends the same params again, which are
                                // still "first" for page 1.
                                onShowEmptyView(new OnReloadListener() {
                                    @Override
                                    public void onReload() {
                                        obtainData();
                                    }
                                });
                            } else {
                                if ("refresh".equals(params.getActiontype())) {
                                    adapter.clear();
                                }
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                        }
                    }
                });
        performRequest(requestApi);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning with request code 1001 and RESULT_OK re-sends whatever action type and page
        // number params currently hold.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
            obtainData();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Each row is inflated from row_repair_item and cast to RepairView in bindView, so that
     * layout's root must be a RepairView.
     */
    private static class RepairHistoryAdapter extends ListBindAbleAdapter<RepairEntity> {

        private Activity activity;


        public RepairHistoryAdapter(Activity context) {
            super(context);
            this.activity = context;
        }

        @Override
        public View newView(LayoutInflater layoutInflater, int pos, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.row_repair_item, viewGroup, false);
        }

        @Override
        public void bindView(final RepairEntity item, int pos, View view) {
            ((RepairView) view).bindTo(item, true, false);
            // A new listener is set on every bind, so a recycled row view always opens the item it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, ConsultDetailActivity.class);
                    // ConsultDetailActivity reads this "rid" extra in fetchDetail to request the
                    // record.
                    intent.putExtra("rid", item.getRid());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
