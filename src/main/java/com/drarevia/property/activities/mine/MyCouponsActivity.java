/*
 * Shows the user's coupons as a paged list with pull-to-refresh and load-more. onCreate builds the
 * views and then sends a "first" request for page 1. The pull header sends "refresh" for page 1,
 * and the footer sends "load" for currentPage. All three go through initRequest, whose callback
 * uses the target string to choose between replacing and appending rows in responseList, which the
 * adapter reads directly, and to choose which indicator to close. First and refresh responses also
 * derive MaxPage from the total row count, and later load responses use it to stop paging.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.activities.parking.ShareParkingRecordStopActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.MyCouponsListResponse;
import com.drarevia.property.entities.request.MyCouponsRequestEntity;
import com.drarevia.property.models.housekeeping.HouseKeepingDateModel;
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

public class MyCouponsActivity extends XTActionBarActivity {
    public static final String TAG = MyCouponsActivity.class.getSimpleName();
    /**
     * Builds the coupon list request. initRequest hands it the callback and passes the returned
     * request to performRequest.
     */
    private HouseKeepingDateModel mDataModel = new HouseKeepingDateModel();
    private PtrClassicFrameLayout mPtrFrameLayout;
    private ListView mList;
    private CouponsListAdapter mAdapter;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Rows shown by the list. The adapter is built over this same list, so responses change it in
     * place and then call notifyDataSetChanged.
     */
    private List<MyCouponsListResponse.CouponsListBean> responseList;
    /**
     * Page count derived from the total rows at 15 per page. Only first and refresh responses set
     * it.
     */
    private int MaxPage;
    /**
     * Next page number a load request will ask for. First and refresh responses set it to 2, since
     * they fetch page 1.
     */
    private int currentPage;

    public MyCouponsActivity() {
        responseList = new ArrayList<>();
        currentPage = 1;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_my_coupons_layout);
        initActionBar();
        initView();
        initRequest("first", "15", 1);
    }

    /**
     * target is "first", "refresh" or "load" and selects both the loading UI and how the response
     * is merged. pagenum is sent as the page to fetch, with 15 rows requested per page.
     */
    private void initRequest(final String target, String rownum, int pagenum) {
        // Only the first request covers the screen with the loading view. Refresh and load use
        // their own header and footer indicators.
        if (target.equals("first")) {
            onShowLoadingView();
        }
        MyCouponsRequestEntity e = new MyCouponsRequestEntity();
        e.setRownum("15");
        e.setPagenum(String.valueOf(pagenum));
        Request minevoucherlistapi = mDataModel.minevoucherlistapi(this, e, new GSonRequest.Callback<MyCouponsListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // The indicator that was started must be closed, or the header or footer keeps
                // spinning. A failed load leaves more pages enabled so the user can retry.
                if (target.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else if (target.equals("refresh")) {
                    mPtrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(MyCouponsListResponse d) {
                // Reveals the list on any successful response, whatever the target.
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                if (target.equals("first")) {
                    onLoadingComplete();
                }
                if (d.getCouponsList().size() != 0) {
                    int REFRESH_NUM;
                    int allNum;
                    // Load appends the new page to the rows already shown instead of replacing
                    // them.
                    if (target.equals("load")) {
                        responseList.addAll(d.getCouponsList());
                        // After a first response currentPage is 2. With MaxPage 3, loading page 2
                        // advances it to 3 and keeps the footer open. Loading page 3 pins it at 3
                        // and closes the footer.
                        if (currentPage < MaxPage) {
                            currentPage++;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // With no total, both numbers become 0, so the branch below picks MaxPage
                        // 0 before any modulo is taken and no division by zero can occur.
                        if (d.getAllrownum() != null && !"".equals(d.getAllrownum())) {
                            allNum = Integer.parseInt(d.getAllrownum());
                            REFRESH_NUM = Integer.parseInt("15");
                        } else {
                            allNum = 0;
                            REFRESH_NUM = 0;
                        }
                        // no total row count means there are no further pages
                        if (REFRESH_NUM == 0) {
                            MaxPage = 0;
                        } else if (allNum % REFRESH_NUM > 0) {
                            MaxPage = allNum / REFRESH_NUM + 1;
                        } else {
                            MaxPage = allNum / REFRESH_NUM;
                        }
                        // First and refresh both replace the rows with page 1 and then point
                        // currentPage at page 2.
                        responseList.clear();
                        responseList.addAll(d.getCouponsList());
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        // The footer offers more only when the total exceeds one page: 31 > 15
                        // does, 15 > 15 does not, and a missing total gives 0 > 0.
                        loadMoreListViewContainer.loadMoreFinish(false, allNum > REFRESH_NUM);
                    }
                    // The adapter is created on the first non-empty response and reused after
                    // that.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new CouponsListAdapter(responseList, MyCouponsActivity.this);
                        mList.setAdapter(mAdapter);
                    }
                } else {
                    // An empty "first" switches to the empty view. An empty "refresh" clears the
                    // rows already shown and closes the header.
                    if (target.equals("first")) {
                        onShowEmptyView(null);
                    } else if (target.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (target.equals("refresh")) {
                        responseList.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mPtrFrameLayout.refreshComplete();
                    }
                }

            }
        });
        performRequest(minevoucherlistapi);
    }

    private void initView() {
        mList = (ListView) findViewById(R.id.rv_coupons);

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initRequest("refresh", "15", 1);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more is ignored while the list is empty. Rows are added only in onResponse,
                // so page requests follow a successful first or refresh response.
                if (responseList.size() != 0) {
                    initRequest("load", "15", currentPage);
                }
            }
        });
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("我的卡券");
    }

    /**
     * Binds each coupon row through a view holder kept in the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    public static class CouponsListAdapter extends AdapterBase<MyCouponsListResponse.CouponsListBean> {
        public ShareParkingRecordStopActivity.CurrentPublishStopAdapter.onItemClickListener clickListener;

        public CouponsListAdapter(List<MyCouponsListResponse.CouponsListBean> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder hd;
            if (convertView == null) {
                hd = new MyHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_my_coupons_list_item, null);
                hd.image = (ImageView) convertView.findViewById(R.id.image);
                hd.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                hd.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                hd.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                hd.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
                hd.tvCommunityname = (TextView) convertView.findViewById(R.id.tv_communityname);
                convertView.setTag(hd);
            } else {
                hd = (MyHolder) convertView.getTag();
            }
            MyCouponsListResponse.CouponsListBean info = getItem(position);
            // The picture path from the response is appended to API.API_OSS_BASE_URL to form the
            // image address.
            ImageLoader.getInstance().displayImage(API.API_OSS_BASE_URL + info.getPic(), hd.image);
            hd.tvName.setText(info.getName());
            hd.tvTitle.setText(info.getTitle());
            hd.tvCommunityname.setText(info.getCommunityname() + " " + info.getCode());
            hd.tvTime.setText("使用期限：" + info.getStarttime() + "至" + info.getEndtime());
            // Status "1" shows a grey expired label and "2" a red used label. Any other status
            // hides the label, which a recycled row may still be showing from its previous item.
            if (info.getStatus().equals("1")) {
                hd.tvStatus.setVisibility(View.VISIBLE);
                hd.tvStatus.setText("已过期");
                hd.tvStatus.setTextColor(Color.parseColor("#939393"));
            } else if (info.getStatus().equals("2")) {
                hd.tvStatus.setVisibility(View.VISIBLE);
                hd.tvStatus.setText("已使用");
                hd.tvStatus.setTextColor(Color.parseColor("#F84F2C"));
            } else {
                hd.tvStatus.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class MyHolder {
            public ImageView image;
            public TextView tvName;
            public TextView tvTitle;
            public TextView tvTime;
            public TextView tvStatus;
            public TextView tvCommunityname;
        }
    }
}
