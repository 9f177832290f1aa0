/*
 * Home-services landing screen, made of a banner slider, a vertical list of service types and a
 * two-column grid of service items. onCreate sends the home-data request, which fills the banners
 * and the type list. Independently, it requests the grid for type "-1". Selecting a type
 * highlights it and requests that type's items, and a sequence counter ensures only the newest
 * grid request's reply or error changes the grid. Tapping a grid item opens HouseCleaningActivity
 * with exactly the rid, name and title extras that screen reads. Banners drill through DrillUtil
 * and report click counts.
 */
package com.drarevia.property.activities.housekeeping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.adapters.HouseKeepingGridAdapter;
import com.drarevia.property.adapters.HouseKeepingTypeListAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.HouseKeepingListResponseEntity;
import com.drarevia.property.entities.HouseKeepingResponseEntity;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.models.housekeeping.HouseKeepingDateModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.views.GridLayoutItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Drillable by supplying makeDrillIntent, which packs an rid and a source module into a
 * bare Intent.
 */
public class HouseKeepingActivity extends XTActionBarActivity implements Drillable{

    private static final String TAG = HouseKeepingActivity.class.getSimpleName();

    @Override
    public String setTag() {
        return TAG;
    }

    private SliderLayout mSlider;
    private RecyclerView mTypeList;
    private HouseKeepingTypeListAdapter typeListAdapter;
    private RecyclerView mGridList;

    private HouseKeepingGridAdapter mGridAdapter;

    /**
     * Used only for banner click-through reporting; model below serves the home data and the
     * per-type grid.
     */
    private HomePageDataModel mDataModel = new HomePageDataModel();
    private HouseKeepingDateModel model=new HouseKeepingDateModel();
    /**
     * Home response kept for type clicks; it is set only after a successful non-null reply.
     */
    private HouseKeepingResponseEntity mResponseEntity;

    private int width=0;
    private int height=0;

    /**
     * Holds the type list from the home response, which is also the adapter's data, so adapter
     * positions line up with mResponseEntity's type list.
     */
    private List<HouseKeepingResponseEntity.TypeList> moduleEntities = new ArrayList<>();

    /**
     * Incremented once per grid request. Each callback compares its captured value with the
     * current one and drops stale replies.
     */
    private int mTypeRequestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_house_keeping);
        initActionBar();
        initView();
        obtainDataFromServer();
        // The grid is first loaded with type id "-1" before any type is tapped; this request takes
        // sequence 1.
        requestTypeList("-1");
    }

    private void initActionBar() {
        // The fixed bar title is the same string later passed as the title extra to
        // HouseCleaningActivity.
        getXTActionBar().setTitleText("居家服务");
        ImageView imgHistory =  new ImageView(this);
        imgHistory.setImageResource(R.drawable.ic_history);
        getXTActionBar().addRightView(imgHistory, v -> {
            startActivity(new Intent(HouseKeepingActivity.this, MyServiceListActivity.class));
        });
    }


    private void initView(){
        mSlider = findViewById(R.id.slider);
        mTypeList =  findViewById(R.id.type_list);
        mGridList = findViewById(R.id.rv_grid);
        initSlider();


        mTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        typeListAdapter=new HouseKeepingTypeListAdapter(new ArrayList<>(0));
        typeListAdapter.bindToRecyclerView(mTypeList);

        typeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The typeid is looked up by position in mResponseEntity's type list. That is
                // valid because the adapter was filled from that same list, and taps can only
                // happen once it has been filled, so mResponseEntity is already set.
                typeListAdapter.setSelection(position);
                String typeid = mResponseEntity.getTypelist().get(position).getTypeid();
                requestTypeList(typeid);
            }
        });


        mGridList.setLayoutManager(new GridLayoutManager(this,2));
        // Two-column grid, matching the two spans of the layout manager.
        mGridList.addItemDecoration(new GridLayoutItemDecoration(2, 20, 10));
        mGridAdapter = new HouseKeepingGridAdapter(new ArrayList<>());
        mGridAdapter.bindToRecyclerView(mGridList);

        // Null items from out-of-range positions are ignored. An analytics event named by the item
        // code is sent, and any exception while starting the next screen becomes a short toast.
        mGridAdapter.setOnItemClickListener((adapter, view, position) -> {
            HouseKeepingListResponseEntity.itemList item = adapter.getItem(position);
            if (item != null) {
                MobclickAgent.onEvent(this, item.getCode());
                try {

                    // These three extras are read unconditionally in
                    // HouseCleaningActivity.onCreate, so all of them must be present.
                    Intent pintent = new Intent(HouseKeepingActivity.this, HouseCleaningActivity.class);
                    pintent.putExtra("rid", item.getRid());
                    pintent.putExtra("name", item.getName());
                    pintent.putExtra("title", "居家服务");
                    startActivity(pintent);

                } catch (Exception e) {
                    showToast("暂未开通,敬请期待", Toast.LENGTH_SHORT);
                }
            }
        });



    }

    private void requestTypeList(String s) {
        // Example: the initial "-1" request gets seq 1, and a type tap then gets seq 2. If the
        // "-1" reply arrives after that, 1 differs from 2 and it is dropped, so an earlier tap's
        // slow reply cannot overwrite a newer selection.
        final int seq = ++mTypeRequestSeq;
        final GSonRequest r= model.householditemlistapi(HouseKeepingActivity.this,s, new GSonRequest.Callback<HouseKeepingListResponseEntity>() {
            @Override
            public void onResponse(HouseKeepingListResponseEntity response) {
                if (seq != mTypeRequestSeq) {
                    return;
                }
                // Each selection replaces the whole grid. On error the grid is cleared and a
                // message is shown.
                mGridAdapter.setNewData(response.getItemlist());

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (seq != mTypeRequestSeq) {
                    return;
                }
                // Only the newest request's failure clears the grid and shows a toast; a stale
                // failure is ignored, like a stale reply.
                mGridAdapter.setNewData(new ArrayList<>());
                showToast("加载失败,请稍后重试", Toast.LENGTH_SHORT);
            }
        });

            performRequest(r);

    }

    /**
     * Shows the loading view, then fills the slider and the type list from the home response; on
     * failure it shows an error view whose retry calls this method again.
     */
    private void obtainDataFromServer() {
        onShowLoadingView();
        final GSonRequest r= model.obtainDateFromServer(this, new GSonRequest.Callback<HouseKeepingResponseEntity>() {
            @Override
            public void onResponse(HouseKeepingResponseEntity response) {
                onLoadingComplete();
                if (response!=null) {
                    mResponseEntity = response;

                    width=CommonUtils.dip2px(HouseKeepingActivity.this,360);
                    height=CommonUtils.dip2px(HouseKeepingActivity.this,158);
                    // Non-empty case: one slide per banner. Each image URL is the OSS base URL
                    // plus the photo path, with a bundled drawable shown while loading and on load
                    // failure.
                    if (null != mResponseEntity.getBannerlist() && mResponseEntity.getBannerlist().size() > 0) {
                        for (HouseKeepingResponseEntity.BannerList bannerType : response.getBannerlist()) {
                            DefaultSliderView itemView = new DefaultSliderView(HouseKeepingActivity.this);
                            itemView.image(API.API_OSS_BASE_URL+bannerType.getBannerphoto())
                                    .empty(R.drawable.img_banner_big)
                                    .error(R.drawable.img_banner_big)
                                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                    .setOnSliderClickListener(slider -> {
                                        // The tapped banner is read back from the slide's bundle,
                                        // which is filled after the listener is built.
                                        Bundle b = slider.getBundle();
                                        if (null != b) {
                                            HouseKeepingResponseEntity.BannerList data = b.getParcelable("extra:data");
                                            if (null != data) {
                                                try {
                                                    // Only banners flagged "Y" drill. The click count is
                                                    // sent only if handleDrill returns without throwing;
                                                    // otherwise the exception is logged.
                                                    if ("Y".equals(data.getIsdrill())) {
                                                        DrillUtil.handleDrill(HouseKeepingActivity.this, data.getBannertype(),
                                                                data.getBannerkind(), data.getBannerid(), data.getIsvalidate(), "banner");
                                                        bannerClickThroughCount(data.getRid());
                                                    }
                                                } catch (Exception e) {
                                                    Log.e(TAG, e.getMessage(), e);
                                                }
                                            }
                                        }

                                    });


                            // The bundle must be attached before getBundle is used; it carries
                            // this banner to the click handler under "extra:data".
                            itemView.bundle(new Bundle());
                            itemView.getBundle().putParcelable("extra:data", bannerType);
                            mSlider.addSlider(itemView);
                        }
                    } else {
                        // Empty or missing banners: the slider is hidden but still gets one
                        // placeholder slide, with no indicator and no auto-cycling.
                        mSlider.setVisibility(View.GONE);
                        DefaultSliderView itemView = new DefaultSliderView(HouseKeepingActivity.this);
                        itemView.image(R.drawable.default_banner_image)
                                .empty(R.drawable.default_banner_image)
                                .error(R.drawable.default_banner_image)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                        mSlider.addSlider(itemView);
                        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                        mSlider.stopAutoCycle();
                    }
                    // The type list is filled only on a non-null reply; on error it stays empty,
                    // so type taps cannot reach mResponseEntity while it is null.
                    moduleEntities = response.getTypelist();

                    typeListAdapter.setNewData(moduleEntities);


                }
                onLoadingComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView(error, () -> obtainDataFromServer());
            }
        });
        performRequest(r);

    }

    /**
     * Reports a banner click by rid. Both callbacks are empty, so neither success nor failure
     * changes the screen.
     */
    private void bannerClickThroughCount(final String rid) {
        HomePageBannerClickRequestEntity requestEntity = new HomePageBannerClickRequestEntity();
        requestEntity.setRid(rid);
        GSonRequest r =mDataModel.bannerClickThroughCount(this, requestEntity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        performRequest(r);
    }


    private void initSlider(){
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator indicator = mSlider.getPagerIndicator();
        if (null != indicator) {
            // Guarded in case the slider has no pager indicator; the selected and unselected
            // colors come from resources.
            indicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected), getResources().getColor(R.color.indicator_unselected));
        }
    }


    @Override
    public Intent makeDrillIntent(String rid, String module) {
        // No target component is set; the intent only carries rid and the source module under
        // "source".
        Intent intent = new Intent();
        intent.putExtra("rid",rid);
        intent.putExtra("source",module);
        return intent;
    }
}
