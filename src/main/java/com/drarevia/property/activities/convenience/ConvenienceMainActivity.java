/*
 * Shows the community-commerce screen: a banner slider, an ad list, category tabs and a paged list
 * of shops, all filtered by the chosen business area. The area list request runs first and sets
 * rid and name. Its callback then loads the category tabs and the ad list. Rebuilding the tabs
 * selects the first tab, and that selection starts the first shop request. The rid, findType and
 * findName fields feed every shop request. The currentPage and MaxPage fields drive paging, and
 * mConvenienceResponseEntity is the one list that the shop adapter reads from.
 */
package com.drarevia.property.activities.convenience;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.activities.live.LiveShopActivity;
import com.drarevia.property.adapters.AreaItemAdapter;
import com.drarevia.property.adapters.LabelAdapter;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.entities.BusinessAreaListResponse;
import com.drarevia.property.entities.ConvenienceAdListResponse;
import com.drarevia.property.entities.ConvenienceFilterSliderResponseEntity;
import com.drarevia.property.entities.ConvenienceFilterTypeResponseEntity;
import com.drarevia.property.entities.ConvenienceResponseEntity;
import com.drarevia.property.entities.request.ConvenienceMainRequestEntity;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.models.LiveBusinessAreaListModel;
import com.drarevia.property.models.convenience.ConvenienceModel;
import com.drarevia.property.models.convenience.ConvenienceTypeDataModel;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.views.ExpandListView;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also acts as the click listener for every banner slide, so onSliderClick receives taps from all
 * slides built in requestSlider.
 */
public class ConvenienceMainActivity extends XTActionBarActivity implements BaseSliderView.OnSliderClickListener {
    private SliderLayout mSlider;
    private ListView mShopsList;
    private TabLayout mTabLayout;
    private PopupWindow popupWindow;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private TextView mTypeImg;
    private ImageView img_back;
    private TextView tvTitle;
    private TextView tvArea;
    private TabLayout mTabTypeItem;
    private ExpandListView mListViewPic;

    private ConvenienceAdListAdapter adListAdapter;

    private static final String TAG = ConvenienceMainActivity.class.getSimpleName();
    /**
     * Name filter sent with every shop request. Nothing in this class changes it, so it stays
     * empty.
     */
    private String findName = "";
    /**
     * Category filter for shop requests. The all tab sets it to "-1", and any other tab sets it to
     * that tab's type rid.
     */
    private String findType = "";
    /**
     * Id and display name of the selected business area. They are set from the first area returned
     * on start, or from the area picked in the popup. Every request that depends on the area reads
     * them, and so do the activities opened from the bottom tabs.
     */
    private String rid, name;
    private int width = 0;
    private int height = 0;
    /**
     * Next page number for load-more. Every first or refresh load fetches page 1 and resets this
     * to 2.
     */
    private int currentPage = 2;

    private ConvenienceModel mDataModel = new ConvenienceModel();
    private ConvenienceTypeDataModel mTypeDataModel = new ConvenienceTypeDataModel();
    private List<ConvenienceFilterTypeResponseEntity.TopType> mTopType = new ArrayList<ConvenienceFilterTypeResponseEntity.TopType>();
    /**
     * Backing list of the shop adapter. It is cleared and refilled in place, so the adapter made
     * once over it only needs notifyDataSetChanged.
     */
    private List<ConvenienceResponseEntity.ConvenienceResponse> mConvenienceResponseEntity = new ArrayList<ConvenienceResponseEntity.ConvenienceResponse>();
    private LiveBusinessAreaListModel businessAreaListModel = new LiveBusinessAreaListModel();
    private List<ConvenienceFilterSliderResponseEntity.BannerlistBean> mSliPhotos = new ArrayList<ConvenienceFilterSliderResponseEntity.BannerlistBean>();
    private ConvenienceAdapter mAdapter;
    /**
     * Set false on the first onPause, so category tabs are reloaded only when the screen comes
     * back from another one, not on the initial resume.
     */
    private boolean isFirst = true;
    private int maxTypeRid;
    /**
     * Total page count, worked out from allrownum on each first or refresh response. It caps
     * currentPage during load-more.
     */
    private int MaxPage;
    private HomePageDataModel mBannerDataModel = new HomePageDataModel();

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_convenience);
        initView();
        initActionBar();
        initEvent();
        getBusinessAreaListFirst();
        requestSlider();
    }

    /**
     * Returning to the screen rebuilds the category tabs. Rebuilding reselects the all tab, so the
     * shop list is reloaded from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            requestTypeData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = false;
    }

    private void initActionBar() {
        // The base action bar is hidden, and the title goes into the layout's own title view.
        hideXTActionBar();
        tvTitle.setText("社区商业");
    }

    private void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_convenience_list_header, null);
        mSlider = (SliderLayout) view.findViewById(R.id.slider);
        mTabLayout = (TabLayout) view.findViewById(R.id.tb_type_item);
        mListViewPic = (ExpandListView) view.findViewById(R.id.list_ad_pic);
        adListAdapter = new ConvenienceAdListAdapter(this);
        mListViewPic.setAdapter(adListAdapter);
        mListViewPic.setOnItemClickListener((adapterView, view1, i, l) -> {
            ConvenienceAdListResponse.ListBean bean = adListAdapter.getItem(i);
            if (bean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("rid", bean.getRid());
                bundle.putString("hideJump", "1");
                startActivity(ConvenienceAdDetailActivity.class, bundle);
            }
        });
        mShopsList = (ListView) findViewById(R.id.listView);
        // The header with the slider, category tabs and ad list scrolls with the shops. It is
        // added before any adapter is set on the list, which ListView required on older platform
        // versions.
        mShopsList.addHeaderView(view, null, true);
        mTypeImg = (TextView) findViewById(R.id.type_text);
        img_back = (ImageView) findViewById(R.id.id_back_area);
        tvTitle = (TextView) findViewById(R.id.id_title);
        tvArea = (TextView) findViewById(R.id.id_area_name);
        mTabTypeItem = (TabLayout) findViewById(R.id.tb_type);
        // The category tab listener must be registered before requestTypeData adds tabs, because
        // adding the first tab is what triggers the first shop request.
        initTab();
        initSlider();
        initRefreshView();
        initTabItem();
    }

    private void initTabItem() {
        String[] tabItemArray = new String[]{"外卖", "团购", "优惠券", "活动", "商场服务"};
        for (String tabTitle : tabItemArray) {
            TabLayout.Tab tab = mTabTypeItem.newTab();
            tab.setText(tabTitle);
            mTabTypeItem.addTab(tab);
        }
        // The listener is added after the five tabs, so the automatic selection of the first added
        // tab opens nothing. Reselect is handled too, so tapping the already selected first tab
        // still opens its page.
        mTabTypeItem.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabItemClick(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabItemClick(tab);
            }
        });
    }

    private void onTabItemClick(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Positions follow the order of the titles array above. The first three open the same
        // activity and pass the tab title as its mode string. Position 3 opens the live shop page,
        // and position 4 opens the business area detail for the current rid.
        switch (position) {
            case 0:
                startActivity(TakeAwayActivity.getCallingIntent(this, rid, name, "外卖"));
                break;
            case 1:
                startActivity(TakeAwayActivity.getCallingIntent(this, rid, name, "团购"));
                break;
            case 2:
                startActivity(TakeAwayActivity.getCallingIntent(this, rid, name, "优惠券"));
                break;
            case 3:
                startActivity(LiveShopActivity.getCallingIntent(this, rid, name));
                break;
            case 4:
                startActivity(BusinessAreaDetailActivity.getCallingIntent(this, rid));
                break;
        }
    }

    private void initEvent() {
        img_back.setOnClickListener(view -> finish());
        // The area list is fetched again on every tap, and the popup is then opened or closed by
        // getPopupWindow.
        tvArea.setOnClickListener(view -> {
            getBusinessAreaList();
        });

        mShopsList.setOnItemClickListener((parent, view, position, id) -> {

        });
        // 搜索商家：键盘上的搜索键打开搜索结果页
        ((TextView) findViewById(R.id.convenience_search_edit)).setOnEditorActionListener((v, actionId, event) -> {
            // Any editor action, not only the search key, opens the search page with the trimmed
            // text. Returning true consumes the action.
            startActivity(new Intent(this, ConvenienceFindActivity.class).putExtra("findtext", v.getText().toString().trim()));
            return true;
        });
    }

    private void initTab() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabClick(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabClick(tab);
            }
        });
    }

    private void onTabClick(TabLayout.Tab tab) {
        // The tag holds the category entity, set in requestTypeData. A null tag means the all tab,
        // which sends type "-1". Either way the list reloads as a "first" request for page 1 with
        // 15 rows.
        ConvenienceFilterTypeResponseEntity.TopType topType = (ConvenienceFilterTypeResponseEntity.TopType) tab.getTag();
        if (topType != null) {
            findType = topType.getRid();
            requestRefreshData(findType, findName, rid, "first", "15", 1);
        } else {
            findType = "-1";
            requestRefreshData("-1", findName, rid, "first", "15", 1);
        }
    }

    private void initSlider() {
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Small_Center_Bottom);
        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator indicator = mSlider.getPagerIndicator();
        if (indicator != null) {
            // The selected and unselected indicator colors come from app resources when the slider
            // has a pager indicator.
            indicator.setDefaultIndicatorColor(getResources()
                    .getColor(R.color.indicator_selected), getResources()
                    .getColor(R.color.indicator_unselected));
        }
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The pull-to-refresh header stays visible for at least 1000 ms, even when the response
        // comes back sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts a refresh only when the shop list is scrolled to its top.
                // Otherwise the gesture scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mShopsList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestRefreshData(findType, findName, rid, "refresh", "15", 1);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(container -> {
            // Load-more is ignored while the list is empty, so no page request is sent before a
            // first page exists.
            if (mConvenienceResponseEntity.size() != 0) {
                requestRefreshData(findType, findName, rid, "load", "15", currentPage);
            }
        });
    }

    private void requestTypeData() {
        // Loads the category list for the current area and rebuilds the category tabs. Runs after
        // the area list on start, after an area is picked, and on every later onResume.
        performRequest(mTypeDataModel.attemptConvenienceType(this, rid, new GSonRequest.Callback<ConvenienceFilterTypeResponseEntity>() {
            @Override
            public void onResponse(ConvenienceFilterTypeResponseEntity response) {
                onLoadingComplete();
                if (response != null) {
                    mTopType = response.getList();
                    if (!mTopType.isEmpty()) {
                        // findType is briefly set to the first category's rid. Adding the all tab
                        // right after selects it and sets findType to "-1" again.
                        findType = mTopType.get(0).getRid();
                        maxTypeRid = Integer.parseInt(findType);
                        // Old tabs are removed, so the next added tab is the first one and
                        // TabLayout selects it. That selection fires onTabClick.
                        mTabLayout.removeAllTabs();

                        //全部tab
                        TabLayout.Tab tabAll = mTabLayout.newTab();
                        tabAll.setText("全部");
                        // A null tag is how onTabClick recognises the all tab.
                        tabAll.setTag(null);
                        mTabLayout.addTab(tabAll);

                        // One tab per returned category, tagged with its entity so onTabClick can
                        // read the type rid.
                        for (ConvenienceFilterTypeResponseEntity.TopType topType : mTopType) {
                            TabLayout.Tab tab = mTabLayout.newTab();
                            tab.setText(topType.getName());
                            tab.setTag(topType);
                            mTabLayout.addTab(tab);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }
        }));
    }

    private void requestAdList() {
        performRequest(mDataModel.attemptConvenienceAdList(this, rid, new GSonRequest.Callback<ConvenienceAdListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ConvenienceAdListResponse response) {
                // Cleared before checking the response, so ads from a previously selected area
                // never stay visible.
                adListAdapter.clear();
                if (response != null) {
                    adListAdapter.addItem(response.getList());
                }
            }
        }));
    }

    private void requestSlider() {
        // Banners do not depend on the area, so this runs only once, from onCreate.
        performRequest(mTypeDataModel.attemptConvenienceSlider(this, new GSonRequest.Callback<ConvenienceFilterSliderResponseEntity>() {

            @Override
            public void onResponse(ConvenienceFilterSliderResponseEntity response) {
                if (response != null) {
                    if (!mSliPhotos.isEmpty()) {
                        mSliPhotos.clear();
                    }
                    mSliPhotos.addAll(response.getBannerlist());
                    // The slider is shown only when at least one banner came back and hidden
                    // otherwise. Old slides are removed before the new ones are added.
                    if (mSliPhotos != null && mSliPhotos.size() > 0) {
                        mSlider.setVisibility(View.VISIBLE);
                        mSlider.removeAllSliders();
                        width = CommonUtils.dip2px(ConvenienceMainActivity.this, 360);
                        height = CommonUtils.dip2px(ConvenienceMainActivity.this, 105);
                        for (ConvenienceFilterSliderResponseEntity.BannerlistBean bannerlist : mSliPhotos) {
                            DefaultSliderView textSliderView = new DefaultSliderView(ConvenienceMainActivity.this);
                            // Banner images are loaded from the OSS base URL plus the returned
                            // photo path. The small banner drawable is used while loading and on
                            // error.
                            textSliderView.image(API.API_OSS_BASE_URL + bannerlist.getBannerphoto())
                                    .empty(R.drawable.img_banner_small)
                                    .error(R.drawable.img_banner_small)
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(ConvenienceMainActivity.this);
                            textSliderView.bundle(new Bundle());
                            // Each slide carries its banner entity under "extra:banner" so
                            // onSliderClick can read the drill target later.
                            textSliderView.getBundle().putParcelable("extra:banner", bannerlist);
                            mSlider.addSlider(textSliderView);
                        }
                    } else {
                        mSlider.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }
        }));
    }

    private void requestRefreshData(String findType, String findName, String rid, final String action, String rowNum, int pagenum) {
        // Loads one page of shops for the given filters. action is "first" for tab or retry loads,
        // "refresh" for pull-to-refresh and "load" for load-more. The action decides how the
        // response is merged and which loading indicator is closed.
        mTypeImg.setVisibility(View.GONE);
        if ("first".equals(action)) {
            // A "first" load hides the whole list frame until its response or error arrives.
            mPtrFrameLayout.setVisibility(View.GONE);
        }
        ConvenienceMainRequestEntity entity = new ConvenienceMainRequestEntity();
        entity.setTypeid(findType);
        entity.setName(findName);
        entity.setActiontype(action);
        entity.setPagenum(String.valueOf(pagenum));
        entity.setAreaid(rid);
        entity.setRownum(rowNum);

        performRequest(mDataModel.attemptConvenience(this, entity, new GSonRequest.Callback<ConvenienceResponseEntity>() {
            @Override
            public void onResponse(ConvenienceResponseEntity response) {
                if (action.equals("first")) {
                    // Only "first" loads close the full-screen loading view, which is opened when
                    // the activity starts.
                    onLoadingComplete();
                }
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                // 空判断
                if (response.getList().size() != 0) {
                    // A "load" page is appended to what is shown, and currentPage moves on only
                    // while pages remain. With MaxPage 3, loading page 2 sets currentPage to 3 and
                    // keeps load-more on. Loading page 3 keeps it at 3 and turns load-more off.
                    if (action.equals("load")) {
                        mConvenienceResponseEntity.addAll(response.getList());
                        if (currentPage < MaxPage) {
                            currentPage += 1;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // For "first" and "refresh", MaxPage is the row total divided by 15 and
                        // rounded up. For example 31 rows gives 31 / 15 + 1 = 3 pages, and 30 rows
                        // gives exactly 2.
                        int allRowNum = Integer.parseInt(response.getAllrownum());
                        int pageSize = Integer.parseInt("15");
                        if (allRowNum % pageSize > 0) {
                            MaxPage = allRowNum / pageSize + 1;
                        } else {
                            MaxPage = allRowNum / pageSize;
                        }
                        mConvenienceResponseEntity.clear();
                        mConvenienceResponseEntity.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        // Load-more stays on only when the total is more than one page. With 15
                        // rows or fewer the footer reports no more data.
                        loadMoreListViewContainer.loadMoreFinish(false, allRowNum > pageSize);
                        currentPage = 2;
                    }
                    // The adapter is created on the first non-empty response and reused after
                    // that, because it wraps the same backing list.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new ConvenienceAdapter(ConvenienceMainActivity.this, R.layout.view_convenience_item, mConvenienceResponseEntity);
                        mShopsList.setAdapter(mAdapter);
                    }
                } else {
                    mPtrFrameLayout.setVisibility(View.VISIBLE);
                    if (action.equals("first")) {
                        mPtrFrameLayout.setVisibility(View.GONE);
                        // An empty "first" result hides the list and shows the empty image.
                        // Tapping the image retries with the current filters and area.
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.empty_img);
                        mTypeImg.setOnClickListener(view -> requestRefreshData(ConvenienceMainActivity.this.findType, ConvenienceMainActivity.this.findName, rid, "first", "15", 1));
                    } else if (action.equals("load")) {
                        // An empty "load" page only turns load-more off, and the rows already
                        // shown stay.
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (action.equals("refresh")) {
                        // An empty "refresh" clears the rows already shown, so the list matches
                        // the server's empty result.
                        mConvenienceResponseEntity.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (action.equals("first")) {
                    onLoadingComplete();
                    // A failed "first" load shows the error image, which retries with the current
                    // filters when tapped. No error message is shown in this case.
                    mPtrFrameLayout.setVisibility(View.GONE);
                    mTypeImg.setVisibility(View.VISIBLE);
                    mTypeImg.setBackgroundResource(R.drawable.error_img);
                    mTypeImg.setOnClickListener(view -> requestRefreshData(ConvenienceMainActivity.this.findType, ConvenienceMainActivity.this.findName, rid, "first", "15", 1));
                } else {
                    if (action.equals("refresh")) {
                        mPtrFrameLayout.refreshComplete();
                    } else if (action.equals("load")) {
                        // A failed "load" keeps has-more on and leaves currentPage unchanged, so
                        // the next load-more requests the same page again.
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                    showErrorMsg(error);
                }
            }
        }));
    }

    protected void initPopuptWindow(BusinessAreaListResponse businessAreaListResponse) {
        // Builds a full-screen, focusable popup listing the given areas, with the current area
        // name at its top. The activity window is dimmed while the popup is open.
        Display display = getWindowManager().getDefaultDisplay();
        // 弹出窗口的界面
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_choose_area, null);
        popupWindow = new PopupWindow(popupWindow_view, display.getWidth(),
                display.getHeight(), true);
        // Dismissing by any path clears the field and restores full opacity. getPopupWindow relies
        // on the null field to decide whether to open or close.
        popupWindow.setOnDismissListener(() -> {
            popupWindow = null;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });
        ListView listView_popup = (ListView) popupWindow_view.findViewById(R.id.id_area_item);
        TextView id_area_name_pop = (TextView) popupWindow_view.findViewById(R.id.id_area_name_pop);
        id_area_name_pop.setText(tvArea.getText().toString());
        AreaItemAdapter areaItemAdapter = new AreaItemAdapter(this);
        areaItemAdapter.addItem(businessAreaListResponse.getList());
        listView_popup.setAdapter(areaItemAdapter);
        // A touch anywhere on the popup root closes it. Returning false lets the touch continue to
        // the views below it.
        popupWindow_view.setOnTouchListener((v, event) -> {
            closePopupWindow();
            return false;
        });
        listView_popup.setOnItemClickListener((parent, view1, position, id1) -> {
            closePopupWindow();
            BusinessAreaListResponse.BusinessArea info = (BusinessAreaListResponse.BusinessArea) parent.getAdapter().getItem(position);
            if (info != null) {
                // Picking an area replaces rid and name and shows the new name in the header.
                rid = info.getRid();
                name = info.getName();
                tvArea.setText(info.getName());
                // Selecting the first tab fires onTabClick, or its reselect when it is already
                // selected, so the shop list reloads for the new area.
                if (mTabLayout.getTabCount() > 0) {
                    mTabLayout.getTabAt(0).select();
                }
                requestAdList();
                // The ad list and the category tabs are reloaded for the new area. Rebuilding the
                // tabs selects the all tab again.
                requestTypeData();
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to 0.7 alpha before the popup appears. Both close paths set it back
        // to 1.
        params.alpha = 0.7f;//设置窗口不透明度
        popupWindow.showAtLocation(tvArea, Gravity.TOP, 0, 0);
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void closePopupWindow() {
        // Does nothing when no popup is showing, so repeated calls are harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;//设置窗口不透明度
            getWindow().setAttributes(params);
        }
    }

    /**
     * 已打开时关闭区域选择窗口，否则打开
     */
    private void getPopupWindow(BusinessAreaListResponse businessAreaListResponse) {
        // Acts as a toggle. An open popup is closed, and otherwise a new one is built from the
        // given response.
        if (null != popupWindow) {
            closePopupWindow();
        } else {
            initPopuptWindow(businessAreaListResponse);
        }
    }

    private void getBusinessAreaListFirst() {
        // This loading view is closed by onLoadingComplete on error here, or in the type or list callbacks.
        onShowLoadingView();
        performRequest(businessAreaListModel.attemptConvenienceBusiness(this, new GSonRequest.Callback<BusinessAreaListResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                showErrorMsg(volleyError);
            }

            @Override
            public void onResponse(BusinessAreaListResponse response) {
                // The first returned area becomes the selected one. Its type and ad requests
                // follow only after this response, because both send rid.
                rid = response.getList().get(0).getRid();
                name = response.getList().get(0).getName();
                tvArea.setText(response.getList().get(0).getName());
                requestTypeData();
                requestAdList();
            }
        }));
    }

    private void getBusinessAreaList() {
        performRequest(businessAreaListModel.attemptConvenienceBusiness(this, new GSonRequest.Callback<BusinessAreaListResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorMsg(volleyError);
            }

            @Override
            public void onResponse(BusinessAreaListResponse response) {
                getPopupWindow(response);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8001 is the request code the shop adapter uses to open a shop's detail page. Only a
        // successful result with data changes anything.
        if (requestCode == 8001 && resultCode == RESULT_OK) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                // position is the adapter index that the adapter put into the launching intent.
                // Only the comment count of that row is updated and redrawn.
                ConvenienceResponseEntity.ConvenienceResponse response = mAdapter.getItem(position);
                if (response != null) {

                    String comment = data.getStringExtra("retCommentNum");
                    data.getStringExtra("retStar");

                    response.setCommentnum(comment);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Row adapter for the shop list. It reads from the activity's shared list and opens shop
     * details with a result, so comment counts can be updated on return.
     */
    private static class ConvenienceAdapter extends ArrayAdapter<ConvenienceResponseEntity.ConvenienceResponse> {
        private LayoutInflater inflater;
        private int layoutRes;
        private Context ctx;
        private final int width;
        private final int height;

        public ConvenienceAdapter(Context ctx
                , int layoutRes
                , List<ConvenienceResponseEntity.ConvenienceResponse> values) {
            super(ctx, layoutRes, values);
            this.ctx = ctx;
            inflater = LayoutInflater.from(ctx);
            this.layoutRes = layoutRes;
            this.width = CommonUtils.dip2px(ctx, 70);
            this.height = CommonUtils.dip2px(ctx, 60);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // The usual view recycling: a new row is inflated with its holder stored as a tag, and
            // a recycled row reuses its holder.
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ConvenienceResponseEntity.ConvenienceResponse item = getItem(position);
            if (item != null) {
                // 填充数据.
                holder.name.setText(item.getTitle());

                // An empty or "0" score is shown as 5 stars. Any other value is parsed, so "4.5"
                // gives 4.5 stars and the text "4.5分 | 12人评价" for 12 comments.
                float score = 5;
                if (!TextUtils.isEmpty(item.getScore()) && !"0".equals(item.getScore())) {
                    score = Float.parseFloat(item.getScore());
                }
                holder.stars.setRating(score);
                // The rating bar only displays the score, and users cannot change it.
                holder.stars.setIsIndicator(true);

                holder.msg.setText(score + "分" + " | " + item.getCommentnum() + "人评价");
                String activity = item.getActivitytitle();
                holder.tvActivity.setVisibility(TextUtils.isEmpty(activity) ? View.GONE : View.VISIBLE);
                holder.tvActivity.setText(activity);

                String areaname = item.getAreaname();
                // The area name is shown in square brackets and hidden when empty. An empty
                // activity title hides its view the same way.
                holder.address.setVisibility(TextUtils.isEmpty(areaname) ? View.GONE : View.VISIBLE);
                holder.address.setText("[" + areaname + "]");

                // The shop photo loads from the OSS base URL plus the item's photo path.
                ImageLoader.getInstance().displayImage(API.API_OSS_BASE_URL + item.getPhoto(), holder.shopImg);

                holder.rvLabel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // Labels arrive as one comma-separated string. An empty string hides the label
                // row. Otherwise each part becomes one chip in a horizontal list with a new
                // LabelAdapter.
                String[] labelStr = item.getLabel().split(",");
                if (item.getLabel().length() == 0) {
                    holder.rvLabel.setVisibility(View.GONE);
                } else {
                    if (labelStr.length >= 1 && !TextUtils.isEmpty(labelStr[0])) {
                        holder.rvLabel.setVisibility(View.VISIBLE);
                        new LabelAdapter(Arrays.asList(labelStr)).bindToRecyclerView(holder.rvLabel);
                    }
                }


            }
            // 设置事件
            convertView.setOnClickListener(v -> {
                if (item != null) {
                    Intent intent = new Intent(getContext(), ConvenienceDetailActivity.class);
                    intent.putExtra("rid", item.getRid());
                    intent.putExtra("position", position);
                    ((Activity) ctx).startActivityForResult(intent, 8001);
                }
            });
            return convertView;
        }

        private static class ViewHolder {
            /**
             * Holds one row's child views, looked up once per inflated row.
             */
            TextView name;
            TextView address;
            RatingBar stars;
            TextView msg;
            ImageView shopImg;
            TextView tvActivityFlag;
            TextView tvActivity;
            RecyclerView rvLabel;

            public ViewHolder(View view) {
                name = (TextView) view.findViewById(R.id.shop_name);
                address = (TextView) view.findViewById(R.id.address_text);
                stars = (RatingBar) view.findViewById(R.id.ratingBar);
                msg = (TextView) view.findViewById(R.id.msg_text);
                shopImg = (ImageView) view.findViewById(R.id.shop_photo);
                tvActivityFlag = (TextView) view.findViewById(R.id.id_activity_icon);
                tvActivity = (TextView) view.findViewById(R.id.tv_activity);
                rvLabel = (RecyclerView) view.findViewById(R.id.rv_label);
            }
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads back the banner stored on the slide in requestSlider. Only banners with isdrill
        // "Y" navigate and are counted.
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            ConvenienceFilterSliderResponseEntity.BannerlistBean bannerlist = bundle.getParcelable("extra:banner");
            if (bannerlist != null) {
                try {
                    if ("Y".equals(bannerlist.getIsdrill())) {
                        DrillUtil.handleDrill(this, bannerlist.getBannertype(), bannerlist.getBannerkind(), bannerlist.getBannerid(),
                                bannerlist.getIsvalidate(), "banner");
                        // The click is counted only after DrillUtil.handleDrill returns without an
                        // exception. Any exception is caught and printed.
                        bannerClickThroughCount(bannerlist.getRid());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void bannerClickThroughCount(String id) {
        // Reports a banner click to the server. Both the response and any error are ignored.
        HomePageBannerClickRequestEntity entity = new HomePageBannerClickRequestEntity();
        entity.setRid(id);
        performRequest(mBannerDataModel.bannerClickThroughCount(this, entity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    //广告
    private static class ConvenienceAdListAdapter extends ListBindAbleAdapter<ConvenienceAdListResponse.ListBean> {

        public ConvenienceAdListAdapter(Context context) {
            // Plain adapter for the header's ad list. Clicks on its items are handled in initView,
            // where the item's rid opens the ad detail.
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, int i, ViewGroup viewGroup) {
            // Inflating against the parent without attaching it keeps the row's layout params.
            return inflater.inflate(R.layout.list_item_convenience_ad, viewGroup, false);
        }

        @Override
        public void bindView(ConvenienceAdListResponse.ListBean item, int i, View view) {
            ImageView iv = (ImageView) view.findViewById(R.id.iv_photo);
            // Only the ad image is bound. AlbumDisplayUtils loads it from the server path in the
            // item.
            AlbumDisplayUtils.displayAlbumFromServer(iv, item.getImg());
        }
    }
}
