/*
 * Shows the shops for one home-service item: a banner slider filled from the housekeeping home
 * data, and a vertical shop list fetched by the rid from the launching intent. onCreate reads the
 * rid, name and title extras and builds the views. It then sends the banner request and the
 * shop-list request independently, so their replies may arrive in either order. Both
 * pull-to-refresh and load-more re-request the same rid and replace the list. Tapping a shop opens
 * HouseKeepingDetailActivity. Tapping a drillable banner hands off to DrillUtil and reports a
 * click count.
 */
package com.drarevia.property.activities.housekeeping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.adapters.HouseCleaningShopListAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.HouseCleaningShopListResponseEntity;
import com.drarevia.property.entities.HouseKeepingResponseEntity;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.models.housekeeping.HouseKeepingDateModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;

import java.util.ArrayList;

/**
 * As a Drillable, this screen supplies makeDrillIntent, which packs an rid and a source module
 * into a bare Intent.
 */
public class HouseCleaningActivity extends XTActionBarActivity implements Drillable {

    private static final String TAG = HouseCleaningActivity.class.getSimpleName();

    @Override
    public String setTag() {
        return TAG;
    }

    private SliderLayout mSlider;
    private RecyclerView rvShopList;
    private HouseCleaningShopListAdapter shopListAdapter;
    private SmartRefreshLayout smartrefreshlayout;

    /**
     * Used only to report banner click-throughs; model below serves both the banner data and the
     * shop list.
     */
    private HomePageDataModel mDataModel = new HomePageDataModel();
    private HouseKeepingDateModel model = new HouseKeepingDateModel();
    /**
     * Last successful banner response; it stays null until obtainDataFromServer gets a non-null
     * reply.
     */
    private HouseKeepingResponseEntity mResponseEntity;

    private int width = 0;
    private int height = 0;

    /**
     * Read once from the launch extras: rid keys every shop-list request, name becomes the bar
     * title, and title is forwarded unchanged to the detail screen.
     */
    private String rid, name, title;
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because getString is called on the bundle
        // directly; HouseKeepingActivity's grid click supplies all three keys.
        Bundle bundle = getIntent().getExtras();
        rid = bundle.getString("rid");
        name = bundle.getString("name");
        title = bundle.getString("title");

        // The layout must be set before initView, because findViewById resolves against it.
        setXTContentView(R.layout.activity_house_cleaning);

        initActionBar();
        initView();
        // The banner request and the shop-list request go out back to back, and nothing here
        // depends on which reply lands first.
        obtainDataFromServer();
        requestRefreshData(rid);
    }


    private void initActionBar() {
        // The bar shows the name extra; the history icon on the right always opens
        // MyServiceListActivity.
        getXTActionBar().setTitleText(name);
        ImageView imgHistory = new ImageView(this);
        imgHistory.setImageResource(R.drawable.ic_history);
        getXTActionBar().addRightView(imgHistory, v -> {
            startActivity(new Intent(HouseCleaningActivity.this, MyServiceListActivity.class));
        });
    }


    private void initView() {
        mSlider = findViewById(R.id.slider);
        rvShopList = findViewById(R.id.rv_shop_list);
        smartrefreshlayout = findViewById(R.id.main_smartrefreshlayout);
        // The slider's transformer, indicator and colors are configured before any slide is added
        // in the banner callback.
        initSlider();


        rvShopList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shopListAdapter = new HouseCleaningShopListAdapter(new ArrayList<>(0));
        shopListAdapter.bindToRecyclerView(rvShopList);

        // getItem returns null for a position outside the data, and such taps are ignored.
        // Otherwise an analytics event named by the item code is sent, and any exception while
        // building or starting the detail intent turns into a short toast instead of a crash.
        shopListAdapter.setOnItemClickListener((adapter, view, position) -> {
            HouseCleaningShopListResponseEntity.itemList itemLists = adapter.getItem(position);

            if (itemLists != null) {
                MobclickAgent.onEvent(this, itemLists.getCode());
                try {
                    Intent pintent = new Intent(HouseCleaningActivity.this, HouseKeepingDetailActivity.class);
                    pintent.putExtra("rid", itemLists.getRid());
                    pintent.putExtra("code", itemLists.getCode());
                    pintent.putExtra("name", itemLists.getName());
                    pintent.putExtra("picture", itemLists.getPicture());
                    pintent.putExtra("title", title);
                    startActivity(pintent);
                } catch (Exception e) {
                    showToast("暂未开通,敬请期待", Toast.LENGTH_SHORT);
                }
            }
        });


        // Load-more calls the same request as refresh, so the list is replaced with the same rid's
        // shops rather than appended to.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestRefreshData(rid);
                // The footer animation is closed after 500 ms whether or not the reply has
                // arrived.
                refreshlayout.finishLoadMore(500);
            }
        });
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestRefreshData(rid);
                refreshlayout.finishRefresh(500);
            }
        });

        smartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
    }

    /**
     * Requests the shop list for rid s. On success, the adapter's data is replaced by the
     * response's item list. On error nothing happens, so the previously shown shops stay.
     */
    private void requestRefreshData(String s) {

        GSonRequest shoplist = model.householditemshoplistapi(HouseCleaningActivity.this, s, new GSonRequest.Callback<HouseCleaningShopListResponseEntity>() {
            @Override
            public void onResponse(HouseCleaningShopListResponseEntity response) {
                shopListAdapter.setNewData(response.getItemlist());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        performRequest(shoplist);

    }

    /**
     * Shows the loading view, then fills the slider from the housekeeping home response; on
     * failure it shows an error view whose retry calls this method again.
     */
    private void obtainDataFromServer() {
        onShowLoadingView();
        final GSonRequest r = model.obtainDateFromServer(this, new GSonRequest.Callback<HouseKeepingResponseEntity>() {
            @Override
            public void onResponse(HouseKeepingResponseEntity response) {
                onLoadingComplete();
                if (response != null) {
                    mResponseEntity = response;

                    width = CommonUtils.dip2px(HouseCleaningActivity.this, 360);
                    height = CommonUtils.dip2px(HouseCleaningActivity.this, 158);
                    // Non-empty case: one slide per banner. Each image URL is the OSS base URL
                    // plus the banner's photo path, and a bundled drawable is shown while loading
                    // and on load failure.
                    if (null != mResponseEntity.getBannerlist() && mResponseEntity.getBannerlist().size() > 0) {
                        for (HouseKeepingResponseEntity.BannerList bannerType : response.getBannerlist()) {
                            DefaultSliderView itemView = new DefaultSliderView(HouseCleaningActivity.this);
                            itemView.image(API.API_OSS_BASE_URL + bannerType.getBannerphoto())
                                    .empty(R.drawable.img_banner_big)
                                    .error(R.drawable.img_banner_big)
                                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                    .setOnSliderClickListener(slider -> {
                                        // The tapped banner is recovered from the slide's own
                                        // bundle, which is filled after this listener is built
                                        // (see below).
                                        Bundle b = slider.getBundle();
                                        if (null != b) {
                                            HouseKeepingResponseEntity.BannerList data = b.getParcelable("extra:data");
                                            if (null != data) {
                                                try {
                                                    // Only banners flagged "Y" drill. The click is
                                                    // counted after handleDrill returns, so if it
                                                    // throws, the exception is logged and no count is
                                                    // sent.
                                                    if ("Y".equals(data.getIsdrill())) {
                                                        DrillUtil.handleDrill(HouseCleaningActivity.this, data.getBannertype(),
                                                                data.getBannerkind(), data.getBannerid(), data.getIsvalidate(), "banner");
                                                        bannerClickThroughCount(data.getRid());
                                                    }
                                                } catch (Exception e) {
                                                    Log.e(TAG, e.getMessage(), e);
                                                }
                                            }
                                        }

                                    });


                            // A fresh bundle must be attached before getBundle is used; it stores
                            // this banner under "extra:data" for the click handler above.
                            itemView.bundle(new Bundle());
                            itemView.getBundle().putParcelable("extra:data", bannerType);
                            mSlider.addSlider(itemView);
                        }
                    } else {
                        // Empty or missing banner list: the slider is hidden but still gets one
                        // placeholder slide, with the indicator made invisible and auto-cycling
                        // stopped.
                        mSlider.setVisibility(View.GONE);
                        DefaultSliderView itemView = new DefaultSliderView(HouseCleaningActivity.this);
                        itemView.image(R.drawable.default_banner_image)
                                .empty(R.drawable.default_banner_image)
                                .error(R.drawable.default_banner_image)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                        mSlider.addSlider(itemView);
                        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                        mSlider.stopAutoCycle();
                    }
                }
                onLoadingComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Each retry re-enters obtainDataFromServer, which shows the loading view again.
                onShowErrorView(error, () -> obtainDataFromServer());
            }
        });
        performRequest(r);

    }

    /**
     * Reports a banner click by rid. Both callbacks are empty, so the outcome never reaches the
     * screen.
     */
    private void bannerClickThroughCount(final String rid) {
        HomePageBannerClickRequestEntity requestEntity = new HomePageBannerClickRequestEntity();
        requestEntity.setRid(rid);
        GSonRequest r = mDataModel.bannerClickThroughCount(this, requestEntity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        performRequest(r);
    }


    private void initSlider() {
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator indicator = mSlider.getPagerIndicator();
        if (null != indicator) {
            // The null check covers a slider that has no pager indicator; the selected and
            // unselected colors come from resources.
            indicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected), getResources().getColor(R.color.indicator_unselected));
        }
    }


    @Override
    public Intent makeDrillIntent(String rid, String module) {
        // No target component is set; the intent only carries rid and the source module under
        // "source".
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", module);
        return intent;
    }
}
