/*
 * Builds the property home screen from one home-list request: a banner slider, a horizontal
 * project list and two vertical news lists. The action bar gets a right-side label with an unread
 * dot and an arrow that opens ProjectProgressActivity; the dot follows the response's read flag
 * and is cleared by a separate is-read request. Tapping a project or news item stores an icon code
 * and the item's rid on the application singleton and opens the matching detail screen with that
 * rid. Tapping a banner marked drillable hands it to DrillUtil and then sends a click-count
 * request whose result is ignored.
 */
package com.drarevia.property.activities.purchasing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.progress.ProjectProgressActivity;
import com.drarevia.property.adapters.HousePurchasingActivityAdapter;
import com.drarevia.property.adapters.HousePurchasingMessageAdapter;
import com.drarevia.property.adapters.HousePurchasingModuleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.RealestateHomeListResponseEntity;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.models.purchasing.HousePurchasingModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class HousePurchasingActivity extends XTActionBarActivity implements View.OnClickListener, Drillable, BaseSliderView.OnSliderClickListener {

    private static final String TAG = HousePurchasingActivity.class.getSimpleName();
    private SliderLayout housePurchasingBanner;
    private TextView housePurchasingMoreTv;
    private RecyclerView housePurchasingModuleRc, housePurchasingMessageRc;
    public HousePurchasingModuleAdapter moduleAdapter;
    public HousePurchasingMessageAdapter messageAdapter;
    private HousePurchasingModel purchasingModel = new HousePurchasingModel();
    /**
     * Holds the latest home-list response; assigned in initData's success callback.
     */
    private RealestateHomeListResponseEntity homeListResponseEntity;
    private RecyclerView housePurchasingActivityRc;
    public HousePurchasingActivityAdapter activityAdapter;
    /**
     * Used here only for the banner click-count request.
     */
    private HomePageDataModel mDataModel = new HomePageDataModel();
    /**
     * Created in initActionBar; its visibility is driven by the response's read flag and by
     * getIsRead.
     */
    private ImageView badgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_house_purchasing);
        // The order matters: initData's callback touches the adapters from initView and the badge
        // from initActionBar, so both must exist before the request is sent.
        initView();
        initActionBar();
        initData();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("置业信息");
        // Sizes the whole right-side container to wrap its width and fill the bar's height.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(this);
        TextView textView = new TextView(this);
        textView.setText("家书 ");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.gray_1c1d21));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The dot is 8dp square; its right margin is set to 3dp and then negated to -3dp, so the
        // arrow that follows is laid out 3dp further left and overlaps the dot.
        messageParams.width = dip2px(8);
        messageParams.height = dip2px(8);
        messageParams.rightMargin = dip2px(3);
        messageParams.rightMargin = -messageParams.rightMargin;
        badgeView = new ImageView(this);
        badgeView.setImageResource(R.drawable.badge_bg);
        badgeView.setLayoutParams(messageParams);
        // Starts hidden and is shown only when initData's response reports the content as unread.
        badgeView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = dip2px(16);
        params.height = dip2px(16);
        ImageView imageView = new ImageView(this);
        imageView.setBackground(getDrawable(R.drawable.ic_home_right));
        imageView.setLayoutParams(params);
        linearLayout.addView(textView);
        linearLayout.addView(badgeView);
        linearLayout.addView(imageView);
        linearLayout.setClickable(true);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams2);
        linearLayout.setGravity(Gravity.CENTER);
        getXTActionBar().addRightView(linearLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the is-read request only while the dot is showing, so taps after it is
                // cleared send nothing. Navigation starts at once either way, without waiting for
                // the request.
                if (badgeView.getVisibility() == View.VISIBLE) {
                    getIsRead();
                }
                Intent intent = new Intent(HousePurchasingActivity.this, ProjectProgressActivity.class);
                startActivity(intent);
            }
        });
    }

    //根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating, e.g.
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px rather than 4.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 拟人化字段查看后去更新请求
     */
    public void getIsRead(){
       // On success the dot is hidden. On error the dot stays visible, so the next tap on the
       // right view sends the request again.
       performRequest(purchasingModel.getRealEstateHomeIsRead(this,
                new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                        badgeView.setVisibility(View.GONE);
                    }
                }));
    }
    private void initView() {
        // Each RecyclerView gets its own LinearLayoutManager, because one manager can be attached
        // to only one RecyclerView. Only the project list scrolls horizontally.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManger12 = new LinearLayoutManager(this);
        linearLayoutManger12.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager linearLayoutManger13 = new LinearLayoutManager(this);
        linearLayoutManger13.setOrientation(LinearLayoutManager.VERTICAL);
        housePurchasingBanner = (SliderLayout) findViewById(R.id.house_purchasing_banner);
        housePurchasingMoreTv = (TextView) findViewById(R.id.house_purchasing_more_tv);
        housePurchasingMoreTv.setOnClickListener(this);
        housePurchasingModuleRc = (RecyclerView) findViewById(R.id.house_purchasing_module_rc);
        housePurchasingMessageRc = (RecyclerView) findViewById(R.id.house_purchasing_message_rc);
        housePurchasingActivityRc = (RecyclerView) findViewById(R.id.house_purchasing_activity_rc);
        housePurchasingActivityRc.setHasFixedSize(true);
        // Nested scrolling is turned off for the two vertical lists so they do not scroll
        // separately from their parent.
        housePurchasingActivityRc.setNestedScrollingEnabled(false);
        housePurchasingMessageRc.setHasFixedSize(true);
        housePurchasingMessageRc.setNestedScrollingEnabled(false);
        housePurchasingModuleRc.setLayoutManager(linearLayoutManager1);
        housePurchasingMessageRc.setLayoutManager(linearLayoutManger12);
        housePurchasingActivityRc.setLayoutManager(linearLayoutManger13);
        // All three adapters start with empty lists and are filled by setNewData once initData's
        // response arrives.
        activityAdapter = new HousePurchasingActivityAdapter(this, new ArrayList<RealestateHomeListResponseEntity.NewslistBean>());
        housePurchasingActivityRc.setAdapter(activityAdapter);
        moduleAdapter = new HousePurchasingModuleAdapter(this, new ArrayList<RealestateHomeListResponseEntity.ProjectlistBean>());
        housePurchasingModuleRc.setAdapter(moduleAdapter);
        messageAdapter = new HousePurchasingMessageAdapter(this, new ArrayList<RealestateHomeListResponseEntity.NewslistBean>());
        housePurchasingMessageRc.setAdapter(messageAdapter);
        moduleAdapter.setOnItemClickListener((adapter, view, position) -> {
            RealestateHomeListResponseEntity.ProjectlistBean item = adapter.getItem(position);
            Intent intent = new Intent(HousePurchasingActivity.this, HouseProjectDetailActivity.class);
            // Project taps record house icon "1", while both news lists below record "2"; each
            // also stores the item's rid as the project id before opening its detail screen.
            DrareViaApplication.getInstance().setHouseIcon("1");
            intent.putExtra("rid", item.getRid());
            DrareViaApplication.getInstance().setProjectId(item.getRid());
            startActivity(intent);
        });
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            RealestateHomeListResponseEntity.NewslistBean item = adapter.getItem(position);
            Intent intent = new Intent(HousePurchasingActivity.this, HouseNewsDetailActivity.class);
            DrareViaApplication.getInstance().setHouseIcon("2");
            intent.putExtra("rid", item.getRid());
            DrareViaApplication.getInstance().setProjectId(item.getRid());
            startActivity(intent);
        });
        activityAdapter.setOnItemClickListener((adapter, view, position) -> {
            RealestateHomeListResponseEntity.NewslistBean item = adapter.getItem(position);
            Intent intent = new Intent(HousePurchasingActivity.this, HouseNewsDetailActivity.class);
            DrareViaApplication.getInstance().setHouseIcon("2");
            intent.putExtra("rid", item.getRid());
            DrareViaApplication.getInstance().setProjectId(item.getRid());
            startActivity(intent);
        });
        initSlider();
    }

    private void initSlider() {
        // Clears any sliders before configuring, so the banner starts empty until initData adds
        // one slider per banner.
        housePurchasingBanner.removeAllSliders();
        housePurchasingBanner.setPresetTransformer(SliderLayout.Transformer.Default);
        housePurchasingBanner.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        // 5000 ms between automatic slides once startAutoCycle is called.
        housePurchasingBanner.setDuration(5000);
        housePurchasingBanner.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator pagerIndicator = housePurchasingBanner.getPagerIndicator();
        if (pagerIndicator != null) {
            // Red and white are passed as the selected and unselected indicator colours; this is
            // skipped when the layout has no pager indicator.
            pagerIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.red_F94F56),
                    getResources().getColor(R.color.white)
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the slider's automatic cycling before the activity is torn down, so it no longer
        // advances the pager after the screen is gone.
        housePurchasingBanner.stopAutoCycle();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.house_purchasing_more_tv) {
            // Opens the list screen without a "rid" extra, so that screen's project id comes out
            // null and its request falls back to "-1".
            startActivity(new Intent(this, HousePurchasingListActivity.class));
        }
    }

    private void initData() {
        // The loading view shown here is cleared by onLoadingComplete in both callbacks, before
        // any other handling.
        onShowLoadingView();
        performRequest(purchasingModel.getRealestateHomeList(this,
                new GSonRequest.Callback<RealestateHomeListResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        onLoadingComplete();
                    }

                    @Override
                    public void onResponse(RealestateHomeListResponseEntity response) {
                        onLoadingComplete();
                        // A null response stops here, leaving the banner, the lists and the dot as
                        // they were.
                        if (response == null) {
                            return;
                        }
                        //   新增字段 无数据 数据查看后 不可再次显现
                        homeListResponseEntity = response;
                        if (response.isRead()){
                            badgeView.setVisibility(View.GONE);
                        }else {
                            badgeView.setVisibility(View.VISIBLE);
                        }

                        // The URL list is built only to test whether any banners exist; the
                        // sliders themselves are built from the beans in the loop below.
                        List<String> bannerUrls = new ArrayList<>();
                        for (RealestateHomeListResponseEntity.BannerlistBean item : response.getBannerlist()) {
                            bannerUrls.add(item.getBannerphoto());
                        }
                        if (bannerUrls.size() == 0) {
                            // hide banner view
                            housePurchasingBanner.setVisibility(View.GONE);
                        } else {
                            // show banner view
                            for (RealestateHomeListResponseEntity.BannerlistBean item : response.getBannerlist()) {
                                DefaultSliderView slider = new DefaultSliderView(HousePurchasingActivity.this);
                                // Each image URL is the OSS base URL followed by the banner's
                                // photo path; the same placeholder drawable covers both the empty
                                // and the failed-load cases.
                                slider.image(API.API_OSS_BASE_URL + item.getBannerphoto())
                                        .empty(R.drawable.img_banner_normal)
                                        .error(R.drawable.img_banner_normal)
                                        .setScaleType(BaseSliderView.ScaleType.Fit)
                                        .setOnSliderClickListener(HousePurchasingActivity.this);
                                slider.bundle(new Bundle());
                                // The whole banner bean goes into the slider's bundle under
                                // "extra:banner", and onSliderClick reads it back from there.
                                slider.getBundle().putParcelable("extra:banner", item);
                                housePurchasingBanner.addSlider(slider);

                            }
                            // Auto-cycling starts only after every slider has been added, and only
                            // when at least one banner exists.
                            housePurchasingBanner.startAutoCycle();
                        }
                        List<RealestateHomeListResponseEntity.NewslistBean> djList = new ArrayList<>();
                        List<RealestateHomeListResponseEntity.NewslistBean> hdList = new ArrayList<>();
                        // Show type "0" goes to the message list and "1" to the activity list; any
                        // other value is dropped. For example, show types "0", "1" and "2" put one
                        // item in each list and discard the third.
                        for (RealestateHomeListResponseEntity.NewslistBean item : response.getNewslist()) {
                            if (item.getShowtype().equals("0")) {
                                hdList.add(item);
                            } else if (item.getShowtype().equals("1")) {
                                djList.add(item);
                            }
                        }
                        activityAdapter.setNewData(djList);
                        messageAdapter.setNewData(hdList);
                        // Projects are passed to the horizontal list as they come, without
                        // filtering.
                        moduleAdapter.setNewData(response.getProjectlist());

                    }
                }));

    }

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        // Returns an intent with no target class, carrying only the rid and source extras.
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        RealestateHomeListResponseEntity.BannerlistBean banner;
        if (bundle != null) {
            banner = bundle.getParcelable("extra:banner");
            try {
                if (banner != null) {
                    // Only banners whose drill flag is exactly "Y" do anything on tap; the others
                    // are ignored.
                    if ("Y".equals(banner.getIsdrill())) {
                        DrillUtil.handleDrill(this,
                                banner.getBannertype(),
                                banner.getBannerkind(),
                                banner.getBannerid(),
                                banner.getIsvalidate(),
                                "banner");
                        // The click count is sent only after handleDrill returns normally. If it
                        // throws, the exception is logged and dropped, and no count is sent.
                        bannerClickThroughCount(banner.getRid());
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

    }
    private void bannerClickThroughCount(String rid) {

        HomePageBannerClickRequestEntity entity = new HomePageBannerClickRequestEntity();
        entity.setRid(rid);
        // Both callbacks are empty: the count is sent once and any result or error is ignored,
        // with no loading view or error message.
        performRequest(mDataModel.bannerClickThroughCount(this, entity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
            }
        }));
    }
}
