/*
 * Entry screen for shared parking: a banner slider, today's totals, area, daily and personal space
 * lists, and buttons to publish, park or open the user's own summary. onCreate builds the views
 * and requests the banner once. onResume fetches the counts together with the community config
 * each time the screen becomes visible. The config is stored in the "communityConfigEntity"
 * preferences, where the mine screen reads needrecord. The count request is sent both for the
 * banner and for the lists; each call reads a different part of the same response. A banner click
 * runs a drill and reports the click.
 */
package com.drarevia.property.activities.parking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.AreaDayAdapter;
import com.drarevia.property.adapters.BuildParkAdapter;
import com.drarevia.property.adapters.MyParkAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.CommunityConfigEntity;
import com.drarevia.property.entities.ShareParkCountResponse;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.models.shareparking.ShareParkingModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the slider, for the three buttons in onClick and as a Drillable.
 */
public class ShareParkingNewActivity extends XTActionBarActivity implements BaseSliderView.OnSliderClickListener, Drillable, View.OnClickListener {
    public static final String TAG = "ShareParkingNewActivity";
    private TextView tvPublish, tvParking, tvMine, tvBuildName, tvCount;
    private SliderLayout housePurchasingBanner;
    private RecyclerView rvPlace, rvParking;
    /**
     * Taken from the intent, or from the application's current community when the extra is absent;
     * passed on to the mine screen.
     */
    private String communityName;
    private BuildParkAdapter buildParkAdapter;
    private MyParkAdapter myParkAdapter;
    private RecyclerView rv_day;
    private AreaDayAdapter areaDayAdapter;
    private ShareParkingModel mDataModel = new ShareParkingModel();
    private HomePageDataModel mBannerDataModel = new HomePageDataModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shareparking_new);
        getXTActionBar().setTitleText("共享车位");
        // initView must run first because the banner response fills housePurchasingBanner, which
        // initView finds and configures.
        initView();
        requestBanner();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initRequest();
    }

    @Override
    protected void onDestroy() {
        // Stops the slider's auto-cycle before the activity is torn down.
        housePurchasingBanner.stopAutoCycle();
        super.onDestroy();
    }

    private void initRequest() {
        // One progress dialog covers both requests below; each callback removes it, so whichever
        // finishes first dismisses it.
        showProgressDialog("请稍后", false);
        performRequest(mDataModel.getShareParkCount(this, new GSonRequest.Callback<ShareParkCountResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures here are silent: no error message is shown.
                removeProgressDialog();
            }

            @Override
            public void onResponse(ShareParkCountResponse entity) {
                removeProgressDialog();
                if (entity != null) {
                    buildParkAdapter.setNewData(entity.getArealist());
                    areaDayAdapter.setNewData(entity.getDaylist());
                    myParkAdapter.setNewData(entity.getMinelist());
                    // Built from totalnum and usenum, e.g. 10 and 4 give 今日发布10个，可用4个.
                    tvCount.setText("今日发布" + entity.getTodayinfo().getTotalnum() + "个，可用" + entity.getTodayinfo().getUsenum() + "个");
                }
            }
        }),
                mDataModel.getCommunityConfigApi(this, new GSonRequest.Callback<CommunityConfigEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onResponse(CommunityConfigEntity entity) {
                        removeProgressDialog();
                        // The five config values are stored as strings; commit writes them
                        // synchronously before the callback returns.
                        SharedPreferences sharedPreferences = getSharedPreferences("communityConfigEntity", MODE_PRIVATE); //私有数据
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("needrecord", entity.getNeedrecord());
                        editor.putString("remind", entity.getRemind());
                        editor.putString("blackdays", entity.getBlackdays());
                        editor.putString("cancelhour", entity.getCancelhour());
                        editor.putString("cancelfee", entity.getCancelfee());
                        editor.commit();
                    }
                }));
    }

    /**
     * Reuses the count request but reads only bannerlist; it runs from onCreate alone, so slides
     * are not added again on each resume.
     */
    private void requestBanner() {
        onShowLoadingView();
        performRequest(mDataModel.getShareParkCount(this, new GSonRequest.Callback<ShareParkCountResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
            }

            @Override
            public void onResponse(ShareParkCountResponse entity) {
                onLoadingComplete();
                if (entity != null) {//有数据返回
                    List<ShareParkCountResponse.BannerlistBean> advertisementBeanList = entity.getBannerlist();
                    // An empty banner list hides the slider entirely.
                    if (advertisementBeanList.size() == 0) {//banner无数据
                        housePurchasingBanner.setVisibility(View.GONE);
                    } else {//banner有数据
                        for (ShareParkCountResponse.BannerlistBean bannerBean : advertisementBeanList) {
                            DefaultSliderView textSliderView = new DefaultSliderView(ShareParkingNewActivity.this);
                            // Each slide loads API_OSS_BASE_URL plus the photo path, uses the
                            // default banner drawable while empty or on error, and routes its
                            // clicks to onSliderClick.
                            textSliderView
                                    .image(API.API_OSS_BASE_URL + bannerBean.getBannerphoto())
                                    .empty(R.drawable.img_banner_normal)
                                    .error(R.drawable.img_banner_normal)
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(ShareParkingNewActivity.this);
                            Log.d(TAG, API.API_OSS_BASE_URL + bannerBean.getBannerphoto());
                            // The banner bean is stored under "extra:data", the key onSliderClick
                            // reads back.
                            textSliderView.bundle(new Bundle());
                            textSliderView.getBundle().putParcelable("extra:data", bannerBean);
                            housePurchasingBanner.addSlider(textSliderView);
                        }
                        // Auto-cycling starts only when at least one slide was added.
                        housePurchasingBanner.startAutoCycle();
                    }
                }
            }
        }));
    }

    private void initView() {
        tvPublish = (TextView) findViewById(R.id.tv_publish);
        tvParking = (TextView) findViewById(R.id.tv_parking);
        tvMine = (TextView) findViewById(R.id.tv_mine);
        tvBuildName = (TextView) findViewById(R.id.tv_build_name);
        tvCount = (TextView) findViewById(R.id.tv_count);
        housePurchasingBanner = (SliderLayout) findViewById(R.id.house_purchasing_banner);
        initSlider();
        //当前区域车位列表
        rvPlace = (RecyclerView) findViewById(R.id.rv_place);
        rvParking = (RecyclerView) findViewById(R.id.rv_parking);
        rv_day = (RecyclerView) findViewById(R.id.rv_day);
        rvPlace.setLayoutManager(new LinearLayoutManager(this));
        // The three adapters start empty so the empty layout shows until initRequest returns.
        buildParkAdapter = new BuildParkAdapter(new ArrayList<>(0));
        buildParkAdapter.setEmptyView(R.layout.parking_empty_view, rvPlace);
        buildParkAdapter.bindToRecyclerView(rvPlace);
        rvParking.setLayoutManager(new LinearLayoutManager(this));
        myParkAdapter = new MyParkAdapter(new ArrayList<>(0));
        myParkAdapter.setEmptyView(R.layout.parking_empty_view, rvParking);
        myParkAdapter.bindToRecyclerView(rvParking);
        //当前区域每日车位列表
        rv_day.setLayoutManager(new LinearLayoutManager(this));
        areaDayAdapter = new AreaDayAdapter(new ArrayList<>(0));
        areaDayAdapter.setEmptyView(R.layout.parking_empty_view, rv_day);
        areaDayAdapter.bindToRecyclerView(rv_day);
        //小区名称
        Intent intent = getIntent();
        if (intent != null) {
            // This is kept so it can be passed on to the mine screen. The drill that opens this
            // screen carries no extra, so the current community's name stands in for it.
            communityName = intent.getStringExtra("communityName");
            if (communityName == null) {
                communityName = DrareViaApplication.getInstance().getCommunityName();
            }
            // Shows whichever name was found, from the extra or the application fallback.
            tvBuildName.setText(communityName);
        }
    }

    private void bindListener() {
        tvPublish.setOnClickListener(this);
        tvParking.setOnClickListener(this);
        tvMine.setOnClickListener(this);
    }

    /**
     * Clears any slides, then sets the transition, indicator and 5000 ms cycle duration before
     * slides are added.
     */
    private void initSlider() {
        housePurchasingBanner.removeAllSliders();
        housePurchasingBanner.setPresetTransformer(SliderLayout.Transformer.Default);
        housePurchasingBanner.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        housePurchasingBanner.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        housePurchasingBanner.setDuration(5000);

        PagerIndicator pagerIndicator = housePurchasingBanner.getPagerIndicator();
        if (pagerIndicator != null) {
            // The first colour is used for the selected dot and the second for the others.
            pagerIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.red_F94F56), getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(android.view.View v) {
        // Dispatches on the tapped view's id; only the mine button passes an extra, the community
        // name, which the mine screen uses to filter houses.
        switch (v.getId()) {
            case R.id.tv_publish:
                startActivity(ShareParkingRecordActivity.getCallingIntent(this));
                break;
            case R.id.tv_parking:
                startActivity(ShareParkingToParkActivity.getCallingIntent(this));
                break;
            case R.id.tv_mine:
                Intent intent = new Intent(ShareParkingNewActivity.this, ShareParkingMineActivity.class);
                intent.putExtra("communityName", communityName);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            ShareParkCountResponse.BannerlistBean data = bundle.getParcelable("extra:data");
            // Only banners whose isdrill is "Y" react; the constant-first equals also handles a
            // null value.
            if (data != null && "Y".equals(data.getIsdrill())) {
                try {
                    DrillUtil.handleDrill(this, data.getBannertype(), data.getBannerkind(),
                            data.getBannerid(), data.getIsvalidate(), "banner");
                    // The click is counted only when handleDrill returns normally; any exception
                    // is logged and swallowed.
                    bannerClickThroughCount(data.getRid());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        }
    }

    /**
     * banner点击统计
     */
    private void bannerClickThroughCount(String rid) {
        // The request carries only the banner rid, and both callbacks ignore the outcome.
        HomePageBannerClickRequestEntity HomePageBannerClickRequestEntity = new HomePageBannerClickRequestEntity();
        HomePageBannerClickRequestEntity.setRid(rid);
        performRequest(mBannerDataModel.bannerClickThroughCount(this, HomePageBannerClickRequestEntity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity entity) {
            }
        }));
    }

    @Override
    public Intent makeDrillIntent(String drillType, String drillKind) {
        // Returns an empty Intent for every drill type and kind.
        return new Intent();
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
