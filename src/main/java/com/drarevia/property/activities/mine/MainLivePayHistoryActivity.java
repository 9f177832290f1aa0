/*
 * Lists orders page by page, with pull-to-refresh and load-more, and routes each row to detail,
 * evaluation, delivery, invoice or cancel flows. onCreate wires the views and sends a "first"
 * request for page 1 of 15 rows. The pull header sends "refresh" and the list footer sends "load"
 * with currentPage; all three go through requestRefreshData. Its callback branches on the action
 * type to replace or append to mDetailResponseList, update currentPage and MaxPage, and finish the
 * matching indicator. MyOderAdapter draws rows from that list, picking buttons by order state, and
 * screens started with request codes 1 and 2 trigger a reload in onActivityResult.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.activities.maintenance_fee.InvoiceNewActivity;
import com.drarevia.property.adapters.PayForGoodsItemsAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.MainOrderListResponseEntity;
import com.drarevia.property.entities.MainOrderListResponseEntity.MainOrderListResponse;
import com.drarevia.property.entities.OrderGoodsList;
import com.drarevia.property.entities.request.DelOrderRequestEntity;
import com.drarevia.property.entities.request.MainOrderListRequestEntity;
import com.drarevia.property.models.live.HotDetailModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.NoScrollGridView;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MainLivePayHistoryActivity extends XTActionBarActivity implements Drillable {

    /**
     * Log tag handed to the base activity through setTag.
     */
    private static final String TAG = MainLivePayHistoryActivity.class.getSimpleName();

    /**
     * Builds the order-list and order-cancel requests; each returned Volley request only runs once
     * passed to performRequest.
     */
    private HotDetailModel mDataModel = new HotDetailModel();
    /**
     * Used as a full-area error or empty image with tap-to-retry rather than as text; hidden at
     * the start of every request.
     */
    private TextView mTypeImg;
    private ListView mEvaluateList;
    private  MyOderAdapter mAdapter;
    /**
     * Backing list given to the adapter when it is created; later responses change this list in
     * place and only call notifyDataSetChanged.
     */
    private List<MainOrderListResponseEntity.MainOrderListResponse> mDetailResponseList =new ArrayList<>();

    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;
    // next page to request on load-more; page 1 comes with the first/refresh request
    private int currentPage = 2;
    /**
     * Total page count, computed only from a "first" response; stays 0 until one with rows
     * arrives.
     */
    private int MaxPage;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_my_order);
        initActionBar();
        initView();
        // Only the "first" action shows the loading view, so the first screen gets a full loader
        // instead of the pull header.
        requestRefreshData("first", "15", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("我的订单");
        // The action bar's left button simply closes the screen.
        getXTActionBar().setLeftOnClickListener(v -> finish());
    }



    private void initView() {
        mTypeImg = (TextView) findViewById(R.id.type_text);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mEvaluateList = (ListView) findViewById(R.id.listView);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        initRefreshView();

        // Request code 1 lets onActivityResult reload the list when the detail screen returns
        // data.
        mEvaluateList.setOnItemClickListener((parent, view, position, id) -> {
            MainOrderListResponse mainOrderListResponse= (MainOrderListResponse) parent.getItemAtPosition(position);
            Intent intent=new Intent(MainLivePayHistoryActivity.this,MainOrderDetailActivity.class);
            intent.putExtra("rid",mainOrderListResponse.getRid());
            intent.putExtra("orderno",mainOrderListResponse.getOrderno());
            intent.putExtra("type",mainOrderListResponse.getType());
            startActivityForResult(intent,1);
        });
    }

    private void initRefreshView() {
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the pull header showing for at least 1000 ms even when the response is faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Refresh is allowed only when mEvaluateList itself can no longer scroll up, i.e.
                // it sits at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mEvaluateList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                requestRefreshData("refresh", "15", 1);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Loading more is pointless before any page has arrived, so an empty list ends the
                // footer with false as its second argument instead of sending a request.
                if (mDetailResponseList.size() > 0) {
                    requestRefreshData("load", "15", currentPage);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        });
    }

    /**
     * Requests a page of orders.
     *
     * @param actionType "first", "refresh" or "load"
     * @param Rownum     rows per page
     * @param pageNum    page to request
     */
    private void requestRefreshData(String actionType, String Rownum, int pageNum) {
        // Clears any earlier error or empty image before a new attempt.
        mTypeImg.setVisibility(View.GONE);
        if ("first".equals(actionType)) {
            onShowLoadingView();
        }
        MainOrderListRequestEntity entity = new MainOrderListRequestEntity();
        entity.setActiontype(actionType);
        entity.setRownum(Rownum);
        entity.setPagenum(pageNum + "");
        Request request = mDataModel.attemptMyOrderList(this, entity, new GSonRequest.Callback<MainOrderListResponseEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On the first load the list area is swapped for the error image, and tapping it
                // repeats the "first" request from page 1.
                onLoadingComplete();
               if (actionType.equals("first")) {
                    onLoadingComplete();
                    mPtrFrameLayout.setVisibility(View.GONE);
                    mTypeImg.setVisibility(View.VISIBLE);
                    mTypeImg.setBackgroundResource(R.drawable.error_img);
                    mTypeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestRefreshData("first", "15", 1);
                        }
                    });
                } else {
                    // Refresh and load keep the current rows and only show the error; load
                    // finishes the footer with true as its second argument, the same value used
                    // when pages remain.
                    showErrorMsg(error);
                    if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    } else if (actionType.equals("refresh")) {
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }

            @Override
            public void onResponse(MainOrderListResponseEntity response) {
                // Runs for every action, so the loader started by "first" is closed however the
                // response branches.
                onLoadingComplete();
                if (response.getList().size() != 0) {
                    if (actionType.equals("first")) {
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                        mDetailResponseList.clear();
                        mDetailResponseList.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        // allrownum must hold a decimal integer string, or Integer.valueOf throws
                        // here.
                        int AllRows = Integer.valueOf(response.getAllrownum());
                        int rows = Integer.valueOf("15");
                        // round the page count up
                        if (AllRows % rows > 0) {
                            // Example: 31 rows at 15 per page gives 31 % 15 = 1, so MaxPage = 2 +
                            // 1 = 3; exactly 30 rows gives MaxPage = 2.
                            MaxPage = AllRows / rows + 1;
                        } else {
                            MaxPage = AllRows / rows;
                        }
                    } else if (actionType.equals("load")) {
                        mDetailResponseList.addAll(response.getList());
                        // Example with MaxPage 3: the load of page 2 moves currentPage to 3 and
                        // keeps the footer; the load of page 3 finds 3 not below 3, keeps
                        // currentPage at 3 and passes false so the footer stops.
                        if (currentPage < MaxPage) {
                            currentPage = currentPage + 1;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // A refresh with rows replaces the list and restarts paging at page 2, but
                        // MaxPage keeps the value from the last "first" response.
                        mDetailResponseList.clear();
                        mDetailResponseList.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                    // The adapter is created lazily on the first response with rows, over the same
                    // list object that later responses modify.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new MyOderAdapter(mDetailResponseList, MainLivePayHistoryActivity.this);
                        mEvaluateList.setAdapter(mAdapter);
                    }
                } else {
                    // An empty page means something different per action. For load it means no
                    // more pages, for refresh it empties the list and stops the header, and for
                    // first it shows the empty image with tap-to-retry.
                    if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (actionType.equals("refresh")) {
                        mDetailResponseList.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mPtrFrameLayout.refreshComplete();
                    } else {
                        mPtrFrameLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.empty_img);
                        mTypeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestRefreshData("first", "15", 1);
                            }
                        });
                    }
                }
            }
        });
        performRequest(request);
    }

    /**
     * Returns an Intent with no target component that carries only the rid and source extras.
     */
    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent=new Intent();
        intent.putExtra("rid",rid);
        intent.putExtra("source",source);
        return intent;
    }

    /**
     * Row adapter for orders; label and rid fields are adapter-wide and rewritten on every bind,
     * and click handlers capture the row's own response object.
     */
    public class MyOderAdapter extends AdapterBase<MainOrderListResponse> {


        /**
         * Labels for the two row buttons, assigned inside the state branches of getView and
         * applied after them.
         */
        private String cancelOrderText, actionText;
        private String mRid;
        private int delid;
        /**
         * Replaced with the current row's goods list on each getView call.
         */
        private ArrayList<OrderGoodsList> goodsLists =new ArrayList<>();

        public MyOderAdapter(List<MainOrderListResponse> objects, Context context) {
            super(objects, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           View view;
            // Inflates a row only when no recycled view is supplied; a recycled view is rebound in
            // full below.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_my_order_list_item, parent, false);
            } else {
                view = convertView;
            }
            final MainOrderListResponse mResponse = getItem(position);
            TextView tvTime = (TextView) obtainViewFromViewHolder(view, R.id.order_time);
            TextView tvStatus = (TextView) obtainViewFromViewHolder(view, R.id.order_type);
            TextView tvMoney = (TextView) obtainViewFromViewHolder(view, R.id.all_money_text);
            TextView cancelOrderBtn = (TextView) obtainViewFromViewHolder(view, R.id.delete_button);
            TextView rightText = (TextView) obtainViewFromViewHolder(view, R.id.deliver_button);
            TextView actionBtn = (TextView) obtainViewFromViewHolder(view, R.id.action_button);
            TextView btnGetInvoice = (TextView) obtainViewFromViewHolder(view, R.id.invoice_button);
            NoScrollGridView goodsList = (NoScrollGridView) obtainViewFromViewHolder(view, R.id.goods_list);
            // Only a non-empty time goes through StringUtils.getNewDate; an empty or null time is
            // set unchanged.
            if(TextUtils.isEmpty(mResponse.getTime())){
                tvTime.setText(mResponse.getTime());
            }else
                tvTime.setText(StringUtils.getNewDate(mResponse.getTime()));
            goodsLists = mResponse.getPlist();
          // A fresh goods adapter is built on each bind, so a recycled row never shows another
          // order's goods.
          PayForGoodsItemsAdapter gAdapter = new PayForGoodsItemsAdapter(goodsLists,mContext);
            goodsList.setAdapter(gAdapter);
            // Tapping any goods cell opens the same detail screen as tapping the row, with request
            // code 1.
            goodsList.setOnItemClickListener((view1, view2, i, l) -> {
                Intent intent = new Intent(mContext,MainOrderDetailActivity.class);
                intent.putExtra("rid",mResponse.getRid());
                intent.putExtra("orderno",mResponse.getOrderno());
                intent.putExtra("type",mResponse.getType());
                startActivityForResult(intent, 1);
            });
            tvMoney.setText(String.format("总计:￥%s",mResponse.getTolprice()));
            actionBtn.setTag(position);
            cancelOrderBtn.setTag(position);
            // State codes drive the row: "00" awaits payment with an enabled pay action, "01" is
            // paid, "02" is completed, "03" and "04" both show as cancelled in grey.
            if ("00".equals(mResponse.getState())){
                tvStatus.setText("待付款");
                tvStatus.setTextColor(getResources().getColor(R.color.colorAccent));
                cancelOrderBtn.setVisibility(View.GONE);
                actionBtn.setVisibility(View.VISIBLE);
                actionBtn.setEnabled(true);
                rightText.setVisibility(View.GONE);
                cancelOrderText = "取消订单";
                actionText ="付款";

            } else if ("01".equals(mResponse.getState())) {
                tvStatus.setText("已付款");
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                cancelOrderBtn.setVisibility(View.GONE);
                actionBtn.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);
            } else if ("02".equals(mResponse.getState())) {
                tvStatus.setText("已完成");
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                rightText.setVisibility(View.VISIBLE);
                actionBtn.setVisibility(View.VISIBLE);
                cancelOrderBtn.setVisibility(View.GONE);
                cancelOrderText = "删除订单";
                // For completed orders the action reads as evaluate and is enabled only when
                // iscommend is "0"; any other value shows it as already evaluated and disabled.
                if ("0".equals(mResponse.getIscommend())){
                    actionText = "评价";
                    actionBtn.setEnabled(true);
                }else {
                    actionText = "已评价";
                    actionBtn.setEnabled(false);
                }
            }  else if ("03".equals(mResponse.getState())) {
                tvStatus.setText("已取消");
                tvStatus.setTextColor(getResources().getColor(R.color.gray_999999));
                actionBtn.setVisibility(View.GONE);
                cancelOrderBtn.setVisibility(View.GONE);
                cancelOrderText = "删除订单";
            }
            else if ("04".equals(mResponse.getState())) {
                tvStatus.setText("已取消");
                tvStatus.setTextColor(getResources().getColor(R.color.gray_999999));
                actionBtn.setVisibility(View.GONE);
                cancelOrderBtn.setVisibility(View.GONE);
                cancelOrderText = "删除订单";
            }
            // Runs after the state branches, so order type alone decides whether the delivery text
            // shows: type "0" shows it, any other type hides it.
            if ("0".equals(mResponse.getType())) {
                rightText.setVisibility(View.VISIBLE);
            } else {
                rightText.setVisibility(View.GONE);
            }
            cancelOrderBtn.setText(cancelOrderText);
            cancelOrderBtn.setTag(position);
            // States "02", "03" and "04" route to delOrder and "00" to cancelOrder; "01" and any
            // unknown state do nothing; mRid and delid record the clicked row first.
            cancelOrderBtn.setOnClickListener(v -> {
                if ("02".equals(mResponse.getState())) {
                    mRid = mResponse.getRid();
                    delid=position;
                    delOrder(mRid, position);
                } else if ("03".equals(mResponse.getState())) {
                    mRid = mResponse.getRid();
                    delid=position;
                    delOrder(mRid, position);
                } else if ("04".equals(mResponse.getState())) {
                    mRid = mResponse.getRid();
                    delid=position;
                    delOrder(mRid, position);
                }
                else if ("00".equals(mResponse.getState())) {
                    mRid = mResponse.getRid();
                    delid=position;
                    cancelOrder(mRid, position);
                }
            });
            actionBtn.setText(actionText);
            actionBtn.setTag(position);
            // Pending orders open the detail screen (code 1); completed orders open the evaluation
            // screen with the goods list (code 2); other states do nothing.
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("00".equals(mResponse.getState())){
                        Intent intent = new Intent(mContext,MainOrderDetailActivity.class);
                        intent.putExtra("rid",mResponse.getRid());
                        intent.putExtra("orderno",mResponse.getOrderno());
                        intent.putExtra("type",mResponse.getType());
                        startActivityForResult(intent, 1);
                    }else if ("02".equals(mResponse.getState())) {
                        Intent intent = new Intent(mContext, GoodsEvaluationActivity.class);
                        intent.putExtra("rid", mResponse.getRid());
                        intent.putExtra("goodslist", mResponse.getPlist());
                        startActivityForResult(intent, 2);
                    }
                }
            });
            rightText.setTag(position);
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started without a result, so returning from the delivery screen does not
                    // reload the list.
                    Intent intent = new Intent(mContext,MainLivePayLiverActivity.class);
                    intent.putExtra("rid",mResponse.getRid());
                    startActivity(intent);
                }
            });

            // The invoice button hides when isinvoice is "0" and otherwise opens
            // InvoiceNewActivity for the row's invoice id, with "1" as the second argument.
            btnGetInvoice.setVisibility("0".equals(mResponse.getIsinvoice())?View.GONE:View.VISIBLE);
            btnGetInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().startActivity(InvoiceNewActivity.makeIntent(getContext(), mResponse.getInvoiceid(), "1"));
                }
            });
            return view;
        }
    }

    private void delOrder(String rid, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 with non-null data reload from page 1 unless the "loading" extra is
        // exactly the empty string; a missing extra yields null, which is not "", so it also
        // reloads.
        if (requestCode== 1 && data!=null) {
            if (!"".equals(data.getStringExtra("loading"))) {
                requestRefreshData("first", "15", 1);
            }
        }else if (requestCode== 2 && data!=null) {
            if (!"".equals(data.getStringExtra("loading"))) {
                requestRefreshData("first", "15", 1);
            }
        }
        // Called after the local handling so the base activity still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks for confirmation before cancelling; the first listener only dismisses the dialog, and
     * the second sends the cancel request for mRid.
     */
    private void cancelOrder(String mRid, int del_id) {
        showPromptDialog("是否取消订单","","确认","取消",
                new SweetAlertDialog.OnSweetClickListener(){
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                },new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The progress dialog stays until either callback removes it.
                        showProgressDialog("处理中...");
                        DelOrderRequestEntity entity=new DelOrderRequestEntity();
                        entity.setRid(mRid);
                        Request request=mDataModel.attemptDelOrderList(MainLivePayHistoryActivity.this, entity, new GSonRequest.Callback<Object>() {
                            @Override
                            public void onResponse(Object response) {
                                removeProgressDialog();
                                // On success the row at del_id is marked "03" locally and redrawn
                                // as cancelled instead of reloading the whole list.
                                MainOrderListResponseEntity.MainOrderListResponse nBean=
                                        mAdapter.getItem(del_id);
                                nBean.setState("03");
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the row is left unchanged and only the error is
                                // shown.
                                removeProgressDialog();
                                showErrorMsg(error);
                            }
                        });
                        performRequest(request);
                    }
                });
    }
}
