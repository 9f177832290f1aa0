/*
 * Shows the user's lottery records as a list that loads 15 rows at a time, with pull-to-refresh at
 * the top and load-more at the bottom. onCreate builds the action bar and views, then asks for the
 * first page. Every request goes through getLotteriesFromServer, tagged "first", "refresh" or
 * "load". Its success and error callbacks branch on that tag to merge rows into the shared items
 * list and close the matching indicator: the full-screen loading view, the pull header or the
 * load-more footer. The adapter is built from items on the first non-empty response and is only
 * notified after that.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.MyLuckyDrawEntity;
import com.drarevia.property.entities.request.RefreshRequestEntity;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.network.RequestParamsWrapper;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class LotteryListActivity extends XTActionBarActivity implements OnReloadListener, Drillable {

    private static final String TAG = LotteryListActivity.class.getSimpleName();

    /**
     * Rows backing the adapter. It starts empty, so the refresh and load handlers fall back to
     * their empty-list branches until a first response replaces it.
     */
    private List<MyLuckyDrawEntity.LotterysEntity> items = new ArrayList<>();
    /**
     * Stays null until a response returns at least one row, so an empty first page never attaches
     * an adapter.
     */
    private ThisAdapter mAdapter;
    private ListView mListView;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_lottery_list);
        initActionBar();
        initView();
        // Initial page request: rid "-1", 15 rows, tag "first". onReload and the empty-list
        // refresh branch repeat exactly these arguments.
        getLotteriesFromServer("-1", "15", "first");
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.integral_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.integral_load);

        // 显示加载更多footer视图
        loadMoreListViewContainer.useDefaultFooter();

        // 首页显示加载视图
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // 下拉刷新设置最短加载时间
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);

        // 添加下拉刷新监听器
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // 判断列表是否可以下拉
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With rows present, the refresh is issued with the first row's rid. With none, it
                // restarts a "first" load and closes the header at once, because the "first"
                // callbacks never call refreshComplete.
                if (items != null && items.size() > 0) {
                    getLotteriesFromServer(items.get(0).getRid(), "15", "refresh");

                } else {
                    getLotteriesFromServer("-1", "15", "first");
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });

        //添加加载更多监听器
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Nothing is requested while the list is empty, so the footer is left for a later
                // load to finish.
                if (items != null && items.size() > 0) {
                    int lastPosition = items.size() - 1;
                    getLotteriesFromServer(items.get(lastPosition).getRid(), "15", "load");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        MobclickAgent.onEvent(this, "mylottery");
        super.onResume();
    }

    /**
     * rownum and actionType go into the request entity. actionType is final because both anonymous
     * callbacks read it later to decide how to merge rows and which indicator to close.
     */
    private void getLotteriesFromServer(String rid, String rownum, final String actionType) {
        RefreshRequestEntity entity = new RefreshRequestEntity();
        entity.setRownum(rownum);
        entity.setActiontype(actionType);
        // Only the first load covers the screen with a loading view; refresh and load rely on the
        // header and footer.
        if (actionType.equals("first")) {
            onShowLoadingView();
        }
        performRequest(
                new MinePageDataModel().getLotterysForServer(
                        new RequestParamsWrapper<RefreshRequestEntity>(this, entity),
                        new Response.Listener<MyLuckyDrawEntity>() {

                            @Override
                            public void onResponse(MyLuckyDrawEntity myLuckyDrawEntity) {
                                // A null response, a null list and an empty list are all treated
                                // the same way, as no data.
                                if (myLuckyDrawEntity != null && myLuckyDrawEntity.getLotterys() != null && myLuckyDrawEntity.getLotterys().size() > 0) {

                                    switch (actionType) {
                                        case "first":
                                            // Replaces the list rather than appending, so a reload
                                            // does not duplicate rows already shown.
                                            items = myLuckyDrawEntity.getLotterys();
                                            onLoadingComplete();
                                            break;
                                        case "refresh":
                                            // New rows are inserted above the existing ones.
                                            // Example: with 3 rows, a refresh returning 2 leaves
                                            // 5, and the new ones sit at positions 0 and 1.
                                            items.addAll(0, myLuckyDrawEntity.getLotterys());
                                            mPtrFrameLayout.refreshComplete();
                                            break;
                                        case "load":
                                            items.addAll(myLuckyDrawEntity.getLotterys());
                                            // Differs from the empty-result call below only in its
                                            // second argument, which is true here because rows
                                            // came back and false there because none did.
                                            loadMoreListViewContainer.loadMoreFinish(false, true);
                                            break;
                                    }

                                    // The adapter is created once and reused; later responses only
                                    // notify it of the changed list.
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        mAdapter = new ThisAdapter(items, LotteryListActivity.this);
                                        mListView.setAdapter(mAdapter);
                                    }

                                } else {

                                    switch (actionType) {
                                        case "first":
                                            // Passes this activity, which implements
                                            // OnReloadListener, so onReload can restart the first
                                            // page from the empty view.
                                            onShowEmptyView(LotteryListActivity.this);
                                            break;
                                        case "refresh":
                                            mPtrFrameLayout.refreshComplete();
                                            break;
                                        case "load":
                                            loadMoreListViewContainer.loadMoreFinish(false, false);
                                            break;
                                    }
                                }
                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed first load shows the error view. A failed refresh just
                                // closes the header and keeps the current rows. A failed load
                                // reports an error to the footer with code 0 and an empty message.
                                switch (actionType) {
                                    case "first":
                                        onShowErrorView(error, LotteryListActivity.this);
                                        break;
                                    case "refresh":
                                        mPtrFrameLayout.refreshComplete();
                                        break;
                                    case "load":
                                        loadMoreListViewContainer.loadMoreError(0, "");
                                        break;
                                }
                            }
                        }));
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_lottery_list);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.Lucky_list);
        initRefreshView();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        // Restarts from the first page with the same arguments as onCreate; the response replaces
        // items.
        getLotteriesFromServer("-1", "15", "first");
    }

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Binds each row's name, date and message into the view_lottery_list layout.
     */
    private class ThisAdapter extends AdapterBase<MyLuckyDrawEntity.LotterysEntity> {

        public ThisAdapter(List<MyLuckyDrawEntity.LotterysEntity> mList, Context context) {
            super(mList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is, and a new one is inflated only when none is
            // supplied.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_lottery_list, parent, false);
            }
            TextView title_txt = obtainViewFromViewHolder(convertView, R.id.title_txt);
            TextView data_txt = obtainViewFromViewHolder(convertView, R.id.data_txt);
            TextView desc_txt = obtainViewFromViewHolder(convertView, R.id.desc_txt);

            MyLuckyDrawEntity.LotterysEntity item = null;

            // When getItem returns null, the texts are not set, so a recycled row keeps the text
            // it showed before.
            if (getItem(position) != null) {
                item = getItem(position);
            }

            if (item != null) {
                title_txt.setText(item.getLotteryname());
                data_txt.setText(item.getLotterydate());
                desc_txt.setText(item.getLotterymsg());
            }

            return convertView;
        }
    }
}
