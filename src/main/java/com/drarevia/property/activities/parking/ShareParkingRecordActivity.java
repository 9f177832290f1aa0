/*
 * Lists the parking spaces the user has published for sharing, with pull-to-refresh, paged
 * load-more and per-row cancel or remind actions. Both onCreate and onResume call fetchRecord for
 * page 1. fetchRecord's callback replaces or extends the shared list mPublicResponselist, works
 * out the page count, and creates the adapter the first time data arrives. The adapter's cancel
 * taps go back to showCancelDialog, which tells the server and then marks the row cancelled in
 * place. Load-more relies on currentPage and MaxPage, which the first-page and refresh responses
 * reset.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.activities.parking.dialog.NormalMsgDialog;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ShareMyPublicResponse;
import com.drarevia.property.entities.request.ReleaseRecordRequestEntity;
import com.drarevia.property.events.CarNoticeEvent;
import com.drarevia.property.models.shareparking.ShareParkingModel;
import com.drarevia.property.network.BaseResponseWrapper;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Description: parking spaces the user has published for sharing.
 * A published record can be cancelled; the server is told and the record is marked cancelled.
 */
public class ShareParkingRecordActivity extends XTActionBarActivity {
    public static final String TAG = "ShareParkingRecordActivity";

    /**
     * Created lazily by the first non-empty response, so it stays null while no data has arrived
     * and every use checks for that.
     */
    private CurrentPublishAdapter mAdapter;
    private ShareParkingModel mDataModel = new ShareParkingModel();
    /**
     * The activity clears, fills and edits this one list in place and hands it to the adapter, so
     * notifyDataSetChanged is the only step needed to redraw rows.
     */
    private List<ShareMyPublicResponse.CurrPublicBean> mPublicResponselist = new ArrayList<>();
    private ListView mList;

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    private LinearLayout mErrorView;
    /**
     * The next page that load-more will request; page 1 comes from the first fetch or a refresh,
     * so each of those resets it to 2.
     */
    private int currentPage = 2;
    /**
     * Total page count from the last first-page or refresh response; it stays 0 until one of them
     * reports a row count.
     */
    private int MaxPage;
    private Button btn_go_publish;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ShareParkingRecordActivity.class);
    }

    /**
     * Runs a first-page fetch with the loading view; onResume then runs the same fetch again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shareparking_record);

        getXTActionBar().setTitleText("发布记录");

        initView();
        fetchRecord("first", "15", 1);
    }



    /**
     * Refetches page 1 each time the screen returns to the foreground, so rows cancelled or
     * changed on other screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchRecord("first", "15", 1);
    }

    /**
     * Fetches one page of publish records.
     * @param record : "first" (first time), "load" (load more) or "refresh" (pull to refresh)
     */

    private void fetchRecord(final String record, String num, int pageNum){
        if (record.equals("first")) {
            onShowLoadingView();
        }
        ReleaseRecordRequestEntity entity = new ReleaseRecordRequestEntity();
        entity.setRownum(num);
        entity.setPagenum(String.valueOf(pageNum));
        Request request = mDataModel.getShareMyPublic(ShareParkingRecordActivity.this,
                entity, new GSonRequest.Callback<ShareMyPublicResponse>() {
                    @Override
                    public void onResponse(ShareMyPublicResponse data) {
                        onLoadingComplete();
                        // A non-empty list is the only case that shows the list and hides the
                        // error view.
                        if (data!=null && data.getCurrPublic() != null && data.getCurrPublic().size()>0){
                            mPtrFrameLayout.setVisibility(View.VISIBLE);
                            mErrorView.setVisibility(View.GONE);
                            if (record.equals("first")) {
                                onLoadingComplete();
                            }
                            if (data.getCurrPublic() != null && data.getCurrPublic().size()> 0) {
                                // Load-more appends the page; if pages remain it advances
                                // currentPage, otherwise it pins currentPage at MaxPage and turns
                                // load-more off.
                                if (record.equals("load")) {
                                    mPublicResponselist.addAll(data.getCurrPublic());
                                    // With MaxPage 3, loading page 2 moves currentPage to 3 and
                                    // keeps load-more on; loading page 3 fails 3 < 3 and turns it
                                    // off.
                                    if (currentPage < MaxPage) {
                                        currentPage++;
                                        loadMoreListViewContainer.loadMoreFinish(false, true);
                                    } else {
                                        currentPage = MaxPage;
                                        loadMoreListViewContainer.loadMoreFinish(false, false);
                                    }
                                } else {
                                    // First load and refresh both replace the list and recompute
                                    // the page count from the server's total row count.
                                    int allrownum = 0;
                                    int pageSize = 15;
                                    // If the total is missing or empty, allrownum stays 0, MaxPage
                                    // becomes 0 and load-more is turned off.
                                    if (data.getAllrownum() != null && !"".equals(data.getAllrownum())) {
                                        allrownum = Integer.parseInt(data.getAllrownum());
                                        pageSize = Integer.parseInt("15");
                                    }
                                    // Rounds up to whole pages: 32 rows at 15 per page give 32 /
                                    // 15 + 1 = 3 pages, and 30 rows give exactly 2.
                                    if (allrownum % pageSize > 0) {
                                        MaxPage = allrownum / pageSize + 1;
                                    } else {
                                        MaxPage = allrownum / pageSize;
                                    }
                                    mPublicResponselist.clear();
                                    mPublicResponselist.addAll(data.getCurrPublic());
                                    mPtrFrameLayout.refreshComplete();
                                    // Page 1 is now shown, so the next load-more asks for page 2.
                                    currentPage = 2;
                                    // Load-more stays on only when the total exceeds one page; 15
                                    // or fewer rows turn it off.
                                    loadMoreListViewContainer.loadMoreFinish(false, allrownum > pageSize);
                                }
                                if (mAdapter!=null){
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    // The adapter gets the shared list and its cancel listener
                                    // before the first row can be tapped; getView calls that
                                    // listener without a null check.
                                    mAdapter = new CurrentPublishAdapter(mPublicResponselist,ShareParkingRecordActivity.this);
                                    mList.setAdapter(mAdapter);
                                    mAdapter.setCancelClickListener(new CurrentPublishAdapter.IcancelListener() {
                                        @Override
                                        public void onItemClick(String rid, int position) {
                                            showCancelDialog(rid, position);
                                        }
                                    });
                                }
                            } else {
                                if (record.equals("first")) {
                                    onShowEmptyView(null);
                                } else if (record.equals("load")) {
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                } else if (record.equals("refresh")) {
                                    mPtrFrameLayout.refreshComplete();
                                }
                            }
                        }else {
                            // A null or empty response ends load more, or otherwise shows the error view.
                            if (record.equals("load")) {
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            } else {
                                mErrorView.setVisibility(View.VISIBLE);
                                mPublicResponselist.clear();
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            // Ends the pull-down header here as well, so a refresh that comes back
                            // empty does not leave the spinner running.
                            mPtrFrameLayout.refreshComplete();
                        }

                    }

                    // A failed load-more keeps load-more on so the user can scroll again to retry
                    // the same currentPage; a failed refresh only closes the header and keeps the
                    // old rows.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                        if (record.equals("load")) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else if (record.equals("refresh")) {
                            mPtrFrameLayout.refreshComplete();
                        }
                    }
                });
        performRequest(request);

    }

    /**
     * Finds the views and connects pull-to-refresh and load-more to fetchRecord. It must run
     * before the first fetch, because the response callback uses these fields.
     */
    private void initView() {
        mList = (ListView)findViewById(R.id.rv_cur_publish);
        mErrorView = (LinearLayout) findViewById(R.id.error_view);
        btn_go_publish = (Button)findViewById(R.id.btn_go_publish) ;
        
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        loadMoreListViewContainer.useDefaultFooter();
        // Lets the footer show its loading state even while only the first page is on screen.
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // Keeps the refresh header visible for at least 1000 ms, so a fast response does not just
        // flash it.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the list itself can be pulled down, that is, when it
                // is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Either way a refresh reloads page 1 in "refresh" mode.
                if (mPublicResponselist.size() != 0) {
                    fetchRecord("refresh", "15", 1);
                } else {
                    fetchRecord("refresh", "15", 1);
                }
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more starts only when rows are already shown, so an empty list never asks
                // for page currentPage.
                if (mPublicResponselist.size() != 0) {
                    fetchRecord("load", "15", currentPage);
                }
            }
        });
    }

    /**
     * show cancel dialog
     * @param rid
     * @param position
     */

    private void showCancelDialog(final String rid, final int position){
        NormalMsgDialog normalMsgDialog = new NormalMsgDialog(this, new NormalMsgDialog.Callback() {
            @Override
            public void onConfirm() {
                Request request = mDataModel.cancelPublish(ShareParkingRecordActivity.this, rid, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        removeProgressDialog();
                        // Sets the row to state "2" in place instead of refetching; the adapter
                        // draws that state as cancelled and hides its cancel button.
                        mPublicResponselist.get(position).setState("2");
                        mAdapter.notifyDataSetChanged();

                        CarNoticeEvent event = new CarNoticeEvent();
                        // Posts a CarNoticeEvent on the default EventBus so other subscribers
                        // learn that a shared space was cancelled.
                        EventBus.getDefault().post(event);

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }
                });
                performRequest(request);
            }

            @Override
            public void onCancel() {

            }
        });

        normalMsgDialog.setTitle("删除发布");
        normalMsgDialog.setContent("删除后车位不再显示，你可以重新发布共享，确定删除吗？");
        normalMsgDialog.setCanceledOnTouchOutside(true);
        normalMsgDialog.show();
    }

    // counts the click, then opens the publish screen
    public void goPublish(View view) {

        // Sends a click-count request whose callbacks do nothing, so its result or failure has no
        // effect on the screen.
        Request homeRequest = mDataModel.homeWebClickThroughCount(
                ShareParkingRecordActivity.this,
                "sharedParkSpaceapi",
                new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                    @Override
                    public void onResponse(BaseResponseWrapper.EmptyEntity data) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        performRequest(homeRequest);
        // Opens the publish screen at once, without waiting for the click-count request.
        Intent intent = ShareParkingPublishActivity.getCallingIntent(this);
        startActivity(intent);
    }

    /**
     * inner adapter
     */
    public static class CurrentPublishAdapter extends AdapterBase<ShareMyPublicResponse.CurrPublicBean> {
        public CurrentPublishAdapter(List<ShareMyPublicResponse.CurrPublicBean> items, Context context) {
            super(items, context);
        }
        /**
         * Must be set before a cancel button is tapped, because the click handler calls it
         * directly.
         */
        public IcancelListener clickListener;
        public interface IcancelListener {
            void onItemClick(String rid, int position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every view field and listener below is set again on each
                // bind rather than only when the row is inflated.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_parking_current, parent, false);
            }
            final ShareMyPublicResponse.CurrPublicBean mResponse = getItem(position);

            TextView tv_cancel = obtainViewFromViewHolder(convertView, R.id.tv_cancel);
            TextView tv_select_status = obtainViewFromViewHolder(convertView, R.id.tv_select_status);

            TextView tv_date_time = obtainViewFromViewHolder(convertView, R.id.tv_date_time);
            TextView tv_date_week = obtainViewFromViewHolder(convertView, R.id.tv_date_week);
            TextView tv_estate_code = obtainViewFromViewHolder(convertView, R.id.tv_estate_code);
            TextView tv_parking_space_number = obtainViewFromViewHolder(convertView, R.id.tv_parking_space_number);
            TextView tv_start_time = obtainViewFromViewHolder(convertView, R.id.tv_start_time);
            TextView tv_use_charge = obtainViewFromViewHolder(convertView, R.id.tv_user_money);

            tv_date_time.setText(mResponse.getStartdate());
            tv_date_week.setText(mResponse.getWeek());
            tv_estate_code.setText(mResponse.getEstatecode());
            tv_parking_space_number.setText(mResponse.getBerthnumber());
            tv_start_time.setText(mResponse.getStarttime() + " ~ " + mResponse.getEndtime());
            tv_use_charge.setText(mResponse.getUsermoney() + "/" + mResponse.getMoney());

            // Set again on every bind so a recycled row reports its current record's rid and
            // position, not those of an earlier row.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(mResponse.getRid(),position);
                }
            });

            /**display parking status**/
            if (mResponse.getState().equals("0")) {
                tv_cancel.setText("取消");
                tv_select_status.setVisibility(View.GONE);
                tv_cancel.setTextColor(Color.parseColor("#D83D42"));
                tv_cancel.setBackgroundResource(R.drawable.bg_stroke_red_3dp);
                tv_cancel.setVisibility(View.VISIBLE);
            } else if (mResponse.getState().equals("1")) {
                tv_select_status.setText("已临停");
                tv_cancel.setVisibility(View.GONE);

                tv_select_status.setVisibility(View.VISIBLE);
                tv_select_status.setTextColor(Color.parseColor("#1EB782"));
                tv_select_status.setBackgroundResource(R.drawable.bg_flow_status_c);

            } else if (mResponse.getState().equals("2")) {
                tv_cancel.setVisibility(View.GONE);
                tv_select_status.setText("已取消");
                tv_select_status.setVisibility(View.VISIBLE);
                tv_select_status.setTextColor(Color.parseColor("#D83D42"));
                tv_select_status.setBackgroundResource(R.drawable.bg_flow_status_parking);
            }

            /** remind button opens the remind screen **/
            if (mResponse.getIsremind().equals("1")) {
                tv_cancel.setVisibility(View.VISIBLE);
                tv_cancel.setText("提醒");
                tv_cancel.setTextColor(Color.parseColor("#F78C43"));
                tv_cancel.setBackgroundResource(R.drawable.bg_stroke_orange_3dp);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShareParkingRemindActivity.class);
                        intent.putExtra("rentuserid", mResponse.getRentuserid());
                        intent.putExtra("rid", mResponse.getRid());
                        intent.putExtra("carnumber", mResponse.getCarnumber());
                        intent.putExtra("berthnumber", mResponse.getBerthnumber());
                        intent.putExtra("phone", mResponse.getPhone());
                        // The time extra is built from the start date followed by the start–end
                        // range, in the same "start ~ end" format the row shows.
                        intent.putExtra("time", mResponse.getStartdate() + " " + mResponse.getStarttime() + " ~ " + mResponse.getEndtime());
                        mContext.startActivity(intent);
                    }
                });
            }
            return convertView;

        }
        /**
         * Replaces any earlier listener; one listener serves all rows.
         */
        public void setCancelClickListener(IcancelListener clickListener) {
            this.clickListener = clickListener;
        }
    }


    @Override
    public String setTag() {
        return TAG;
    }

}
