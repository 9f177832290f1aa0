/*
 * Shows one project's news items as a vertical list with pull-to-refresh and load-more. onCreate
 * reads the "rid" extra as the project id, shows a loading view and calls initData, which requests
 * page `page` with 15 rows. On page 1 the response replaces the adapter data; on later pages it is
 * appended. A full page of 15 advances `page` and arms load-more, whose callback calls initData
 * again. A shorter page ends loading. Pull-to-refresh resets `page` to 1 before requesting.
 * Tapping a row opens the detail screen with that row's rid.
 */
package com.drarevia.property.activities.recommendation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarevia.property.R;
import com.drarevia.property.activities.purchasing.HousePurchasingActivity;
import com.drarevia.property.adapters.OwnerRecommdActivityOrMessageAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.OwnerRecommdNewsListResponseEntity;
import com.drarevia.property.entities.request.RealestateNewsListRequestEntity;
import com.drarevia.property.models.recommend.OwnerRecommModel;
import com.drarevia.property.network.GSonRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class OwnerRecommdListActivity extends XTActionBarActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = OwnerRecommdListActivity.class.getSimpleName();

    private RecyclerView mHousePurchasingActivityOrMessageRc;
    public OwnerRecommdActivityOrMessageAdapter activityOrMessageAdapter;
    private OwnerRecommModel purchasingModel = new OwnerRecommModel();
    private PtrClassicFrameLayout mPtrFrame;
    private OwnerRecommdNewsListResponseEntity newsListResponseEntity;
    /**
     * Starts as "-1" but getId overwrites it with the intent extra, which may be null; initData
     * sends "-1" for null or empty.
     */
    private String projectid="-1";
    /**
     * 1-based number of the next page to request; it only grows in enableLoadMoreView after a full
     * page, and refresh sets it back to 1.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_list_house_purchasing);
        initView();
        initActionBar();
        // Must run before initData so the first request carries the project id from the intent.
        getId();
        onShowLoadingView();
        initData();

    }

    private void getId() {
        Intent intent = getIntent();
        projectid= intent.getStringExtra("rid");
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("");
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.more);
        getXTActionBar().addRightView(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OwnerRecommdListActivity.this,MoreOwnerListActivity.class));
            }
        });
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mHousePurchasingActivityOrMessageRc = (RecyclerView) findViewById(R.id.house_purchasing_activity_or_message_rc);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mHousePurchasingActivityOrMessageRc.setLayoutManager(manager);
        activityOrMessageAdapter = new OwnerRecommdActivityOrMessageAdapter(this, new ArrayList<OwnerRecommdNewsListResponseEntity.ListBean>());
        mHousePurchasingActivityOrMessageRc.setAdapter(activityOrMessageAdapter);
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        //下拉刷新
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the RecyclerView itself is scrolled to its top, not
                // whatever content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mHousePurchasingActivityOrMessageRc, header);
            }

            //刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both branches do the same thing: reset to page 1 and reload, so the response
                // replaces the whole list.
                if (newsListResponseEntity != null && newsListResponseEntity.getList().size() != 0) {
                    page=1;
                    initData();
                } else {
                    page=1;
                    initData();
                }
            }
        });
        //点击跳到详情
        activityOrMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's rid is passed on as the "rid" extra the detail screen reads.
                OwnerRecommdNewsListResponseEntity.ListBean listBean = (OwnerRecommdNewsListResponseEntity.ListBean) adapter.getItem(position);
                Intent intent = new Intent(OwnerRecommdListActivity.this,OwnerRecommdationNewsDetailActivity.class);
                intent.putExtra("rid",listBean.getRid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        RealestateNewsListRequestEntity entity = new RealestateNewsListRequestEntity();
        if (projectid==null||TextUtils.isEmpty(projectid)){
            entity.setProjectid("-1");
        }else {
            entity.setProjectid(projectid);
        }

        // The row count of 15 must match the full-page threshold in onResponse, or load-more would
        // stop early or never stop.
        entity.setPagenum(""+page);
        entity.setRownum(15+"");
        performRequest(purchasingModel.getRealestateNewsList(this, entity, new GSonRequest.Callback<OwnerRecommdNewsListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
                mPtrFrame.refreshComplete();
                // On failure `page` is unchanged, so a retried load-more asks for the same page
                // again.
                activityOrMessageAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(OwnerRecommdNewsListResponseEntity response) {
                onLoadingComplete();
                newsListResponseEntity = response;
                // Page 1 (first load or refresh) replaces the data; any higher page is appended
                // below what is already shown.
                if (page == 1) {
                    activityOrMessageAdapter.setNewData(response.getList());
                } else {
                    activityOrMessageAdapter.addData(response.getList());
                }
                mPtrFrame.refreshComplete();
                // A full page means more rows may exist; e.g. page 1 returning 15 rows makes page
                // 2 and arms load-more, while 9 rows calls loadMoreEnd.
                if (response.getList().size() >= Integer.valueOf(15)) {
                    enableLoadMoreView();
                } else {
                    showNoMoreDataView();
                }
            }
        }));
    }


    private void enableLoadMoreView() {
        // The page is advanced only after a full page arrives, so the next onLoadMoreRequested
        // fetches the following page rather than the same one.
        page++;
        // Registered again on every full page; the listener is this activity, whose
        // onLoadMoreRequested calls initData.
        activityOrMessageAdapter.setOnLoadMoreListener(this, mHousePurchasingActivityOrMessageRc);
        activityOrMessageAdapter.setEnableLoadMore(true);
        activityOrMessageAdapter.loadMoreComplete();
    }

    private void showNoMoreDataView() {
        activityOrMessageAdapter.loadMoreEnd();
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses initData with the `page` value already advanced by enableLoadMoreView.
        initData();
    }

    @Override
    public void onClick(View view) {

    }
}
