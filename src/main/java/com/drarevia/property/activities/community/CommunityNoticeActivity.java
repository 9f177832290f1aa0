/*
 * Shows the current community's notices in a sticky-header list with pull-to-refresh and load-more
 * paging. Every fetch goes through obtainCommunityNoticeFromServer, which stores the request mode
 * ("first", "refresh" or "load") in Ptarget and sends a 15-row page request. Its callback sets
 * that mode again and hands the reply to onResponse or onErrorResponse. Those methods branch on
 * the mode to update the shared communityNoticeList, the adapter, currentPage and the refresh or
 * load-more widgets. Starting the activity sends two requests: a "refresh" from initRefreshView,
 * then a "first" from onCreate.
 */
package com.drarevia.property.activities.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.CommunityNoticeAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.CommunityNoticeEntity;
import com.drarevia.property.entities.request.CommunityNoticeListRequestEntity;
import com.drarevia.property.models.community.CommunityNoticePageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreStickyListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 小区通告Activity
 */
public class CommunityNoticeActivity extends XTActionBarActivity implements Drillable, GSonRequest.Callback<CommunityNoticeEntity.CommunityNoticeListEntity> {
    public static final String EXTRA_TITLE = "title";
    /**
     * Key for the source value that makeDrillIntent puts into its intent.
     */
    public static final String EXTRA_SOURCE = "source";
    private static final String TAG = CommunityNoticeActivity.class.getSimpleName();
    private Context context = this;

    /**
     * Parsed from response.getAllrownum() on each non-empty reply; load-more compares currentPage
     * against it as the upper page bound.
     */
    private int MaxPage;
    /**
     * Mode of the current request ("first", "refresh" or "load"). Each response and error sets it
     * back to the mode of its own request before being routed by this value.
     */
    private String Ptarget;
    private StickyListHeadersListView stickyListView;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreStickyListViewContainer mLoadMoreListViewContainer;
    private List<CommunityNoticeEntity> communityNoticeList = new ArrayList<CommunityNoticeEntity>(); //用于接收通知实体集合数据
    private CommunityNoticeAdapter adapter; //通知适配器
    private String communityId;
    private CommunityNoticeListRequestEntity requestEntity;
    /**
     * Page number the next load-more request asks for. It starts at 2 because "first" and
     * "refresh" always fetch page 1, and a refresh sets it back to 2.
     */
    private int currentPage = 2;

    @Override
    public Intent makeDrillIntent(String rId, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rId);
        intent.putExtra(EXTRA_SOURCE, source);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_community_notice1);
        initActionBar();
        initView();
        // Runs after initView, so communityId is already set; the "refresh" request sent inside
        // initView is already in flight, and this "first" request also shows the loading view.
        obtainCommunityNoticeFromServer("first", "15", "1");
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_community);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    /**
     * View初始化并进行数据初始化
     */
    private void initView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.community_notice_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreStickyListViewContainer) findViewById(R.id.community_notice_load_more_list_view_container);
        stickyListView = (StickyListHeadersListView) findViewById(R.id.community_notice_list);
        // Must be read before initRefreshView, because that method sends a request built with this
        // id.
        communityId = DrareViaApplication.getInstance().getCommunityId();
        initRefreshView();
        initListener();
    }

    /**
     * 下拉刷新上拉加载的初始化
     */
    private void initRefreshView() {
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Sent before the pull handler is attached, so this reply is handled only through the
        // shared onResponse/onErrorResponse routing.
        obtainCommunityNoticeFromServer("refresh", "15", "1");
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down only starts when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, stickyListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // With no notices loaded, a pull just closes the header without a request, so an
                // empty first load is not fetched again by pulling.
                if (communityNoticeList.size() != 0) {
                    obtainCommunityNoticeFromServer("refresh", "15", "1");
                } else {
                    frame.refreshComplete();
                }
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }
        });
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests page currentPage only once page 1 has produced items; otherwise the
                // footer is closed at once.
                if (communityNoticeList.size() != 0) {
                    obtainCommunityNoticeFromServer("load", "15", String.valueOf(currentPage));
                } else {
                    loadMoreContainer.loadMoreFinish(true, true);
                }
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }
        });
    }

    private void initListener() {
        // On click, opens the detail screen with the clicked notice's rid, its position and a list
        // of the notices that come before it. For example, clicking position 3 passes the entries
        // at indices 0, 1 and 2.
        stickyListView.setOnItemClickListener((parent, view, position, id) -> {
            CommunityNoticeEntity selectedCommunityEntity = (CommunityNoticeEntity) parent
                    .getItemAtPosition(position);
            ArrayList<CommunityNoticeEntity> selectNoticeList = new ArrayList<CommunityNoticeEntity>();
            for (int i = 0; i < communityNoticeList.size(); i++) {
                if (i < position) {
                    CommunityNoticeEntity selectEntity = communityNoticeList.get(i);
                    selectNoticeList.add(selectEntity);
                }
            }
            startActivity(CommunityNoticeDetailActivity.makeIntent(context,
                    selectedCommunityEntity.getRid(), "", position, selectNoticeList));
        });

    }

    /**
     * 获取通知列表
     */
    private void obtainCommunityNoticeFromServer(String target, String rows, String page) {
        // A later call overwrites this field before an earlier reply arrives, which is why each
        // callback below sets it again.
        Ptarget = target;
        if (target.equals("first")) {
            onShowLoadingView();
        }
        // The mode string is sent along with the row count, page and community id.
        requestEntity = new CommunityNoticeListRequestEntity(target, rows, page, communityId);
        CommunityNoticePageDataModel obtainNoticeListModel = new CommunityNoticePageDataModel();
        Request obtainCommunityNoticeRequest = obtainNoticeListModel
                .obtainCommunityNoticeListFromServer(this, requestEntity,
                        new GSonRequest.Callback<CommunityNoticeEntity.CommunityNoticeListEntity>() {
                            @Override
                            public void onResponse(CommunityNoticeEntity.CommunityNoticeListEntity response) {
                                // Sets the mode of this request back before delegating, so the
                                // overlapping "first" and "refresh" replies are each routed by
                                // their own mode.
                                Ptarget = target;
                                CommunityNoticeActivity.this.onResponse(response);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Ptarget = target;
                                CommunityNoticeActivity.this.onErrorResponse(error);
                            }
                        });
        performRequest(obtainCommunityNoticeRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A first-load failure swaps in an error view whose retry sends the "first" request again;
        // load and refresh failures only close their indicator and show the message.
        if ("first".equals(Ptarget)) {
            onLoadingComplete();
            onShowErrorView(error, () -> obtainCommunityNoticeFromServer("first", "15", "1"));
        } else if ("load".equals(Ptarget)) {
            mLoadMoreListViewContainer.loadMoreFinish(false, false);
            showErrorMsg(error);
        } else {
            mPtrFrameLayout.refreshComplete();
            showErrorMsg(error);
        }
    }

    @Override
    public void onResponse(CommunityNoticeEntity.CommunityNoticeListEntity response) {
        // Only a non-empty list changes the data; an empty or null list falls through to the
        // branch that just closes indicators.
        if (response.getList() != null && response.getList().size() > 0) {
            stickyListView.setVisibility(View.VISIBLE);
            // Integer.parseInt throws NumberFormatException if allrownum is null or not numeric.
            MaxPage = Integer.parseInt(response.getAllrownum());
            if ("first".equals(Ptarget)) {
                communityNoticeList.clear();
                communityNoticeList.addAll(response.getList());
                onLoadingComplete();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new CommunityNoticeAdapter(this, communityNoticeList);
                    stickyListView.setAdapter(adapter);
                }
            } else if ("load".equals(Ptarget)) {
                communityNoticeList.addAll(response.getList());
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                // Example with MaxPage 3: a load of page 2 raises currentPage to 3; the next load
                // fetches page 3, 3 < 3 is false, so currentPage stays 3 and the footer is closed
                // with loadMoreFinish(false, false).
                if (currentPage < MaxPage) {
                    currentPage++;
                } else {
                    currentPage = MaxPage;
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }
            } else {
                // A refresh replaces the list with page 1, dropping any pages loaded before.
                communityNoticeList.clear();
                communityNoticeList.addAll(response.getList());
                mPtrFrameLayout.refreshComplete();
                currentPage = 2;
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
            // 如果为空就新建
            if (adapter == null) {
                adapter = new CommunityNoticeAdapter(this, communityNoticeList);
                stickyListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Returns the date of the first notice in the list under "time" to an activity that
            // started this one for a result.
            Intent data = new Intent();
            data.putExtra("time", response.getList().get(0).getNdate());
            setResult(RESULT_OK, data);
        } else {
            // For "first" the list is hidden and the empty view shown; for "load" the footer is
            // closed; for "refresh" the header is closed and the current items are kept.
            if ("first".equals(Ptarget)) {
                stickyListView.setVisibility(View.GONE);
                onLoadingComplete();
                onShowEmptyView(null);
            } else if ("load".equals(Ptarget)) {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            } else {
                mPtrFrameLayout.refreshComplete();
            }
        }
    }
}
