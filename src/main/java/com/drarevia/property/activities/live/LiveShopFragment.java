/*
 * Shows a "live" tab listing shops for the category id passed in as "rid", with a banner slider
 * above a pull-to-refresh, load-more list. onCreateView inflates the view once and, whenever the
 * application's community id changes, requests the banners and page 1 of the shops;
 * pull-to-refresh repeats both and load-more asks for the next page. Every request goes through
 * the host XTBaseActivity's performRequest, and all three list actions share
 * requestRefreshShopData, which uses its actionType ("first", "refresh", "load") to pick the UI
 * updates. The shop list, currentPage and MaxPage are shared by the refresh, load-more and adapter
 * code.
 */
package com.drarevia.property.activities.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.convenience.ConvenienceMainActivity;
import com.drarevia.property.adapters.TagAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.base.XTBaseActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.entities.BusinessAreaListResponse;
import com.drarevia.property.entities.LiveBannerListResponse;
import com.drarevia.property.entities.LiveShopResponseEntity;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.entities.request.LiveShopRequestEntity;
import com.drarevia.property.models.LiveBusinessAreaListModel;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.models.live.LiveFragmentShopModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 生活界面推荐的商家列表
 */

public class LiveShopFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {

    private static final String TAG = LiveShopFragment.class.getSimpleName();
    private ListView mList;
    private ImageView mProgress;
    private LinearLayout mProgressContainer;
    private TextView mTypeImg;
    private ImageView img_guang;
    private SliderLayout mSmallBanner;

    /**
     * Created on the first non-empty shop response and then reused, so later responses only need
     * notifyDataSetChanged.
     */
    private LiveShopAdapter shopAdapter;
    private LiveBusinessAreaListModel businessAreaListModel = new LiveBusinessAreaListModel();
    private LiveFragmentShopModel mShopModel = new LiveFragmentShopModel();

    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;

    /**
     * The one list the adapter is built on; refreshes clear and refill it in place, and load-more
     * appends to it.
     */
    private List<LiveShopResponseEntity.LiveShopResponse> mShopListResponse = new ArrayList<>();

    private Context mContext;
    private View rootView;
    /**
     * Total page count at 15 rows a page, set from the row count the server returns on a first
     * load or refresh.
     */
    private int MaxPage;
    /**
     * The next page load-more will request; it starts at 2 because the first load and each refresh
     * fetch page 1.
     */
    private int currentPage = 2;
    /**
     * Category id read from the fragment arguments and sent with every shop request.
     */
    private String rid;
    private HomePageDataModel mBannerDataModel = new HomePageDataModel();
    /**
     * Community id of the data last loaded, compared in onCreateView so data is fetched again only
     * when the community changes.
     */
    private String communityId = "";

    /**
     * Stores the given value under the "rid" argument, which onCreateView reads into the rid
     * field.
     */
    public static LiveShopFragment newInstance(String dataType) {
        Bundle bundle = new Bundle();
        bundle.putString("rid", dataType);

        LiveShopFragment shopFragment = new LiveShopFragment();
        shopFragment.setArguments(bundle);
        return shopFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for inflating rows, building intents and starting activities from the network
        // callbacks.
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached across view recreations, so views are looked up and listeners
        // bound only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_child, container, false);
            initView();
            bindListener();
        }

        // Read on every call so requests use the current argument.
        rid = getArguments().getString("rid");
        if (!communityId.equals(DrareViaApplication.getInstance().getCommunityId())) {//第一次进来时或更新小区
            communityId = DrareViaApplication.getInstance().getCommunityId();
            requestBannerList();
            requestRefreshShopData("first", "15", 1);
        }

        // A cached root view may still be attached to the container of an earlier view creation;
        // it must be detached, or returning it would fail because a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {
        mList = rootView.findViewById(R.id.listView);
        img_guang = rootView.findViewById(R.id.id_guangyiguang);
        mProgressContainer = rootView.findViewById(R.id.progress_container);
        mProgress = rootView.findViewById(R.id.progress);
        mTypeImg = rootView.findViewById(R.id.type_text);
        mSmallBanner = rootView.findViewById(R.id.small_banner);

        initSlider();
        initRefreshView();
    }

    private void initSlider() {
        mSmallBanner.setPresetTransformer(SliderLayout.Transformer.Default);
        mSmallBanner.setPresetIndicator(SliderLayout.PresetIndicators.Small_Center_Bottom);
        // Auto-advance interval of 5000 ms between banners.
        mSmallBanner.setDuration(5000);
        mSmallBanner.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);

        PagerIndicator indicator = mSmallBanner.getPagerIndicator();
        if (indicator != null) {
            // Sets the selected dot to red and the unselected dots to white.
            indicator.setDefaultIndicatorColor(getResources().getColor(R.color.red_F94F56), getResources().getColor(R.color.white));
        }
    }

    private void initRefreshView() {
        mPtrFrameLayout = rootView.findViewById(R.id.ptr_frame);

        loadMoreListViewContainer = rootView.findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // Keeps the refresh header showing for at least 1000 ms even when the response comes back
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when mList is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Banners are always reloaded; the shop list is refreshed only when it already has
                // rows, otherwise the header closes at once and the empty or error image is the
                // way to retry.
                requestBannerList();
                if (mShopListResponse.size() != 0) {
                    requestRefreshShopData("refresh", "15", 1);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }


            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With no rows loaded there is nothing to page through, so the footer is closed
                // with no more data.
                if (mShopListResponse.size() != 0) {
                    requestRefreshShopData("load", "15", currentPage);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        });

    }

    private void bindListener() {
        img_guang.setOnClickListener(view -> {
            // The business-area request runs only when ValidateUtil.validateUtil returns false.
            if (!ValidateUtil.validateUtil(mContext)) {
                getBusinessAreaList();

            }
        });
    }

    private void requestBannerList() {
        // Asks for the "bussiness" banner list with a new HomePageDataModel on each call.
        Request request = new HomePageDataModel().obtainBannerListFromServer(mContext, "bussiness",
                new GSonRequest.Callback<LiveBannerListResponse>() {
            @Override
            public void onResponse(LiveBannerListResponse response) {
                // A null response or an empty banner list hides the slider entirely.
                if (response != null && !response.getBannerlist().isEmpty()) {
                    mSmallBanner.setVisibility(View.VISIBLE);
                    // Old slides are removed first so a refresh replaces the banners instead of
                    // appending duplicates.
                    mSmallBanner.removeAllSliders();
                    for (LiveBannerListResponse.BannerlistBean bannerlistBean : response.getBannerlist()) {
                        DefaultSliderView baseSliderView = new DefaultSliderView(getActivity());
                        baseSliderView.image(API.API_OSS_BASE_URL + bannerlistBean.getBannerphoto())
                                .empty(R.drawable.img_banner_small)
                                .error(R.drawable.img_banner_small)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(LiveShopFragment.this);

                        // Each slide carries its banner bean under "extra:banner", which
                        // onSliderClick reads back to decide where to navigate.
                        baseSliderView.bundle(new Bundle());
                        baseSliderView.getBundle().putParcelable("extra:banner", bannerlistBean);
                        mSmallBanner.addSlider(baseSliderView);
                    }
                } else {
                    mSmallBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ((XTBaseActivity) getActivity()).showErrorMsg(error);
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * Reports a banner click by its rid; both callbacks are empty, so the outcome has no effect on
     * the UI.
     */
    private void bannerClickThroughCount(String rid) {
        HomePageBannerClickRequestEntity entity = new HomePageBannerClickRequestEntity();
        entity.setRid(rid);
        Request request = mBannerDataModel.bannerClickThroughCount(getActivity(), entity,
                new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * 请求商圈列表，并打开第一个商圈的便民页面
     */
    private void getBusinessAreaList() {
        Request request = businessAreaListModel.attemptConvenienceBusiness(mContext,
                new GSonRequest.Callback<BusinessAreaListResponse>() {
            @Override
            public void onResponse(BusinessAreaListResponse response) {
                // Only the first area in the response is opened; an empty list does nothing.
                if (response.getList().isEmpty()) {
                    return;
                }
                BusinessAreaListResponse.BusinessArea businessArea = response.getList().get(0);
                Intent intent = new Intent(mContext, ConvenienceMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("area", businessArea);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ((XTBaseActivity) getActivity()).showErrorMsg(error);
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * 请求生活商家列表的服务器数据
     */

    private void requestRefreshShopData(final String actionType, String row, int pageNum) {
        // Hides any earlier empty or error image before each request.
        mTypeImg.setVisibility(View.GONE);
        // The full-screen loading animation is shown only for the first load; refresh and
        // load-more have their own indicators.
        if (actionType.equals("first")) {
            onShowLoadingView();
        }

        // Row count and page number are sent as strings; the callbacks treat 15 as the page size
        // to match.
        final LiveShopRequestEntity entity = new LiveShopRequestEntity();
        entity.setRid(rid);
        entity.setActiontype(actionType);
        entity.setPagenum(String.valueOf(pageNum));
        entity.setRownum(row);

        Request request = mShopModel.attemptConvenience(mContext, entity,
                new GSonRequest.Callback<LiveShopResponseEntity>() {
            @Override
            public void onResponse(LiveShopResponseEntity response) {
                // Shows the list again in case an earlier empty or failed first load had hidden
                // it.
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                if (actionType.equals("first")) {
                    onLoadingComplete();
                }

                if (response.getList() != null && response.getList().size() != 0) {
                    // Appends the page; currentPage moves forward until it reaches MaxPage. With
                    // MaxPage 3, loading page 2 sets currentPage to 3 and keeps more data
                    // available, and loading page 3 leaves it at 3 and closes the footer.
                    if (actionType.equals("load")) {
                        mShopListResponse.addAll(response.getList());
                        if (currentPage < MaxPage) {
                            currentPage = currentPage + 1;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }

                    } else {
                        // For "first" and "refresh", MaxPage is the row count divided by 15,
                        // rounded up: 31 rows gives 2 plus 1, so 3; 30 gives 2. A missing or empty
                        // count counts as 0 rows.
                        int count = 0;
                        int num = Integer.parseInt("15");
                        if (response.getAllrownum() != null && !"".equals(response.getAllrownum())) {
                            count = Integer.parseInt(response.getAllrownum());
                        }

                        if (count % num > 0) {
                            MaxPage = (count / num) + 1;
                        } else {
                            MaxPage = (count / num);
                        }

                        // Cleared and refilled in place because the adapter holds this same list
                        // object.
                        mShopListResponse.clear();
                        mShopListResponse.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        // Page 1 was just loaded, so the next load-more asks for page 2.
                        currentPage = 2;

                        // More pages are offered only when the total exceeds one page: 15 rows
                        // gives false, 16 gives true.
                        loadMoreListViewContainer.loadMoreFinish(false, count > num);
                    }

                    if (shopAdapter != null) {
                        shopAdapter.notifyDataSetChanged();
                    } else {
                        shopAdapter = new LiveShopAdapter(mContext, R.layout.row_live_shop_list_item, mShopListResponse);
                        mList.setAdapter(shopAdapter);
                    }
                } else {
                    // An empty first page shows the empty image, and tapping it repeats the first
                    // load; an empty load-more or refresh only closes its indicator.
                    if (actionType.equals("first")) {
                        mPtrFrameLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.empty_img);
                        mTypeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestRefreshShopData("first", "15", 1);
                            }
                        });
                    } else if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (actionType.equals("refresh")) {
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }


            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first load hides the list and shows the error image, which retries from
                // page 1 when tapped; a failed refresh or load-more only ends its indicator.
                if (actionType.equals("first")) {
                    onLoadingComplete();
                    mPtrFrameLayout.setVisibility(View.GONE);
                    mTypeImg.setVisibility(View.VISIBLE);
                    mTypeImg.setBackgroundResource(R.drawable.error_img);
                    mTypeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestRefreshShopData("first", "15", 1);
                        }
                    });
                } else if (actionType.equals("load")) {
                    // More data stays true after a failed load-more, so the next scroll asks for
                    // the same currentPage again.
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else if (actionType.equals("refresh")) {
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }


    /**
     * Binds each shop row: title, store and area, publish time, image, tags, and a click that
     * opens the shop detail.
     */
    private class LiveShopAdapter extends ArrayAdapter<LiveShopResponseEntity.LiveShopResponse> {

        private LayoutInflater inflater;
        private int res;
        private final int width;
        private final int height;

        public LiveShopAdapter(Context context, int resource, List<LiveShopResponseEntity.LiveShopResponse> objects) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
            res = resource;
            // Pixel sizes for 360 x 158 dp, based on the context's density.
            width = CommonUtils.dip2px(context, 360);
            height = CommonUtils.dip2px(context, 158);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder holder;
            // New rows get a ViewHolder stored as their tag; recycled rows reuse it and skip the
            // findViewById lookups.
            if (convertView == null) {
                v = inflater.inflate(res, null);
                holder = new ViewHolder();
                holder.name = v.findViewById(R.id.comm_title);
                holder.address = v.findViewById(R.id.address);
                holder.time = v.findViewById(R.id.time);
                holder.shopImg = v.findViewById(R.id.comm_img);
                holder.list_item_layout = v.findViewById(R.id.list_item_layout);
                holder.rvTags = v.findViewById(R.id.rv_tags);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            final LiveShopResponseEntity.LiveShopResponse shop = getItem(position);

            if (shop != null) {
                // A non-empty store id adds the area name in brackets after the store name;
                // otherwise only the store name is shown.
                if (!TextUtils.isEmpty(shop.getStoreid())) {
                    if (!TextUtils.isEmpty(shop.getStoreid())) {
                        holder.address.setText(shop.getStorename() + " [" + shop.getAreaname() + "]");
                    }
                } else {
                    holder.address.setText(shop.getStorename());
                }

                holder.name.setText(shop.getTitle());
                // An empty publish time is shown as it is; any other value is formatted by
                // StringUtils.getNewDate.
                if (TextUtils.isEmpty(shop.getPublishtime())) {
                    holder.time.setText(shop.getPublishtime());
                } else {
                    holder.time.setText(StringUtils.getNewDate(shop.getPublishtime()));
                }

                AlbumDisplayUtils.displayShopAlbumFromCDN(holder.shopImg, shop.getPhoto());
                // The listener is set again on every bind so a recycled row opens the shop it now
                // shows. A shop with no rid does nothing; otherwise the application's live icon
                // ("2") and live id are set before the detail screen starts.
                holder.list_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shop.getRid() != null && !"".equals(shop.getRid())) {
                            Intent i = new Intent(mContext, LiveShopDetailActivity.class);
                            DrareViaApplication.getInstance().setLiveIcon("2");
                            DrareViaApplication.getInstance().setLiveId(shop.getRid());
                            i.putExtra("rid", shop.getRid());
                            mContext.startActivity(i);
                        }
                    }
                });
                // Tags are shown in a horizontal list, and a new layout manager is set on each
                // bind.
                holder.rvTags.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // Tags come as one comma-separated string; if the first piece is empty the adapter
                // is cleared, so a recycled row does not keep the previous shop's tags.
                String[] strings = shop.getTags().split(",");
                if (strings.length >= 1 && !TextUtils.isEmpty(strings[0])) {
                    TagAdapter tagAdapter = new TagAdapter(Arrays.asList(strings));
                    tagAdapter.bindToRecyclerView(holder.rvTags);
                } else {
                    holder.rvTags.setAdapter(null);
                }
            }

            return v;
        }

        private class ViewHolder {
            TextView address;
            TextView name;
            TextView time;
            ImageView shopImg;
            LinearLayout list_item_layout;
            RecyclerView rvTags;
        }
    }

    private void onShowLoadingView() {
        mProgressContainer.setVisibility(View.VISIBLE);
        // The progress image's background is cast to an AnimationDrawable and started only if it
        // is not already running, so repeated first loads do not restart it.
        AnimationDrawable progressDrawable = (AnimationDrawable) (mProgress.getBackground());
        if (!progressDrawable.isRunning()) {
            progressDrawable.start();
        }
    }

    private void onLoadingComplete() {
        mProgressContainer.setVisibility(View.GONE);
        // Mirrors onShowLoadingView: hides the container and stops the animation only if it is
        // running.
        AnimationDrawable progressDrawable = (AnimationDrawable) (mProgress.getBackground());
        if (progressDrawable.isRunning()) {
            progressDrawable.stop();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads the banner bean stored when the slide was built. Only banners whose isdrill is "Y"
        // navigate, through DrillUtil with the source "banner", and only those clicks are reported
        // by rid. Any exception here is logged instead of crashing the click.
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            LiveBannerListResponse.BannerlistBean bannerlistBean = bundle.getParcelable("extra:banner");
            if (bannerlistBean != null) {
                try {
                    if ("Y".equals(bannerlistBean.getIsdrill())) {
                        DrillUtil.handleDrill(getActivity(), bannerlistBean.getBannertype(), bannerlistBean.getBannerkind(),
                                bannerlistBean.getBannerid(), bannerlistBean.getIsvalidate(), "banner");
                        bannerClickThroughCount(bannerlistBean.getRid());
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

}
