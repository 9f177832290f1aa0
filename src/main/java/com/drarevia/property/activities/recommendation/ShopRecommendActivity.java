/*
 * Shows a banner slider, a row of category tabs and a two-column staggered grid of recommended
 * items. initRequest fetches the home data: banners become auto-cycling slides, or the banner is
 * hidden when there are none, and the types become tabs after a fixed "所有" tab tagged "-1".
 * Selecting or reselecting a tab calls fetchBusinessList with "refresh" and the tab's tag to load
 * page 1. Load-more calls it with "load" to fetch the next page for the selected tab. Each later
 * onResume refreshes the current tab. Tapping a banner marked as a link goes through DrillUtil and
 * then reports a click count.
 */
package com.drarevia.property.activities.recommendation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.drarevia.property.R;
import com.drarevia.property.adapters.ShopRecommendListAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.RecommendResponseEntity;
import com.drarevia.property.entities.ShopRecommendListResponseEntity;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.entities.request.ShopRecommendListResquestEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.models.recommend.ShopRecommendModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class ShopRecommendActivity extends XTActionBarActivity implements BaseSliderView.OnSliderClickListener, BaseQuickAdapter.RequestLoadMoreListener, Drillable {
    public static final String TAG = "ShopRecommendActivity";

    private SliderLayout shopBanner;
    private TabLayout mTabLayout;
    private RecyclerView rvShop;
    private ShopRecommendListAdapter mAdapter;
    private ShopRecommendModel mDataModel = new ShopRecommendModel();
    private HomePageDataModel mBannerDataModel = new HomePageDataModel();
    /**
     * 1-based page last requested; fetchBusinessList sets it and its error path rolls it back.
     */
    private int mPage = 1;
    /**
     * Stays true until the first onPause, so the first onResume does not refresh; the initial list
     * comes from tab selection instead.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shop_recommend);
        getXTActionBar().setTitleText("仁品推荐");
        initView();
        initSlider();
        initRequest();

        bindListener();
    }

    private void initView() {
        shopBanner = (SliderLayout) findViewById(R.id.shop_banner);
        mTabLayout = (TabLayout) findViewById(R.id.tb_type);
        rvShop = (RecyclerView) findViewById(R.id.rv_shop);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Automatic gap fixing is turned off; the scroll listener below repairs span assignments
        // itself.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvShop.setLayoutManager(layoutManager);
        rvShop.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] ints = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(ints);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with position 1 fully visible in either column, the
                    // spans are reassigned so the top rows line up again.
                    if (ints[0] == 1 || ints[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });

        // Starts empty; the empty view shows until the first list response fills it.
        mAdapter = new ShopRecommendListAdapter(new ArrayList<>(0));
        mAdapter.setEmptyView(R.layout.empty_view, rvShop);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.bindToRecyclerView(rvShop);
        mAdapter.setOnLoadMoreListener(this, rvShop);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ShopRecommendListResponseEntity.ListBean item = adapter.getItem(position);
            if (item != null) {
                startActivity(ShopRecommendDetailActivity.getCallingIntent(this, item.getRid()));
            }
        });

    }

    private void bindListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags are the type ids set in initRequest, with "-1" for the "所有" tab.
                String typeId = (String) tab.getTag();
                fetchBusinessList("refresh", typeId);
                TextView tabTextView = new TextView(ShopRecommendActivity.this);
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tabTextView.setTextColor(Color.parseColor("#E63C3C"));
                tabTextView.setText(tab.getText());
                // The selected tab gets a red 16sp custom view; onTabUnselected removes it to
                // restore the default look. Reselecting reloads the list without restyling.
                tab.setCustomView(tabTextView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                String typeId = (String) tab.getTag();
                fetchBusinessList("refresh", typeId);
            }
        });
    }

    private void initRequest() {
        onShowLoadingView();
        performRequest(mDataModel.getRecommendHomeList(this, new GSonRequest.Callback<RecommendResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(RecommendResponseEntity response) {
                onLoadingComplete();
                List<RecommendResponseEntity.BannerlistBean> bannerlist = response.getBannerlist();
                // With no banners the slider is hidden and auto-cycle is never started.
                if (bannerlist.size() == 0) {
                    shopBanner.setVisibility(View.GONE);
                } else {
                    for (RecommendResponseEntity.BannerlistBean banner :
                            bannerlist) {
                        DefaultSliderView defaultSliderView = new DefaultSliderView(ShopRecommendActivity.this);
                        // The image URL is the OSS base URL plus the banner's photo path; the same
                        // drawable is used as placeholder and as load-failure image.
                        defaultSliderView.image(API.API_OSS_BASE_URL + banner.getBannerphoto())
                                .empty(R.drawable.img_banner_normal)//设置站位图
                                .error(R.drawable.img_banner_normal)//设置加载失败的图片
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(ShopRecommendActivity.this);
                        Log.d(TAG, API.API_OSS_BASE_URL + banner.getBannerphoto());
                        defaultSliderView.bundle(new Bundle());
                        // The banner is stored in the slide's bundle under "extra:data" so
                        // onSliderClick can read it back.
                        defaultSliderView.getBundle().putParcelable("extra:data", banner);
                        shopBanner.addSlider(defaultSliderView);
                    }
                    shopBanner.startAutoCycle();
                }

                List<RecommendResponseEntity.TypelistBean> typelist = response.getTypelist();
                // Old tabs are cleared first so a repeated response does not duplicate them.
                // Adding the "所有" tab to the now empty TabLayout selects it, which fires
                // onTabSelected and loads the "-1" list.
                mTabLayout.removeAllTabs();
                TabLayout.Tab tab = mTabLayout.newTab();
                tab.setText("所有");
                tab.setTag("-1"); //标记消息所属的分类
                mTabLayout.addTab(tab);
                for (RecommendResponseEntity.TypelistBean type :
                        typelist) {
                    TabLayout.Tab newTab = mTabLayout.newTab();
                    newTab.setText(type.getName());
                    // Each type's rid becomes the tab tag, which is later sent as typeid.
                    newTab.setTag(type.getRid()); //标记消息所属的分类
                    mTabLayout.addTab(newTab);
                }
            }
        }));
    }

    private void initSlider() {
        shopBanner.removeAllSliders();
        shopBanner.setPresetTransformer(SliderLayout.Transformer.Default);
        shopBanner.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        // Each slide stays for 5000 ms before the slider advances.
        shopBanner.setDuration(5000);
        shopBanner.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);

        PagerIndicator pagerIndicator = shopBanner.getPagerIndicator();
        if (pagerIndicator != null) {
            pagerIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.red_F94F56), getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
            // If no tab can be found, the list for "-1" is loaded.
            String typeId = tabAt == null ? "-1" : (String) tabAt.getTag();
            fetchBusinessList("refresh", typeId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the auto-cycle started in initRequest before the activity is torn down.
        shopBanner.stopAutoCycle();
        super.onDestroy();
    }

    private void fetchBusinessList(String state, String typeId) {
        if (!"load".equals(state)) {
            // Only refreshes block the screen with a progress dialog; load-more relies on the
            // adapter's footer.
            showProgressDialog(getString(R.string.gl_wait_msg), false);
        }
        // "load" moves to the next page and any other state restarts at 1; e.g. mPage 2 becomes 3
        // on load and 1 on refresh.
        mPage = "load".equals(state) ? ++mPage : 1;
        ShopRecommendListResquestEntity entity = new ShopRecommendListResquestEntity();
        entity.setTypeid(typeId);
        entity.setPagenum(String.valueOf(mPage));
        entity.setRownum("15");
        performRequest(mDataModel.getRecommendBusinessList(this, entity, new GSonRequest.Callback<ShopRecommendListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the page change and clamps at 1: a failed load of page 3 returns to 2,
                // and a failed refresh goes 1 → 0 → 1.
                mPage--;
                if (mPage <= 1) {
                    mPage = 1;
                }
                removeProgressDialog();
                showErrorMsg(error);
                if ("load".equals(state)) mAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(ShopRecommendListResponseEntity response) {
                removeProgressDialog();
                switch (state) {
                    case "first":
                    case "refresh":
                        mAdapter.setNewData(response.getList());
                        // On refresh, a full page of 15 enables load-more; fewer rows end it at
                        // once.
                        if (response.getList().size() >= Integer.valueOf("15")) {
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        break;
                    case "load":
                        mAdapter.loadMoreComplete();
                        mAdapter.addData(response.getList());
                        // On load-more, a short page is the last one, so the footer switches to
                        // its end state.
                        if (response.getList().size() < Integer.valueOf("15")) {
                            mAdapter.loadMoreEnd();
                        }
                        break;
                }
            }
        }));
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            RecommendResponseEntity.BannerlistBean banner = bundle.getParcelable("extra:data");
            // Only banners whose isdrill is "Y" react to a click; others do nothing.
            if (banner != null && "Y".equals(banner.getIsdrill())) { //是链接
                try {
                    DrillUtil.handleDrill(this, banner.getBannertype(), banner.getBannerkind(), banner.getBannerid(), banner.getIsvalidate(), "banner");
                    // The click is counted only if handleDrill returned normally; an exception
                    // from either call is logged and dropped.
                    bannerClickThroughCount(banner.getRid());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Reports one banner click to the server; both callbacks are empty, so the result and any
     * error are ignored.
     */
    private void bannerClickThroughCount(String rid) {
        HomePageBannerClickRequestEntity entity = new HomePageBannerClickRequestEntity();
        entity.setRid(rid);
        performRequest(mBannerDataModel.bannerClickThroughCount(this, entity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {

            }
        }));
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more follows the currently selected tab; with no selected tab no request is made.
        TabLayout.Tab tabAt = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        if (tabAt != null) {
            fetchBusinessList("load", (String) tabAt.getTag());
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Intent makeDrillIntent(String customUrl, String customIdStr) {
        // Returns a new Intent with no component or extras, whatever arguments are given.
        return new Intent();
    }
}
