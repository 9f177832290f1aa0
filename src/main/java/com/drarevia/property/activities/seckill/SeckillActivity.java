/*
 * Shows flash-sale and sign-up/draw activities in a list with a banner header and a footer. The
 * footer holds a partner image and a news list. One server call fills all three, and it runs again
 * on pull-to-refresh, when a countdown ends and after purchase or sign-up results.
 * fetchDataFromServer fills the goods adapter, the news adapter and the banner from the same
 * response, and stores authparam, which childClickListener sends as the auth sign with each
 * purchase check. Row clicks open a detail screen; banner and news clicks pass their drill fields
 * to DrillUtil.
 */
package com.drarevia.property.activities.seckill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import cn.iwgang.countdownview.CountdownView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.adapters.KillExpandListAdapter;
import com.drarevia.property.adapters.KillListChildAdapter;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.KillEntity;
import com.drarevia.property.entities.SeckillCooperationImgResponse;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.entities.request.KillCheckRequestEntity;
import com.drarevia.property.entities.request.SignEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.models.kill.KillDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.widgets.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for banner slides, product buttons inside rows (childClickListener) and
 * pull-to-refresh, and builds drill intents through Drillable.
 */
public class SeckillActivity extends XTActionBarActivity implements BaseSliderView.OnSliderClickListener, KillExpandListAdapter.OnChildItemClickListener, Drillable, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = SeckillActivity.class.getSimpleName();
    /**
     * Builds the list, cooperation image, purchase check and sign-up requests, each run through
     * performRequest.
     */
    private KillDataModel mKillDataModel = new KillDataModel();
    private KillNewsAdapter mKillNewsAdapter;
    private GoodsKillAdapter mKillGoodsAdapter;
    private RecyclerView rvKillActivities;
    private SliderLayout mKillGoodsBanner;
    private SwipeRefreshLayout refreshLayout;
    private ListView killNewsLv;
    private View vFooter;
    private View vHeader;
    private ImageView ll_pingtai;
    /**
     * Stays empty until a response with at least one activity arrives; sent as the auth sign in
     * every purchase check.
     */
    private String authparam = "";
    /**
     * Time of the last accepted type "0" purchase click, used with MIN_CLICK_DELAY_TIME to drop
     * repeated taps.
     */
    private long lastClickTime = 0;
    private final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Used only for the click-count requests of the partner image and the banners.
     */
    private HomePageDataModel mBannerDataModel = new HomePageDataModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_kill);
        // initView must run before the fetches because their callbacks use refreshLayout,
        // ll_pingtai and the adapters it creates.
        initView();
        initActionBar();

        // The loading view stays until onLoadingComplete runs in either callback of
        // fetchDataFromServer; fetchCooperationImg does not end it.
        onShowLoadingView();
        fetchCooperationImg();
        fetchDataFromServer();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("悦邻有礼");
        // The icons pair with the listeners in order: the gift icon opens SeckillOfMyActivity and
        // the history icon opens SeckillHistoryActivity.
        int[] actionRes = new int[]{R.drawable.ic_gift, R.drawable.ic_history};
        getXTActionBar().addRightImageViews(actionRes,
                view -> startActivity(SeckillOfMyActivity.class, null),
                view -> startActivity(SeckillHistoryActivity.class, null));
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Header and footer are inflated without a parent because the goods adapter attaches them
        // to the list.
        vHeader = LayoutInflater.from(this).inflate(R.layout.view_common_banner_small, null);
        vFooter = layoutInflater.inflate(R.layout.view_kill_expanable_footer, null);
        mKillGoodsBanner = vHeader.findViewById(R.id.slider_banner);
        initSlider();
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(this);
        rvKillActivities = findViewById(R.id.rv_kill_activity);
        ll_pingtai = vFooter.findViewById(R.id.id_pingtaihezuo);
        // The click-count request has empty callbacks, and the web page opens at once whatever
        // that request returns.
        ll_pingtai.setOnClickListener(v -> {
            //合作平台banner点击统计次数
            performRequest(mBannerDataModel.homeWebClickThroughCount(this, "collaborativeBannersapi", new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onResponse(BaseResponseWrapper.EmptyEntity response) {

                }
            }));

            startActivity(CommonWebViewActivity.makeIntent(SeckillActivity.this, API.PLATFORM_COOPERATION, getString(R.string.str_cooperation)));
        });

        killNewsLv = vFooter.findViewById(R.id.lv_kill_news);
        mKillNewsAdapter = new KillNewsAdapter(this);
        killNewsLv.setAdapter(mKillNewsAdapter);
        killNewsLv.setOnItemClickListener((parent, view, position, id) -> {
            KillEntity.NewsEntity item = mKillNewsAdapter.getItem(position);
            if (item != null) {
                // News items drill only when isdrill is "1"; exceptions from DrillUtil are logged
                // so bad drill data does not crash the screen.
                if ("1".equals(item.getIsdrill())) {
                    try {
                        DrillUtil.handleDrill(this, item.getDrilltype(), item.getDrillkill(), item.getDrillvalue(), "");
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        });

        rvKillActivities.setLayoutManager(new LinearLayoutManager(this));
        mKillGoodsAdapter = new GoodsKillAdapter(new ArrayList<>());
        // Clearing before adding keeps exactly one header, which the minus-one position offset in
        // GoodsKillAdapter.convert relies on.
        mKillGoodsAdapter.removeAllHeaderView();
        mKillGoodsAdapter.addHeaderView(vHeader);
        mKillGoodsAdapter.removeAllFooterView();
        mKillGoodsAdapter.addFooterView(vFooter);
        // The empty view is shown while the data list is empty.
        mKillGoodsAdapter.setEmptyView(R.layout.empty_view, rvKillActivities);
        mKillGoodsAdapter.bindToRecyclerView(rvKillActivities);
        mKillGoodsAdapter.setOnItemClickListener((baseQuickAdapter, view, pos) -> onGoodsItemClick(pos, ((GoodsKillAdapter) baseQuickAdapter)));
    }

    private void initSlider() {
        mKillGoodsBanner.setPresetTransformer(SliderLayout.Transformer.Default);
        mKillGoodsBanner.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        mKillGoodsBanner.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);

        PagerIndicator pagerIndicator = mKillGoodsBanner.getPagerIndicator();
        if (pagerIndicator != null) {
            // Selected and unselected indicator dots use the red and white colors.
            pagerIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.red_F94F56), getResources().getColor(R.color.white));
        }
    }

    private void fetchCooperationImg() {
        performRequest(mKillDataModel.obtainCooperationImgFromServer(this, new GSonRequest.Callback<SeckillCooperationImgResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors here only show a message; the error view is reserved for the main list
                // request.
                showErrorMsg(error);
            }

            @Override
            public void onResponse(SeckillCooperationImgResponse response) {
                // The image is replaced only when the server sends a non-empty one; otherwise the
                // footer keeps its layout image.
                if (response != null && !TextUtils.isEmpty(response.getImg())) {
                    AlbumDisplayUtils.displayAlbumFromServer(ll_pingtai, response.getImg());
                }
            }
        }));
    }

    private void fetchDataFromServer() {
        performRequest(mKillDataModel.obtainSecKillFromServer(this, "", response -> {
            onLoadingComplete();
            // Both callbacks stop the refresh spinner, so a pull-to-refresh never stays spinning.
            refreshLayout.setRefreshing(false);
            // The activity list and authparam are replaced only when the response has at least one
            // activity. An empty list clears the activities shown.
            if (response != null && response.getActivitylist() != null && response.getActivitylist().size() > 0) {
                List<KillEntity.ActivityEntity> activities = response.getActivitylist();
                long now = System.currentTimeMillis();
                // Each countdown is turned into an absolute end time so that rebinding a row later
                // shows the remaining time rather than restarting it. For example, countdown
                // "60000" at now 1,000,000 gives endtime 1,060,000; an empty countdown gives
                // endtime equal to now.
                for (KillEntity.ActivityEntity item : activities) {
                    String countdown = TextUtils.isEmpty(item.getCountdown()) ? "0" : item.getCountdown();
                    item.setEndtime(String.valueOf(Long.parseLong(countdown) + now));
                }
                mKillGoodsAdapter.setNewData(activities);
                authparam = response.getAuthparam();
            } else {
                mKillGoodsAdapter.setNewData(null);
            }
            // The news list is hidden when the response has no news, and old items are cleared
            // before new ones are added.
            if (response != null && response.getNewlist() != null && response.getNewlist().size() > 0) {
                killNewsLv.setVisibility(View.VISIBLE);
                mKillNewsAdapter.clear();
                mKillNewsAdapter.addItem(response.getNewlist());
            } else {
                killNewsLv.setVisibility(View.GONE);
            }

            // The banner is hidden when no banners arrive, so a refresh that drops all banners
            // removes it.
            if (response != null && response.getBannerlist() != null && response.getBannerlist().size() > 0) {
                showBanner(response.getBannerlist());
            } else {
                mKillGoodsBanner.setVisibility(View.GONE);
            }
        }, error -> {
            onLoadingComplete();
            refreshLayout.setRefreshing(false);
            showErrorMsg(error);
            // The error view retries by calling this method again.
            onShowErrorView(error, this::fetchDataFromServer);
        }));
    }

    private void showBanner(List<KillEntity.BannerlistBean> bannerlist) {
        // An empty list hides the banner and adds no slides.
        if (bannerlist.size() == 0) {
            mKillGoodsBanner.setVisibility(View.GONE);
            return;
        } else {
            mKillGoodsBanner.setVisibility(View.VISIBLE);
        }
        // Old slides are removed first so each refresh does not stack duplicates.
        mKillGoodsBanner.removeAllSliders();
        for (KillEntity.BannerlistBean item : bannerlist) {
            DefaultSliderView sliderView = new DefaultSliderView(this);
            // The image URL is the OSS base URL followed by bannerphoto; the placeholder is used
            // while loading and on failure.
            sliderView.image(API.API_OSS_BASE_URL + item.getBannerphoto())
                    .empty(R.drawable.img_banner_normal)
                    .error(R.drawable.img_banner_normal)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            Log.d("TAG", API.API_OSS_BASE_URL + item.getBannerphoto());
            sliderView.bundle(new Bundle());
            // The banner entity travels with the slide under "extra:banner" and is read back in
            // onSliderClick.
            sliderView.getBundle().putParcelable("extra:banner", item);
            mKillGoodsBanner.addSlider(sliderView);
        }
    }

    @Override
    public void onRefresh() {
        fetchDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-cycling runs only while the screen is between onResume and onStop.
        mKillGoodsBanner.startAutoCycle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mKillGoodsBanner.stopAutoCycle();
    }

    private void onGoodsItemClick(int pos, GoodsKillAdapter baseQuickAdapter) {
        KillEntity.ActivityEntity item = baseQuickAdapter.getItem(pos);
        if (item == null) {
            // A position with no item does nothing.
            return;
        }
        String activityId = item.getActivityid();
        // activities listed before the clicked one
        ArrayList<KillEntity.ActivityEntity> target = new ArrayList<>();
        List<KillEntity.ActivityEntity> data = baseQuickAdapter.getData();
        // Copies the items before pos; for pos 2, items 0 and 1 are passed along with pos to the
        // detail screen.
        for (int i = 0; i < data.size(); i++) {
            if (i < pos) {
                target.add(data.get(i));
            }
        }
        startActivity(SeckillDetailActivity.makeIntent(this, activityId, pos, target));
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void childClickListener(View textView,KillEntity.ActivityEntity.Product product, String rid, KillEntity.ActivityEntity result) {
        // Only types "0", "1" and "2" react; any other type, such as "3", ignores the click.
        switch (result.getType()) {
            case "0":
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Taps within 3000 ms of the last accepted one are dropped. For example, after a
                // tap accepted at 10,000 ms, a tap at 12,500 (difference 2,500) is ignored and one
                // at 13,001 passes.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    if (product != null) {
                        KillCheckRequestEntity killCheckRequestEntity = new KillCheckRequestEntity();
                        killCheckRequestEntity.setActivityid(rid);
                        killCheckRequestEntity.setPid(product.getPid());
                        killCheckRequestEntity.setAuthsign(authparam);
                        performRequest(mKillDataModel.obtainSecKillCheckFromServer(this, killCheckRequestEntity, response -> {
                            // The list is fetched again only after the user confirms the result
                            // dialog.
                            showPromptDialog(getString(R.string.title_tips), response.getResultmsg(), getString(R.string.action_confirm), sweetAlertDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                fetchDataFromServer();
                            });
                            // Updating the product and calling notifyDataSetChanged shows the new
                            // stock right away, before any refetch.
                            product.setStocks(response.getStocks());
                            mKillGoodsAdapter.notifyDataSetChanged();
                        }, error -> {
                            showErrorMsg(error);
                            // A failed check reloads the list so the row reflects the server
                            // state.
                            fetchDataFromServer();
                        }));
                    }
                }
                break;
            case "1":
            case "2":
                // The button label decides the action: this exact text sends a purchase check, and
                // any other text sends a sign-up.
                if (((TextView) textView).getText().equals("开 抢")) {
                    KillCheckRequestEntity killCheckRequestEntity = new KillCheckRequestEntity();
                    killCheckRequestEntity.setActivityid(rid);
                    killCheckRequestEntity.setPid(product.getPid());
                    killCheckRequestEntity.setAuthsign(authparam);
                    performRequest(mKillDataModel.obtainSecKillCheckFromServer(this, killCheckRequestEntity, response -> {
                        showPromptDialog(getString(R.string.title_tips), response.getResultmsg(), getString(R.string.action_confirm), sweetAlertDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            fetchDataFromServer();
                        });
                        product.setStocks(response.getStocks());
                        mKillGoodsAdapter.notifyDataSetChanged();
                    }, this::showErrorMsg));
                } else {
                    // 报名
                    SignEntity signEntity = new SignEntity();
                    signEntity.setRid(result.getActivityid());
                    // Both success and failure of the sign-up reload the list so the button
                    // reflects the new state.
                    performRequest(mKillDataModel.obtainSignFromServer(this, signEntity, response -> fetchDataFromServer(), error -> {
                        showErrorMsg(error);
                        fetchDataFromServer();
                    }));
                }
                break;
        }

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            KillEntity.BannerlistBean item = bundle.getParcelable("extra:banner");
            if (item != null) {
                try {
                    // Banners drill only when isdrill is "Y", unlike news items, which use "1".
                    if ("Y".equals(item.getIsdrill())) {
                        DrillUtil.handleDrill(this, item.getBannertype(), item.getBannerkind(), item.getBannerid(), item.getIsvalidate(), "banner");
                        // The click is counted only after handleDrill returns without throwing.
                        bannerClickThroughCount(item.getRid());
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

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
    public Intent makeDrillIntent(String drillKey, String drillValue) {
        // Puts the drill key under "rid" and the drill value under "source".
        Intent intent = new Intent();
        intent.putExtra("rid", drillKey);
        intent.putExtra("source", drillValue);
        return intent;
    }

    /**
     * Binds each news item's title, time and icon into list_item_kill_news rows.
     */
    public static class KillNewsAdapter extends ListBindAbleAdapter<KillEntity.NewsEntity> {

        public KillNewsAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.list_item_kill_news, viewGroup, false);
        }

        @Override
        public void bindView(KillEntity.NewsEntity newsEntity, int i, View convertView) {
            TextView tvTitle = convertView.findViewById(R.id.news_title);
            TextView tvTime = convertView.findViewById(R.id.news_time);
            ImageView ivPic = convertView.findViewById(R.id.news_icon);
            tvTitle.setText(getItem(i).getNewtitle());
            tvTime.setText(newsEntity.getNewtime());
            AlbumDisplayUtils.displayShopAlbumFromCDN(ivPic, getItem(i).getNewpic());
        }
    }

    /**
     * A non-static inner class because its rows call the activity's fetchDataFromServer,
     * onGoodsItemClick and childClickListener.
     */
    public  class GoodsKillAdapter extends BaseQuickAdapter<KillEntity.ActivityEntity, BaseViewHolder> {
        public GoodsKillAdapter(List<KillEntity.ActivityEntity> data) {
            super(R.layout.list_item_goods_kill, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, KillEntity.ActivityEntity item) {
            helper.setText(R.id.group_title, item.getTitle());
            TextView opentime = (TextView) helper.getView(R.id.opentime);
            CountdownView killCountdown = (CountdownView) helper.getView(R.id.cv_countdownView);
            RelativeLayout rlCountdown = (RelativeLayout) helper.getView(R.id.countdown_layout);
            TextView starttime = (TextView) helper.getView(R.id.starttime);
            // Types "0" and "3" show starttime. Types "1" and "2" show activitytime, plus opentime
            // when it is non-empty.
            if ("0".equals(item.getType()) || "3".equals(item.getType())) {
                //秒杀
                starttime.setText(item.getStarttime());
            } else if ("1".equals(item.getType()) || "2".equals(item.getType())) {
                //报名 1,开奖 2
                starttime.setText(item.getActivitytime());
                if (!TextUtils.isEmpty(item.getOpentime())) {
                    opentime.setVisibility(View.VISIBLE);
                    opentime.setText(item.getOpentime());
                } else {
                    opentime.setVisibility(View.GONE);
                }
            }
            // The countdown area shows only when the server sent a countdown; endtime was already
            // set in fetchDataFromServer.
            if (!TextUtils.isEmpty(item.getCountdown())) {
                rlCountdown.setVisibility(View.VISIBLE);
                long endTime;
                endTime = Long.parseLong(item.getEndtime());
                // Remaining milliseconds until the stored end time; zero or less shows all zeros.
                long s = endTime - System.currentTimeMillis();
                refreshTime(killCountdown, s);
            } else {
                rlCountdown.setVisibility(View.GONE);
            }

            killCountdown.setTag(helper.getAdapterPosition());
            // When a countdown reaches zero the whole list is fetched again.
            killCountdown.setOnCountdownEndListener(cv -> fetchDataFromServer());
            ListViewForScrollView lvGoodsKill = (ListViewForScrollView) helper.getView(R.id.lv_product);
            // A new child adapter is built on every bind so a recycled row never shows another
            // activity's products.
            KillListChildAdapter killListChildAdapter = new KillListChildAdapter(SeckillActivity.this, item);
            lvGoodsKill.setAdapter(killListChildAdapter);
            // The single header takes adapter position 0, so subtracting 1 gives the data index;
            // the third activity at adapter position 3 becomes index 2.
            lvGoodsKill.setOnItemClickListener((adapterView, view, position, l) -> onGoodsItemClick(helper.getAdapterPosition() - 1,mKillGoodsAdapter));
            killListChildAdapter.addItem(item.getProductlist());
            killListChildAdapter.setOnChildItemClickListener(SeckillActivity.this::childClickListener);
        }

        public void refreshTime(CountdownView countdownView, long s) {
            // Positive time starts the countdown; otherwise it is stopped and shows zeros.
            if (s > 0) {
                countdownView.start(s);
            } else {
                countdownView.stop();
                countdownView.allShowZero();
            }
        }
    }
}
