/*
 * Shows a paged, pull-to-refresh list of project news, 15 rows per page. The project id comes from
 * the intent's "rid" extra, and a null or empty id is sent as "-1". initData requests the current
 * page: page 1 replaces the list and later pages are appended. A full page of 15 advances the page
 * counter and enables load-more, while a shorter page ends loading. Pull-to-refresh resets the
 * page to 1, and the adapter's load-more callback re-enters initData with the page number already
 * advanced.
 */
package com.drarevia.property.activities.purchasing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarevia.property.R;
import com.drarevia.property.adapters.HousePurchasingActivityOrMessageAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.RealestateNewsListResponseEntity;
import com.drarevia.property.entities.request.RealestateNewsListRequestEntity;
import com.drarevia.property.models.purchasing.HousePurchasingModel;
import com.drarevia.property.network.GSonRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class HousePurchasingListActivity extends XTActionBarActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = HousePurchasingListActivity.class.getSimpleName();
    private RecyclerView mHousePurchasingActivityOrMessageRc;
    public HousePurchasingActivityOrMessageAdapter activityOrMessageAdapter;
    private HousePurchasingModel purchasingModel = new HousePurchasingModel();
    /**
     * Last successful response; it is read by the refresh handler.
     */
    private RealestateNewsListResponseEntity newsListResponseEntity;
    /**
     * Starts as "-1" but is overwritten by getId, which may set it to null when the extra is
     * absent; initData handles that case.
     */
    private String projectid = "-1";
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * One-based page number to request next. It is advanced only in enableLoadMoreView after a
     * full page and reset to 1 on refresh.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_list_house_purchasing);
        initView();
        initActionBar();
        // The id must be read before initData builds the request. The loading view is shown only
        // for this first load, not on refresh or load-more.
        getId();
        onShowLoadingView();
        initData();
    }

    private void getId() {
        projectid = getIntent().getStringExtra("rid");
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("置业信息");

    }

    private void initView() {

        LinearLayoutManager linearLayoutManger12 = new LinearLayoutManager(this);
        linearLayoutManger12.setOrientation(LinearLayoutManager.VERTICAL);
        mHousePurchasingActivityOrMessageRc = (RecyclerView) findViewById(R.id.house_purchasing_activity_or_message_rc);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mHousePurchasingActivityOrMessageRc.setLayoutManager(linearLayoutManger12);
        activityOrMessageAdapter = new HousePurchasingActivityOrMessageAdapter(this, new ArrayList<RealestateNewsListResponseEntity.ListBean>());
        mHousePurchasingActivityOrMessageRc.setAdapter(activityOrMessageAdapter);
        // Keeps the refresh header visible for at least 1000 ms even when the response comes back
        // sooner.
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the RecyclerView itself cannot scroll further up,
                // i.e. it is at the top of its content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mHousePurchasingActivityOrMessageRc, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (newsListResponseEntity != null && newsListResponseEntity.getList().size() != 0) {
                    // Resetting the page to 1 makes the response replace the adapter's data rather
                    // than being appended.
                    page = 1;
                    initData();
                } else {
                    page = 1;
                    initData();
                }
            }
        });
        activityOrMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the news detail screen with the item's rid; unlike the home screen,
                // nothing is stored on the application singleton.
                RealestateNewsListResponseEntity.ListBean item = (RealestateNewsListResponseEntity.ListBean) adapter.getItem(position);
                Intent intent = new Intent(HousePurchasingListActivity.this, HouseNewsDetailActivity.class);
                intent.putExtra("rid", item.getRid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    private void initData() {
        RealestateNewsListRequestEntity realestateNewsListRequestEntity = new RealestateNewsListRequestEntity();
        // A null or empty id is sent as "-1", the same value the field starts with.
        if (projectid != null && !TextUtils.isEmpty(projectid)) {
            realestateNewsListRequestEntity.setProjectid(projectid);
        } else {
            realestateNewsListRequestEntity.setProjectid("-1");
        }
        realestateNewsListRequestEntity.setPagenum("" + page);
        // The row count of 15 must match the full-page threshold checked in onResponse.
        realestateNewsListRequestEntity.setRownum("15");
        performRequest(purchasingModel.getRealestateNewsList(this, realestateNewsListRequestEntity,
                new GSonRequest.Callback<RealestateNewsListResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                        mPtrFrame.refreshComplete();
                        // Marks load-more as failed so the adapter can offer a retry; the page
                        // number is unchanged, so the retry requests the same page.
                        activityOrMessageAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(RealestateNewsListResponseEntity response) {
                        onLoadingComplete();
                        newsListResponseEntity = response;
                        // Page 1 replaces the data, whether it came from the first load or a
                        // refresh; any later page is appended.
                        if (page == 1) {
                            activityOrMessageAdapter.setNewData(response.getList());
                        } else {
                            activityOrMessageAdapter.addData(response.getList());
                        }
                        mPtrFrame.refreshComplete();
                        // Example: page 1 returns 15 rows, so the page becomes 2 and load-more is
                        // enabled; page 2 then returns 7 rows, which are appended and loading
                        // ends.
                        if (response.getList().size() >= Integer.valueOf("15")) {
                            enableLoadMoreView();
                        } else {
                            showNoMoreDataView();
                        }
                    }
                }));

    }

    private void enableLoadMoreView() {
        // The page is advanced as soon as a full page arrives, so onLoadMoreRequested can call
        // initData unchanged.
        page = page + 1;
        activityOrMessageAdapter.setOnLoadMoreListener(this, mHousePurchasingActivityOrMessageRc);
        activityOrMessageAdapter.setEnableLoadMore(true);
        // The listener is registered again after each full page, and loadMoreComplete lets the
        // adapter fire the next load-more request.
        activityOrMessageAdapter.loadMoreComplete();
    }
    private void showNoMoreDataView() {

        // Puts the adapter in its end state, so no further load-more requests fire until a refresh
        // resets the list.
        activityOrMessageAdapter.loadMoreEnd();
    }
    @Override
    public void onLoadMoreRequested() {
        initData();
    }

}
