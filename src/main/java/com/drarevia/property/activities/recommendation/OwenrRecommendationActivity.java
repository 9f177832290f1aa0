/*
 * Builds the owner recommendation home screen from one network response: a banner slider, a
 * horizontal project row ending in a footer tile, and vertical news and activity lists. onCreate
 * runs initView first, which creates the adapters with empty lists and wires their click handlers,
 * and then initData, whose callback splits the response among the slider and the three adapters.
 * An item click stores a house icon code and the item's rid on the application singleton, and also
 * passes rid as an intent extra to the detail screen. Each slide carries its BannerlistBean in a
 * bundle, which onSliderClick reads back to drill into the target and report the click.
 */
package com.drarevia.property.activities.recommendation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.lieidle.LieidleDetailsActivity;
import com.drarevia.property.adapters.OwnerRecommActivityAdapter;
import com.drarevia.property.adapters.OwnerRecommMessageAdapter;
import com.drarevia.property.adapters.OwnerRecommModuleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.LieidleCenterHomeResponseEntity;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.entities.request.OwnerRecommendationResponseEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.models.recommend.OwnerRecommModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class OwenrRecommendationActivity extends XTActionBarActivity implements
        View.OnClickListener, OnBannerClickListener, Drillable, BaseSliderView.OnSliderClickListener {

    private static final String TAG = OwenrRecommendationActivity.class
            .getSimpleName();
    private SliderLayout housePurchasingBanner;
    private TextView housePurchasingMoreTv;
    private LinearLayout headerLayout;
    /**
     * Supplies the home-list request that initData performs.
     */
    private OwnerRecommModel purchasingModel = new OwnerRecommModel();
    /**
     * Used only to build the banner click-count request in bannerClickThroughCount.
     */
    private HomePageDataModel mDataModel = new HomePageDataModel();
    private RecyclerView housePurchasingModuleRc;
    private RecyclerView housePurchasingMessageRc;
    private RecyclerView housePurchasingActivityRc;
    private ImageView img_more;
    public OwnerRecommModuleAdapter moduleAdapter;
    public OwnerRecommMessageAdapter messageAdapter;
    public OwnerRecommActivityAdapter activityAdapter;
    /**
     * Holds the last successful response for OnBannerClick to read; it stays null until initData's
     * callback has run.
     */
    private OwnerRecommendationResponseEntity recommendationResponseEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_owenr_recommendation);
        // initView must run before initData, because the response callback writes into the slider
        // and the three adapters that initView creates.
        initView();
        initActionBar();
        initData();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("你好邻居");
    }

    private void initView() {
        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        display.getHeight();
        // The screen width is stored on the application singleton, and setImgMore reads it back
        // from there later in this method to size the footer tile.
        DrareViaApplication.getInstance().setWidth(displayWidth);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager messageManager = new LinearLayoutManager(this);
        messageManager.setOrientation(LinearLayoutManager.VERTICAL);

        LinearLayoutManager activityManager = new LinearLayoutManager(this);
        activityManager.setOrientation(LinearLayoutManager.VERTICAL);
        housePurchasingBanner = (SliderLayout) findViewById(R.id.house_purchasing_banner);
        housePurchasingBanner.setOnClickListener(this);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        headerLayout.setOnClickListener(this);
        housePurchasingMoreTv = (TextView) findViewById(R.id.house_purchasing_more_tv);
        housePurchasingMoreTv.setOnClickListener(this);
        housePurchasingModuleRc = (RecyclerView) findViewById(R.id.house_purchasing_module_rc);
        housePurchasingMessageRc = (RecyclerView) findViewById(R.id.house_purchasing_message_rc);
        housePurchasingActivityRc = (RecyclerView) findViewById(R.id.house_purchasing_activity_rc);
        housePurchasingActivityRc.setHasFixedSize(true);
        // The activity and message lists get a fixed size and have nested scrolling turned off;
        // the project row keeps the defaults and scrolls horizontally.
        housePurchasingActivityRc.setNestedScrollingEnabled(false);
        housePurchasingMessageRc.setHasFixedSize(true);
        housePurchasingMessageRc.setNestedScrollingEnabled(false);

        housePurchasingModuleRc.setLayoutManager(layoutManager);
        housePurchasingMessageRc.setLayoutManager(messageManager);
        housePurchasingActivityRc.setLayoutManager(activityManager);

        // The footer tile is appended after the project items; a click anywhere on it opens
        // MoreOwnerListActivity.
        View view = getLayoutInflater().inflate(R.layout.moudle_foot_view, null);
        img_more = (ImageView) view.findViewById(R.id.more_owener);
        setImgMore(img_more);
        // All three adapters start empty; initData replaces their contents with setNewData once
        // the response arrives.
        activityAdapter = new OwnerRecommActivityAdapter(OwenrRecommendationActivity.this, new ArrayList());
        housePurchasingActivityRc.setAdapter(activityAdapter);
        moduleAdapter = new OwnerRecommModuleAdapter(this, new ArrayList());
        moduleAdapter.addFooterView(view);
        housePurchasingModuleRc.setAdapter(moduleAdapter);
        messageAdapter = new OwnerRecommMessageAdapter(this, new ArrayList());
        housePurchasingMessageRc.setAdapter(messageAdapter);


        //跳转所有列表
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OwenrRecommendationActivity.this, MoreOwnerListActivity.class));
            }
        });
        //跳转项目详情
        moduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast to ProjectlistBean holds because this adapter only ever receives
                // response.getProjectlist(); the house icon code "1" marks a project, while the
                // news and activity clicks below set "2".
                OwnerRecommendationResponseEntity.ProjectlistBean item = (OwnerRecommendationResponseEntity.ProjectlistBean) adapter.getItem(position);
                Intent intent = new Intent(OwenrRecommendationActivity.this, OwnerRecommdationProjectDetailActivity.class);
                DrareViaApplication.getInstance().setHouseIcon("1");
                intent.putExtra("rid", item.getRid());
                DrareViaApplication.getInstance().setProjectId(item.getRid());
                startActivity(intent);
            }
        });
        //跳转动态详情
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // News and activity items are both NewslistBean and open the same news detail
                // screen; they differ only in which showtype list they were sorted into.
                OwnerRecommendationResponseEntity.NewslistBean item = (OwnerRecommendationResponseEntity.NewslistBean) baseQuickAdapter.getItem(i);
                Intent intent = new Intent(OwenrRecommendationActivity.this, OwnerRecommdationNewsDetailActivity.class);
                DrareViaApplication.getInstance().setHouseIcon("2");
                intent.putExtra("rid", item.getRid());
                DrareViaApplication.getInstance().setProjectId(item.getRid());
                startActivity(intent);
            }
        });
        //活动详情页面
        activityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                OwnerRecommendationResponseEntity.NewslistBean item = (OwnerRecommendationResponseEntity.NewslistBean) baseQuickAdapter.getItem(i);
                Intent intent=new Intent(OwenrRecommendationActivity.this,OwnerRecommdationNewsDetailActivity.class);
                DrareViaApplication.getInstance().setHouseIcon("2");
                intent.putExtra("rid",item.getRid());
                DrareViaApplication.getInstance().setProjectId(item.getRid());
                startActivity(intent);
            }
        });


        // The slider is configured before any data arrives, so the response callback only has to
        // add slides.
        initSlider();
    }

    private void setImgMore(ImageView imageView) {
        // With a px2dip result of 360, the width is (360 - 15) / 2 - 20 = 172 - 20 = 152 under
        // integer division, and the height is 152 / 1.7 ≈ 89.4, truncated to 89; both values then
        // go through dip2px.
        int width = (CommonUtils.px2dip(this, DrareViaApplication.getInstance().getWidth()) - 15) / 2 - 20;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        double height = width / 1.7;
        params.height = CommonUtils.dip2px(this, (int) height);
        params.width = CommonUtils.dip2px(this, width);
        imageView.setLayoutParams(params);
    }

    /**
     * 初始化banner
     */
    private void initSlider() {
        // Clears any slides already present, so the slider always starts empty before initData
        // adds the response's banners.
        housePurchasingBanner.removeAllSliders();
        housePurchasingBanner.setPresetTransformer(SliderLayout.Transformer.Default);
        housePurchasingBanner.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        // This sets the slide duration only; auto-cycling starts in initData, and only after at
        // least one slide has been added.
        housePurchasingBanner.setDuration(5000);
        housePurchasingBanner.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        //改变轮播图指示器的颜色
        PagerIndicator indicator = housePurchasingBanner.getPagerIndicator();
        // The indicator is recoloured only when the slider returns one; otherwise the colour
        // change is skipped.
        if (indicator != null) {
            indicator.setDefaultIndicatorColor(getResources().getColor(R.color.red_F94F56),
                    getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the auto cycle that initData started when banners were present.
        housePurchasingBanner.stopAutoCycle();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only the more-text view leads anywhere; the banner and header also register this
        // listener but match no case, so their clicks do nothing.
        switch (v.getId()) {
            case R.id.house_purchasing_more_tv:
                startActivity(new Intent(this, OwnerRecommdListActivity.class));
                break;
        }
    }


    /**
     * 加载数据
     */
    private void initData() {
        // Both callbacks call onLoadingComplete, so the loading view is cleared whether the
        // request succeeds or fails.
        onShowLoadingView();
        performRequest(purchasingModel.getRealestateHomeList(this, new GSonRequest.Callback<OwnerRecommendationResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the slider and lists keep their empty initial state.
                onLoadingComplete();
            }

            @Override
            public void onResponse(OwnerRecommendationResponseEntity response) {
                onLoadingComplete();
                recommendationResponseEntity = response;
                // The photo paths are collected only to test whether any banner exists; with none,
                // the whole slider is hidden and auto-cycling never starts.
                List<String> banners = new ArrayList();
                for (OwnerRecommendationResponseEntity.BannerlistBean banner : response.getBannerlist()) {
                    banners.add(banner.getBannerphoto());
                }
                if (banners.size() == 0) {
                    housePurchasingBanner.setVisibility(View.GONE);
                } else {
                    for (OwnerRecommendationResponseEntity.BannerlistBean banner : response.getBannerlist()) {
                        DefaultSliderView textSliderView = new DefaultSliderView(OwenrRecommendationActivity.this);
                        // Each slide loads API.API_OSS_BASE_URL followed by the photo path, falls
                        // back to img_banner_normal when the image is empty or fails, fits the
                        // image to the slide, and sends clicks to onSliderClick.
                        textSliderView
                                .image(API.API_OSS_BASE_URL + banner.getBannerphoto())
                                .empty(R.drawable.img_banner_normal)
                                .error(R.drawable.img_banner_normal)
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(OwenrRecommendationActivity.this);

                        Log.d("TAG", API.API_OSS_BASE_URL + banner.getBannerphoto());

                        // The banner bean is stored under "extra:banner", and onSliderClick reads
                        // it back with the same key, so the two keys must stay equal.
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle()
                                .putParcelable("extra:banner", banner);

                        housePurchasingBanner.addSlider(textSliderView);
                    }
                    housePurchasingBanner.startAutoCycle();
                }


                List<OwnerRecommendationResponseEntity.NewslistBean> activity = new ArrayList<>();
                List<OwnerRecommendationResponseEntity.NewslistBean> message = new ArrayList<>();
                // Items with showtype "0" go to the message list and items with "1" go to the
                // activity list; any other value is dropped. For example, showtypes 0, 1, 0, 2
                // give two messages, one activity and one skipped item. equals is called on the
                // showtype itself, so every item needs a non-null value.
                for (OwnerRecommendationResponseEntity.NewslistBean bean : response.getNewslist()) {
                    if (bean.getShowtype().equals("0")) {
                        message.add(bean);
                    } else if (bean.getShowtype().equals("1")) {
                        activity.add(bean);
                    }
                }
                activityAdapter.setNewData(activity);
                messageAdapter.setNewData(message);

                // Projects are passed through unfiltered and in server order.
                moduleAdapter.setNewData(response.getProjectlist());
            }
        }));
    }

    @Override
    public void OnBannerClick(int position) {
        recommendationResponseEntity.getBannerlist().get(position).getBannerid();
        recommendationResponseEntity.getBannerlist().get(position).getBannerkind();
        recommendationResponseEntity.getBannerlist().get(position).getBannertype();
    }

    /**
     * 实现 Drillable
     */
    @Override
    public Intent makeDrillIntent(String id, String source) {
        // The returned Intent has no target component; it only carries the id as "rid" and the
        // source label as "source".
        Intent intent = new Intent();
        intent.putExtra("rid", id);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // A slide without a bundle, or one whose bundle has no banner, is ignored.
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            OwnerRecommendationResponseEntity.BannerlistBean _data = bundle.getParcelable("extra:banner");
            if (_data != null) {
                try {
                    // Only banners whose isdrill value is "Y" navigate; because equals is called
                    // on the literal, a null flag simply skips navigation.
                    if ("Y".equals(_data.getIsdrill())) {
                        DrillUtil.handleDrill(
                                OwenrRecommendationActivity.this,
                                _data.getBannertype(),
                                _data.getBannerkind(),
                                _data.getBannerid(),
                                _data.getIsvalidate(),
                                "banner");
                        // The click count is sent only after handleDrill returns normally; if
                        // anything throws, the catch logs it and no count is reported.
                        bannerClickThroughCount(_data.getRid());
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 轮播图点击量
     */
    private void bannerClickThroughCount(String rid) {
        HomePageBannerClickRequestEntity requestEntity = new HomePageBannerClickRequestEntity();
        requestEntity.setRid(rid);
        // Both callbacks are empty, so the click count is sent without waiting, and a failure is
        // neither shown nor retried.
        this.performRequest(mDataModel.bannerClickThroughCount(OwenrRecommendationActivity.this, requestEntity,
                new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                    @Override
                    public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                    }
                }));
    }

    /**
     * Adapts the goods list of a LieidleCenterHomeResponseEntity to list rows, with each row
     * linking to LieidleDetailsActivity for its goods item.
     */
    public class LieidleModuleAdapter extends BaseAdapter {

        private Context context;
        private int moduleWidth;
        private int moduleHeight;
        private LieidleCenterHomeResponseEntity modulelistBean;

        public LieidleModuleAdapter(LieidleCenterHomeResponseEntity modulelistBean, Context context) {
            this.modulelistBean = modulelistBean;
            this.context = context;
            // The image target size is fixed at 320 by 350 in dip2px units, and the values are
            // passed to the image loader as height first, then width.
            moduleWidth = CommonUtils.dip2px(OwenrRecommendationActivity.this, 320);
            moduleHeight = CommonUtils.dip2px(OwenrRecommendationActivity.this, 350);
        }

        @Override
        public int getCount() {
            // A null entity counts as zero rows, so the list shows nothing rather than reading a
            // missing goods list.
            if (modulelistBean != null)
                return modulelistBean.getGoodslist().size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            // This reads the goods list without a null check, so it relies on getCount having
            // returned more than zero rows.
            return modulelistBean.getGoodslist().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // The image, title and click handler are applied only in the inflate branch; the
            // recycled branch just reads the holder back from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_post_lieible_center_item, null);
                holder = new ViewHolder(convertView);
                AlbumDisplayUtils.displayAvatarAlbumFromCDN(holder.mLieibleIconIv, modulelistBean.getGoodslist().get(position).getGoodsimg(), moduleHeight, moduleWidth);
                holder.mLieibleDescTv.setText(modulelistBean.getGoodslist().get(position).getGoodstitle());
                convertView.setTag(holder);
                holder.mLieibleIconLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OwenrRecommendationActivity.this, LieidleDetailsActivity.class);
                        // Position is captured as final for this listener, and the detail screen
                        // receives the goods id with a type of "0" and a goodsstatus of "1".
                        intent.putExtra("goodsid", modulelistBean.getGoodslist().get(position).getGoodsid());
                        intent.putExtra("type", "0");
                        intent.putExtra("goodsstatus", "1");//发布的状体
                        startActivity(intent);
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        /**
         * Looks up the row's three views once per inflated row, so recycled rows skip
         * findViewById.
         */
        public class ViewHolder {
            public View rootView;
            public ImageView mLieibleIconIv;
            public TextView mLieibleDescTv;
            public LinearLayout mLieibleIconLl;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mLieibleIconIv = (ImageView) rootView.findViewById(R.id.lieible_icon_iv);
                this.mLieibleDescTv = (TextView) rootView.findViewById(R.id.lieible_desc_tv);
                this.mLieibleIconLl = (LinearLayout) rootView.findViewById(R.id.lieible_icon_ll);
            }

        }
    }
}
