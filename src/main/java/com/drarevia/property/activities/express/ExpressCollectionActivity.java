/*
 * Shows a paged list of parcels held for collection, with pull-to-refresh, load-more paging and a
 * per-row button to confirm pickup. One shared ExpressParamsEntity carries the action type and
 * page number to getExpressData, which sends the list request through ExpressDataModel and merges
 * each response into the items list that the adapter also displays. The refresh and load-more
 * handlers each set the action type and page before calling getExpressData, so the callbacks can
 * tell whether to replace rows, append them or show the empty or error view. Confirming a pickup
 * sends a second request and marks the matching rows as taken in place.
 */
package com.drarevia.property.activities.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.ExpressEntity;
import com.drarevia.property.entities.ExpressListEntity;
import com.drarevia.property.entities.request.ExpressParamsEntity;
import com.drarevia.property.models.express.ExpressDataModel;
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

/**
 * 功能：快递代收
 */
public class ExpressCollectionActivity extends XTActionBarActivity implements OnReloadListener, Drillable {
    public static final String TAG = ExpressCollectionActivity.class.getSimpleName();
    private ListView mDataList;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Next page to request; set back to 1 by a refresh and increased by one after each response
     * that returns rows.
     */
    private int pageNum = 1;
    /**
     * Page count taken from the last response and used as the upper bound for load-more; 0 until a
     * response arrives.
     */
    private int pnumCount = 0;
    /**
     * Shared and mutated by the first load, refresh, load-more and reload, so its action type and
     * page always reflect the most recent trigger.
     */
    private ExpressParamsEntity params = new ExpressParamsEntity();
    private ExpressCollectionAdapter adapter;
    private ExpressDataModel model = new ExpressDataModel();
    /**
     * The same list instance is handed to the adapter, so clearing or appending here and then
     * calling notifyDataSetChanged updates the rows on screen.
     */
    private List<ExpressEntity> items = new ArrayList<>();

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_express_collection);
        initialize();
    }

    private void initialize() {
        // The first request asks for page 1 with 15 rows; the callback's end-of-list check
        // compares against the same 15.
        params.setActiontype("first");
        params.setPagenum("1");
        params.setRownum("15");
        getXTActionBar().setTitleText("快递代收");
        mDataList = (ListView) findViewById(R.id.exp_list);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, so pulling
                // in mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mDataList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        // With no adapter yet, no first load has returned rows, so a pull sends no
                        // request and only closes the load-more footer.
                        if (adapter != null) {
                            if (adapter.getCount() != 0) {
                                params.setActiontype("refresh");
                            } else {
                                params.setActiontype("first");
                            }
                            params.setPagenum(pageNum + "");
                            getExpressData(params);
                            // The header is closed right after sending, before the response; the
                            // response handler calls refreshComplete again.
                            mPtrFrameLayout.refreshComplete();
                        } else {
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        }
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
                        // Load-more sends a request only while the list has rows and pageNum has
                        // not passed pnumCount. For example, with 3 pages the first response
                        // leaves pageNum at 2, pages 2 and 3 follow, and pageNum 4 stops further
                        // loading.
                        if (adapter.getCount() != 0) {
                            if (pageNum <= pnumCount) {
                                params.setPagenum(pageNum + "");
                                params.setActiontype("load");
                                getExpressData(params);
                            } else {
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                return;
                            }
                        }
                        // Runs right after sending the load request and also when the list is
                        // empty, marking the footer as able to load more until the response
                        // decides otherwise.
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });
        getExpressData(params);
    }

    private void getExpressData(final ExpressParamsEntity params) {
        // The callbacks read the action this request was sent for: a refresh or load-more started
        // meanwhile changes the shared params.
        final String actiontype = params.getActiontype();
        if ("first".equals(actiontype)) {
            // Only the first load uses the full-screen loading view; refresh and load-more rely on
            // the header and footer indicators.
            onShowLoadingView();
        }
        Request request = model.getExpressListApi(this, params, new GSonRequest.Callback<ExpressListEntity>() {

            @Override
            public void onResponse(ExpressListEntity response) {
                if ("first".equals(actiontype)) {
                    onLoadingComplete();
                }
                // Updated on every successful response, even an empty one, from the response's
                // allrownum.
                pnumCount = StringUtils.getAllPageNum(response.getAllrownum());
                if (response.getList() != null && response.getList().size() > 0) {
                    // Refresh and first load replace the rows, while load-more appends to them.
                    if ("refresh".equals(actiontype) || "first".equals(actiontype)) {
                        items.clear();
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                    mPtrFrameLayout.refreshComplete();
                    items.addAll(response.getList());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // The adapter is created only once, on the first response with rows, and
                        // later responses just notify it.
                        adapter = new ExpressCollectionAdapter(items, ExpressCollectionActivity.this);
                        mDataList.setAdapter(adapter);
                    }
                    pageNum++;
                    // The check uses the whole accumulated list, not this page alone. For example,
                    // 12 rows in total turns load-more off, while 30 rows after two pages of 15
                    // leaves it on.
                    mLoadMoreListViewContainer.loadMoreFinish(false, items.size() < Integer.parseInt("15") ? false : true);
                } else {
                    if ("first".equals(actiontype)) {
                        // An empty first load shows the empty view, and its retry re-sends the
                        // same params.
                        onShowEmptyView(new OnReloadListener() {
                            @Override
                            public void onReload() {
                                getExpressData(params);
                            }
                        });
                    } else {
                        if ("refresh".equals(actiontype)) {
                            // An empty refresh clears the rows already shown, while an empty
                            // load-more only stops the footer.
                            items.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                    mPtrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for every failed request, but only a failed first load replaces the
                // screen with the error view; other failures show a message and keep the current
                // rows.
                onLoadingComplete();
                if ("first".equals(actiontype)) {
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            getExpressData(params);
                        }
                    });
                } else {
                    showErrorMsg(error);
                }
            }
        });
        performRequest(request);
    }

    /**
     * Inner class so row clicks can reach the activity's model, items list and dialogs.
     */
    public class ExpressCollectionAdapter extends AdapterBase<ExpressEntity> {

        public ExpressCollectionAdapter(List<ExpressEntity> dataList, Context ctx) {
            super(dataList, ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Views are inflated only when no recycled row is offered, so every field set below
            // must be reset for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.express_list_item, parent, false);
            }

            final ExpressEntity mItem = getItem(position);

            TextView tvNum = ((TextView) obtainViewFromViewHolder(convertView, R.id.tv_order_num));
            TextView tvAddress = ((TextView) obtainViewFromViewHolder(convertView, R.id.tv_person_address));
            TextView tvTime = ((TextView) obtainViewFromViewHolder(convertView, R.id.tv_arrive_time));
            TextView tvArrivalTime = ((TextView) obtainViewFromViewHolder(convertView, R.id.tv_person_arrival_time));
            Button btnPickupOk = ((Button) obtainViewFromViewHolder(convertView, R.id.btn_pickup_ok));
            TextView tvAlreadyPickup = ((TextView) obtainViewFromViewHolder(convertView, R.id.tv_already_pickup));
            tvNum.setText(mItem.getNumber());
            tvAddress.setText(mItem.getAddress());
            tvArrivalTime.setText(mItem.getTime());
            // Status "0" shows the confirm button and the pickup password; status "1" hides the
            // button and shows the pickup time or blank. Any other status leaves the recycled
            // row's visibility and texts unchanged.
            if (mItem.getStatus().equals("0")) {
                btnPickupOk.setVisibility(View.VISIBLE);
                tvAlreadyPickup.setVisibility(View.GONE);
                tvTime.setText("取件密码".concat(mItem.getTakepwd()));
            } else if (mItem.getStatus().equals("1")) {
                btnPickupOk.setVisibility(View.GONE);
                tvAlreadyPickup.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mItem.getTaketime())) {
                    tvTime.setText("");
                } else {
                    tvTime.setText(mItem.getTaketime());
                }

            }


            btnPickupOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first listener only dismisses the dialog. The second logs the "cancel"
                    // event, dismisses, shows a progress dialog and sends the confirmation.
                    showPromptDialog("温馨提示", "请确认您的包裹已经取到！", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            MobclickAgent.onEvent(ExpressCollectionActivity.this, "cancel");
                            sweetAlertDialog.dismissWithAnimation();
                            showProgressDialog();
                            ensurePicup();
                        }
                    });
                }

                private void ensurePicup() {
                    // The request is built with the row's rid, captured when the row was bound.
                    Request request = model.getEnsureEexpressApi(ExpressCollectionActivity.this, mItem.getRid(), new GSonRequest.Callback<ExpressDataModel.ExpressTime>() {
                        @Override
                        public void onResponse(ExpressDataModel.ExpressTime response) {
                            if (items.size() != 0) {
                                for (int i = 0; i < adapter.getCount(); i++) {
                                    // Rows are matched by number, so every row with that number is
                                    // marked as taken with the time from the response.
                                    if (items.get(i).getNumber().equals(mItem.getNumber())) {
                                        items.get(i).setStatus("1");
                                        items.get(i).setTaketime(response.getTaketime());
                                    }
                                }
                            }
                            // The progress dialog is removed on both success and error.
                            adapter.notifyDataSetChanged();
                            removeProgressDialog();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }
                    });

                    performRequest(request);

                }
            });
            return convertView;

        }
    }

    @Override
    public void onReload() {
        // Re-sends the current shared params, whatever action type and page the last trigger left
        // in them.
        getExpressData(params);
    }

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        // The intent has no target component; it only carries rid and source as extras for the
        // caller to complete.
        Intent i = new Intent();
        i.putExtra("rid", rid);
        i.putExtra("source", source);
        return i;
    }
}
