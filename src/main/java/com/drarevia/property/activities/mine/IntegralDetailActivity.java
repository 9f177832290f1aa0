/*
 * Shows the user's points history as a paged list with pull-to-refresh and load-more. Every
 * request goes through requestData, which asks for 15 rows and tags the request "first", "refresh"
 * or "load". The server's total row count gives the last page number. currentPage tracks the next
 * page to load. One reply handler updates the shared items list according to the tag, then
 * completes the pull or load-more widget. The adapter wraps that same list, so any change to items
 * is shown through notifyDataSetChanged. An empty or failed "first" request shows the base
 * activity's empty or error view, and retrying from that view calls onReload, which repeats the
 * first request.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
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
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.IntegralDetailsEntity;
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

public class IntegralDetailActivity extends XTActionBarActivity implements OnReloadListener {
    private static final String TAG = IntegralDetailActivity.class.getSimpleName();
    private ListView mListView;
    /**
     * Backing list shared with ThisAdapter; it is cleared on "first" and "refresh" and appended to
     * on "load".
     */
    private List<IntegralDetailsEntity.IntegralsEntity> items = new ArrayList<>();
    private MinePageDataModel model;
    private ThisAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Page 1 is always fetched by "first" or "refresh", so the next page to load starts at 2 and
     * is reset to 2 after each of those.
     */
    private int currentPage = 2;
    private int allNum;
    /**
     * The last page number: the total row count divided by 15, rounded up.
     */
    private int MaxPage;
    private int REFRESH_NUM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_integral_deatils);
        initView();
        initRefreshView();
        // The first page is requested with the "first" tag, so the full-screen loading view
        // appears.
        requestData("15", "first", "1");
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.integral_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.integral_load);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // The list view is passed as the content, so a pull starts a refresh only when the
                // list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mListView, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

                // Refresh when items are already shown; with an empty list, run the "first" path
                // so an empty or failed result uses the full-screen empty or error view.
                if (items.size() != 0) {
                    requestData("15", "refresh", "1");
                } else {
                    requestData("15", "first", "1");
                }

            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Paging is ignored while the list is empty, so no load-more request can precede
                // the first page.
                if (items.size() != 0) {
                    requestData("15", "load", String.valueOf(currentPage));
                }
            }
        });
    }


    /**
     * rowNum and pageNum are sent as strings. actionType picks both the loading UI and how the
     * reply is merged; only "first" shows the loading view.
     */
    private void requestData(String rowNum, final String actionType, String pageNum) {
        if (model == null) {
            model = new MinePageDataModel();
        }
        RefreshRequestEntity entity = new RefreshRequestEntity();
        entity.setRownum(rowNum);
        entity.setActiontype(actionType);
        entity.setPagenum(pageNum);
        if (actionType.equals("first")) {
            onShowLoadingView();
        }
        RequestParamsWrapper<RefreshRequestEntity> wrapper = new RequestParamsWrapper<>(this, entity);
        performRequest(model.getIntegralDetailsForServer(wrapper, new Response.Listener<IntegralDetailsEntity>() {
            @Override
            public void onResponse(IntegralDetailsEntity response) {
                // A null or empty list counts as no data. "refresh" then clears the old items, and
                // "load" marks the end.
                if (response != null && response.getIntegrals() != null && response.getIntegrals().size() > 0) {
                    switch (actionType) {
                        case "first":
                            // The total row count is parsed as an integer; a non-numeric value
                            // throws NumberFormatException inside this listener. Example: 32 rows
                            // leave a remainder of 2 after dividing by 15, so MaxPage = 2 + 1 = 3,
                            // while 30 rows give exactly 2.
                            allNum = Integer.valueOf(response.getAllrownum());
                            REFRESH_NUM = Integer.valueOf("15");
                            if (allNum % REFRESH_NUM > 0) {
                                MaxPage = allNum / REFRESH_NUM + 1;
                            } else {
                                MaxPage = allNum / REFRESH_NUM;
                            }
                            items.clear();
                            items.addAll(response.getIntegrals());
                            mPtrFrameLayout.refreshComplete();
                            currentPage = 2;
                            // The second flag is true here, so more pages can still be loaded
                            // after a fresh first page.
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            // Only the "first" path shows the loading view, so only it clears that
                            // view here.
                            onLoadingComplete();
                            break;
                        case "refresh":
                            allNum = Integer.valueOf(response.getAllrownum());
                            REFRESH_NUM = Integer.valueOf("15");
                            if (allNum % REFRESH_NUM > 0) {
                                MaxPage = allNum / REFRESH_NUM + 1;
                            } else {
                                MaxPage = allNum / REFRESH_NUM;
                            }
                            items.clear();
                            items.addAll(response.getIntegrals());
                            mPtrFrameLayout.refreshComplete();
                            currentPage = 2;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            break;
                        case "load":
                            items.addAll(response.getIntegrals());
                            // Example with MaxPage 3: loading page 2 moves currentPage to 3 and
                            // keeps paging on. Loading page 3 fails the check, so currentPage
                            // stays at 3 and the container is told there are no more pages.
                            if (currentPage < MaxPage) {
                                currentPage++;
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                            } else {
                                currentPage = MaxPage;
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                            break;
                    }
                    // The adapter is made once, on the first non-empty reply, and wraps items
                    // itself. Later replies only need a notify.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new ThisAdapter(items, IntegralDetailActivity.this);
                        mListView.setAdapter(mAdapter);
                    }
                } else {
                    switch (actionType) {
                        case "first":
                            mPtrFrameLayout.refreshComplete();
                            // The activity is passed as the reload listener, so a retry from the
                            // empty view calls onReload.
                            onShowEmptyView(IntegralDetailActivity.this);
                            break;
                        case "refresh":
                            // A refresh that returns nothing removes the previously shown rows
                            // instead of keeping stale ones.
                            items.clear();
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mPtrFrameLayout.refreshComplete();
                            break;
                        case "load":
                            // An empty page is treated as the end of the list.
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                            break;
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors also follow the tag: "first" shows the error view with reload, "refresh"
                // only ends the pull animation, and "load" puts the footer into its error state.
                switch (actionType) {
                    case "first":
                        mPtrFrameLayout.refreshComplete();
                        onShowErrorView(error, IntegralDetailActivity.this);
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

    @Override
    protected void onResume() {
        // Records an analytics event each time the screen comes to the foreground, before the base
        // class resumes.
        MobclickAgent.onEvent(this,"myintegraldetail");
        super.onResume();
    }

    private void initView() {
        getXTActionBar().setTitleText("我的积分");
        // The rules button opens a web page at the points description URL, with the current user's
        // uid added as the userid query parameter.
        getXTActionBar().addRightButtonWithText("规则", v -> startActivity(CommonWebViewActivity.makeIntent(this,
                String.format(API.INTEGRAL_DESCRIPTION_URL + "?userid=%s", DrareViaApplication.getInstance().getCurrentUser().getUid()),
                "积分说明")));
        mListView = (ListView) findViewById(R.id.integral_list);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        // A retry from the empty or error view starts again from page 1 with the full-screen
        // loading view.
        requestData("15", "first", "1");
    }

    private class ThisAdapter extends AdapterBase<IntegralDetailsEntity.IntegralsEntity> {
        /**
         * Scratch value for the row being bound; it is rewritten on every getView call.
         */
        private String integral;

        public ThisAdapter(List<IntegralDetailsEntity.IntegralsEntity> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_integral_deatils, parent, false);
            }
            TextView title = (TextView) obtainViewFromViewHolder(convertView, R.id.edit_input);
            TextView time = (TextView) obtainViewFromViewHolder(convertView, R.id.time_text);
            TextView count = (TextView) obtainViewFromViewHolder(convertView, R.id.count_text);
            IntegralDetailsEntity.IntegralsEntity entity = null;
            if (getItem(position) != null) {
                entity = getItem(position);
            }
            if (entity != null) {
                // Show only the integer part of the value
                if (entity.getIntegralvalue().contains(".")) {
                    // Example: a value of "12.50" becomes "12"; a value with no dot is used
                    // unchanged.
                    integral = entity.getIntegralvalue().substring(0, entity.getIntegralvalue().indexOf("."));
                } else {
                    integral = entity.getIntegralvalue();
                }
                // "plus" rows show a leading "+" in green and "minus" rows a leading "-" in
                // orange; any other type leaves the count view as it was.
                if (entity.getType().equals("plus")) {
                    count.setText("+".concat(integral));
                    count.setTextColor(IntegralDetailActivity.this.getResources().getColor(R.color.green));
                } else if (entity.getType().equals("minus")) {
                    count.setText("-".concat(integral));
                    count.setTextColor(IntegralDetailActivity.this.getResources().getColor(R.color.orange));
                }
                title.setText(entity.getIntegralname());
                time.setText(entity.getIntegraldate());
            }
            return convertView;
        }
    }
}
