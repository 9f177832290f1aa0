/*
 * Shows the user's feedback history as a paged list that supports pull-to-refresh and loading more
 * when the list is scrolled to its end. Each load builds a request for the page held in `page`
 * with 15 rows and sends it through MinePageDataModel. The response callback either replaces the
 * adapter's data (page 1) or appends to it, then decides whether another page may exist. The
 * shared `page` counter is the only paging state: refresh resets it to 1, and it advances only
 * after a full page arrives. An empty first page or a network error hides the list and shows a
 * no-data image instead.
 */
package com.drarevia.property.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarevia.property.R;
import com.drarevia.property.adapters.OpinionListAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.OpinionListResponseEntity;
import com.drarevia.property.entities.request.OpinionListRequestEntity;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.network.GSonRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class OpinionListActivity extends XTActionBarActivity implements BaseQuickAdapter.RequestLoadMoreListener, Drillable {
    public static final String TAG = OpinionListActivity.class.getSimpleName();
    private RecyclerView mOpinionListRv;
    private PtrClassicFrameLayout mPtrFrame;
    private OpinionListAdapter opinionListAdapter;
    private MinePageDataModel model = new MinePageDataModel();
    /**
     * Holds the last response that had at least one item; empty or failed responses leave it
     * unchanged.
     */
    private OpinionListResponseEntity opinionListResponseEntity;
    /**
     * 1-based number of the page the next request asks for; refresh resets it to 1 and
     * enableLoadMoreView raises it after a full page.
     */
    private int page = 1;
    private ImageView img_nodata;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_opinion_list_layout);
        getXTActionBar().setTitleText("反馈历史");
        mOpinionListRv = (RecyclerView) findViewById(R.id.opinion_list_rv);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        img_nodata = (ImageView) findViewById(R.id.id_nodata);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOpinionListRv.setLayoutManager(mLinearLayoutManager);
        // Starts empty; the first non-empty response fills it through setNewData.
        opinionListAdapter = new OpinionListAdapter(this, new ArrayList<>());
        mOpinionListRv.setAdapter(opinionListAdapter);
        // Registers this activity so onLoadMoreRequested is called when the list reaches its end.
        opinionListAdapter.setOnLoadMoreListener(this, mOpinionListRv);
        // Keeps the refresh header visible for at least 1000 ms, even when the response comes back
        // sooner.
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the RecyclerView is already at its top;
                // elsewhere the pull just scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mOpinionListRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both branches reset to page 1, so a refresh always reloads from the start and
                // its response replaces the whole list.
                if (opinionListResponseEntity != null && opinionListResponseEntity.getList().size() != 0) {
                    page = 1;
                    initData();
                } else {
                    page = 1;
                    initData();
                }
            }
        });
        initData();
    }

    private void initData() {
        OpinionListRequestEntity opinionRequestEntity = new OpinionListRequestEntity();
        // Page number and row count are sent as strings; the 15 here must match the full-page
        // threshold checked in onResponse.
        opinionRequestEntity.setPagenum(page + "");
        opinionRequestEntity.setRownum("15");
        performRequest(model.sendOpinionList(this, opinionRequestEntity, new GSonRequest.Callback<OpinionListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                // On a network error the list is hidden and the no-data image shown, whichever
                // page was being loaded.
                mPtrFrame.setVisibility(View.GONE);
                img_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(OpinionListResponseEntity response) {
                // A null or empty list counts as no data for the requested page.
                if (response.getList() != null && response.getList().size() > 0) {
                    removeProgressDialog();
                    opinionListResponseEntity = response;
                    // Page 1 replaces the adapter contents, so a refresh drops pages loaded
                    // earlier; later pages are appended.
                    if (page == 1) {
                        opinionListAdapter.setNewData(response.getList());
                    } else {
                        opinionListAdapter.addData(response.getList());
                    }
                    mPtrFrame.refreshComplete();
                    // 15 or more rows means another page may exist, so `page` advances. Example:
                    // page 2 returns 15 rows, so `page` becomes 3 and load-more stays on; if it
                    // returns 9 rows, load-more ends and `page` stays 2.
                    if (response.getList().size() >= Integer.valueOf("15")) {
                        enableLoadMoreView();
                    } else {
                        showNoMoreDataView();
                    }
                } else {
                    removeProgressDialog();
                    mPtrFrame.refreshComplete();
                    // An empty later page only ends load-more and keeps the rows already shown; an
                    // empty first page replaces the list with the no-data image.
                    if (page > 1) {
                        showNoMoreDataView();
                    } else {
                        mPtrFrame.setVisibility(View.GONE);
                        img_nodata.setVisibility(View.VISIBLE);
                    }
                }
            }
        }));
    }

    private void enableLoadMoreView() {
        // The counter moves on only after a full page has been shown, so the next
        // onLoadMoreRequested asks for the following page.
        page += 1;
        opinionListAdapter.setEnableLoadMore(true);
        // Clears the adapter's loading footer so that scrolling to the end can trigger another
        // load.
        opinionListAdapter.loadMoreComplete();
    }

    private void showNoMoreDataView() {
        // Puts the adapter's load-more footer in its end state, so no further load-more requests
        // follow.
        opinionListAdapter.loadMoreEnd();
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page held in `page`, which enableLoadMoreView has already advanced.
        initData();
    }

    @Override
    public Intent makeDrillIntent(String what, String where) {
        // Packs the two arguments as the "rid" and "source" extras; the intent names no target
        // component, so the caller must set one.
        Intent intent = new Intent();
        intent.putExtra("rid", what);
        intent.putExtra("source", where);
        return intent;
    }

}
