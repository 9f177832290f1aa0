/*
 * Shows a paged list of temporary parking rental records from ShareParkingModel, with
 * pull-to-refresh, load-more and a per-row cancel action. Every load goes through fetchRecord,
 * whose mode string ("first", "refresh" or "load") picks the loading UI and decides whether
 * results replace or extend responseList. responseList is shared with the adapter, which is built
 * on the first non-empty response and only notified afterwards. currentPage and MaxPage carry
 * paging state between calls. Cancelling confirms through a dialog, whose text uses cancel
 * settings read in onCreate, then marks the row cancelled locally.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.activities.parking.dialog.NormalMsgDialog;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ShareTenantListResponse;
import com.drarevia.property.entities.request.ReleaseRecordRequestEntity;
import com.drarevia.property.models.shareparking.ShareParkingModel;
import com.drarevia.property.network.GSonRequest;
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
 * 描述:共享车位-发布记录-临停记录
 */

public class ShareParkingRecordStopActivity extends XTActionBarActivity {
    public static final String TAG = "ShareParkingRecordStopActivity";

    /**
     * Needs no extras; the screen loads its own data.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ShareParkingRecordStopActivity.class);
    }

    private ShareParkingModel mDataModel = new ShareParkingModel();
    private PtrClassicFrameLayout mPtrFrameLayout;
    private ListView mList;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Handed to the adapter when it is created, so later changes are made in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    private List<ShareTenantListResponse.TenantListBean> responseList = new ArrayList<>();
    /**
     * Next page number to request on load-more. It is reset to 2 after a "first" or "refresh" load
     * because page 1 has just been shown.
     */
    private int currentPage = 1;
    /**
     * Page count derived from the server's total row count. It is set only on "first" and
     * "refresh" loads and caps currentPage during load-more.
     */
    private int MaxPage;
    private CurrentPublishStopAdapter mAdapter;
    private String cancelhour;//起租时可自己取消的时间
    private String cancelfee;//起租后自己取消的手续费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shareparking_record_stop);

        getXTActionBar().setTitleText("临停记录");
        initView();
        // Missing keys default to an empty string, which then appears as a blank inside the cancel
        // dialog text.
        SharedPreferences preferences = getSharedPreferences("communityConfigEntity", MODE_PRIVATE);
        cancelhour = preferences.getString("cancelhour", "");
        cancelfee = preferences.getString("cancelfee", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first start, so returning to this screen reloads page
        // 1 and replaces whatever rows were shown.
        fetchRecord("first", "15", 1);
    }

    /**
     * mPtarget selects the mode: "first" shows the full loading view, "refresh" is driven by the
     * pull header, and "load" appends the page given by pagenum.
     */
    private void fetchRecord(final String mPtarget, final String rownum, final int pagenum) {
        if (mPtarget.equals("first")) {
            onShowLoadingView();
        }
        ReleaseRecordRequestEntity entity = new ReleaseRecordRequestEntity();
        entity.setRownum("15");
        entity.setPagenum(String.valueOf(pagenum));
        Request request = mDataModel.gettenantlistapi(this, entity, new GSonRequest.Callback<ShareTenantListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the footer is left able to load more so a later scroll can retry, or
                // the pull header is stopped. Either way the list is then hidden behind an error
                // view whose retry restarts in "first" mode.
                showErrorMsg(error);
                onLoadingComplete();
                if (mPtarget.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
                mPtrFrameLayout.setVisibility(View.GONE);
                onShowErrorView(error, () -> {
                    fetchRecord("first", "15", 1);
                });
            }

            @Override
            public void onResponse(ShareTenantListResponse response) {
                // Restores the list, which an earlier error or empty result may have hidden.
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                if (mPtarget.equals("first")) {
                    onLoadingComplete();
                }
                // An empty page is handled per mode. "first" swaps in the empty view. "load" ends
                // paging. "refresh" clears the rows shown and stops the header.
                if (response == null || response.getTenantList() == null || response.getTenantList().size() == 0) {
                    if (mPtarget.equals("first")) {
                        mPtrFrameLayout.setVisibility(View.GONE);
                        onShowEmptyView(() -> {
                            fetchRecord("first", "15", 1);
                        });
                    } else if (mPtarget.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (mPtarget.equals("refresh")) {
                        responseList.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mPtrFrameLayout.refreshComplete();
                    }
                } else {
                    if (mPtarget.equals("load")) {
                        responseList.addAll(response.getTenantList());
                        // Example: with MaxPage 3, loading page 2 moves currentPage to 3 and keeps
                        // the footer active. Loading page 3 fails the check, so paging stops
                        // there.
                        if (currentPage < MaxPage) {
                            currentPage++;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // Example: allrownum "31" with pages of 15 gives 31 % 15 = 1, so MaxPage =
                        // 2 + 1 = 3. With "30" it gives exactly 2. A null or empty count leaves
                        // total at 0, so MaxPage is 0 and the footer reports no more pages.
                        int total = 0;
                        int pageSize;
                        if (response.getAllrownum() != null && !"".equals(response.getAllrownum()))
                            total = Integer.parseInt(response.getAllrownum());
                        pageSize = Integer.parseInt("15");
                        if (total % pageSize > 0) {
                            MaxPage = total / pageSize + 1;
                        } else {
                            MaxPage = total / pageSize;
                        }
                        responseList.clear();
                        responseList.addAll(response.getTenantList());
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        // More pages are offered only when the total exceeds one page.
                        loadMoreListViewContainer.loadMoreFinish(false, total > pageSize ? true : false);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The adapter is created lazily on the first non-empty result. Its cancel
                        // clicks route the row's rid and position to showCancelDialog.
                        mAdapter = new CurrentPublishStopAdapter(responseList, ShareParkingRecordStopActivity.this);
                        mList.setAdapter(mAdapter);
                        mAdapter.setCancelClickListener(new CurrentPublishStopAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(String rid, int position) {
                                showCancelDialog(rid, position);
                            }
                        });
                    }
                }
            }
        });
        performRequest(request);
    }

    private void initView() {
        mList = (ListView) findViewById(R.id.ls_parking_record);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh header visible for at least 1000 ms, even if the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fetchRecord("refresh", "15", 1);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more is ignored while no rows are shown, so it cannot fetch a page before a
                // first page exists.
                if (responseList.size() != 0)
                    fetchRecord("load", "15", currentPage);
            }
        });
    }

    /**
     * 取消对话框
     */
    private void showCancelDialog(final String rid, final int position) {
        // On confirm, the stop request is sent for rid. On success, only the local row at position
        // is set to state "0" and redrawn, with no refetch, which makes the adapter show it as
        // cancelled and hide its button.
        NormalMsgDialog dialog = new NormalMsgDialog(this, new NormalMsgDialog.Callback() {
            @Override
            public void onConfirm() {
                showProgressDialog("正在取消", false);
                Request request = mDataModel.stopSharePark(ShareParkingRecordStopActivity.this, rid, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        removeProgressDialog();
                        responseList.get(position).setState("0");
                        mAdapter.notifyDataSetChanged();
                    }
                });
                performRequest(request);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setTitle("终止暂停");
        // Built from cancelhour and cancelfee as read from preferences.
        dialog.setContent("开始前" + cancelhour + "小时内终止将按租金" + cancelfee + "比例扣除确定终止吗？");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Binds TenantListBean rows to recycled item views. The cancel button and the status label are
     * shown or hidden from each row's isfinish and state strings.
     */
    public static class CurrentPublishStopAdapter extends AdapterBase<ShareTenantListResponse.TenantListBean> {
        public CurrentPublishStopAdapter(List<ShareTenantListResponse.TenantListBean> list, Context context) {
            super(list, context);
        }

        /**
         * Must be set before any cancel button is tapped, because the click handler calls it
         * directly. The activity sets it right after creating the adapter.
         */
        public onItemClickListener clickListener;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // Standard holder pattern: views are looked up once per inflated row and cached in the
            // tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_parking_current_stop, null);
                holder = new MyHolder();
                holder.tvCancel = (TextView) convertView.findViewById(R.id.tv_cancel);
                holder.tvSelect_status = (TextView) convertView.findViewById(R.id.tv_select_status);
                holder.tvCarNumber = (TextView) convertView.findViewById(R.id.tv_carnumber);
                holder.tvDate_time = (TextView) convertView.findViewById(R.id.tv_date_time);
                holder.tvDate_week = (TextView) convertView.findViewById(R.id.tv_date_week);
                holder.tvEstate_code = (TextView) convertView.findViewById(R.id.tv_estate_code);
                holder.tvParking_space_number = (TextView) convertView.findViewById(R.id.tv_parking_space_number);
                holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
                holder.tvUser_money = (TextView) convertView.findViewById(R.id.tv_user_money);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            final ShareTenantListResponse.TenantListBean mResponse = getItem(position);

            holder.tvCarNumber.setText(mResponse.getCarnumber());
            holder.tvDate_time.setText(mResponse.getStartdate());
            holder.tvDate_week.setText(mResponse.getWeek());
            holder.tvEstate_code.setText(mResponse.getAreaname());
            holder.tvParking_space_number.setText(mResponse.getBerthnumber());
            holder.tvStartTime.setText(mResponse.getStarttime() + " ~ " + mResponse.getEndtime());
            holder.tvUser_money.setText(mResponse.getMoney());

            // Because views are recycled, visibility is set explicitly in each branch. A value
            // other than "0" or "1" keeps whatever the reused view last had.
            if (mResponse.getIsfinish().equals("0")) {
                holder.tvCancel.setVisibility(View.VISIBLE);
                holder.tvCancel.setText("取消");
                holder.tvCancel.setTextColor(Color.parseColor("#D83D42"));
                holder.tvCancel.setBackgroundResource(R.drawable.bg_stroke_red_3dp);
            } else if (mResponse.getIsfinish().equals("1")) {
                holder.tvCancel.setVisibility(View.GONE);
            }

            // This check must come after the isfinish branch: a cancelled row (state "0") hides
            // the cancel button even when isfinish made it visible.
            if (mResponse.getState().equals("0")) {
                holder.tvSelect_status.setVisibility(View.VISIBLE);
                holder.tvSelect_status.setText("已取消");
                holder.tvSelect_status.setTextColor(Color.parseColor("#D83D42"));
                holder.tvSelect_status.setBackgroundResource(R.drawable.bg_flow_status_parking);
                holder.tvCancel.setVisibility(View.GONE);
            } else if (mResponse.getState().equals("1")) {
                holder.tvSelect_status.setVisibility(View.GONE);
            }

            // The listener is reattached on every bind, so a recycled view reports the current
            // row's rid and position rather than those of an earlier row.
            holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(mResponse.getRid(), position);
                }
            });
            return convertView;
        }

        /**
         * Cached child views for one row, stored as the row view's tag.
         */
        private class MyHolder {
            public TextView tvDate_week;  //周几

            public TextView tvUser_money; // 金额

            public TextView tvCarNumber;  //车牌号

            public TextView tvParking_space_number;  //车位号

            public TextView tvDate_time;//日期

            public TextView tvStartTime;//时间

            public TextView tvEstate_code;//小区名

            public TextView tvSelect_status;//状态

            public TextView tvCancel;//按钮
        }

        public void setCancelClickListener(onItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface onItemClickListener {
            void onItemClick(String rid, int position);
        }
    }
}
