/*
 * Shows a filterable, paged list of property sale and rental listings, with four drop-down filters
 * for community, listing type, sale-or-rent way and house pattern. Every filter pick,
 * pull-to-refresh and load-more edits the one shared request entity params and hands it to
 * subCenterList. subCenterList fetches a page through RentalCenterModel and fills the nested
 * RentalSelectMenuAdapter. The action type on params tells the response handler whether to replace
 * the rows (first, refresh) or append them (load), while pnum and pnumCount track the next page
 * and the page total. The community and pattern lookups run once at start-up and back two of the
 * drop-down panels.
 */
package com.drarevia.property.activities.rental;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.drarevia.property.R;
import com.drarevia.property.adapters.GirdDropDownAdapter;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.adapters.ListDropDownAdapter;
import com.drarevia.property.adapters.ListDropDownHouseAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.CommunityListResponseEntity;
import com.drarevia.property.entities.RentalInfoListResponseEntity;
import com.drarevia.property.entities.RentalPatterResponseEntity;
import com.drarevia.property.entities.request.RentalInfoListRequestEntity;
import com.drarevia.property.models.rental.RentalCenterModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;
import com.drarevia.property.widgets.dropdownmenu.DropDownMenu;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also the click listener for the attention row and the publish button wired in initView.
 */
public class RentalSelectActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = RentalSelectActivity.class.getSimpleName();
    private ImageView mProgress;
    private TextView mProgressText;
    private LinearLayout mProgressContainer;
    private RelativeLayout mRentalCenterRl;
    private View contentView;
    private TextView mRentalRightTv;
    private ListView mList;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrame;
    private LinearLayout mListLayout;
    private TextView mTypeImg;

    /**
     * Set by getPattern; the house-pattern panel reads its code and name by the tapped row's
     * position.
     */
    private RentalPatterResponseEntity housetypes;
    /**
     * Set by getCommunity; the community panel reads its id and name by the tapped row's position.
     */
    private CommunityListResponseEntity villages;
    private RentalCenterModel mModel;
    private String phoneNumber;
    private DropDownMenu mDropDownMenu;
    private RentalSelectMenuAdapter rentalSelectMenuAdapter;
    private GirdDropDownAdapter villageAdapter;
    private ListDropDownAdapter shopAdapter;
    private ListView villageView;
    private ListView housetypesView;


    private ListDropDownHouseAdapter housetypesAdapter;

    private ListDropDownAdapter houseAdapter;

    private int mHeight;
    private int mWidth;
    /**
     * Kept in the same order as headers (community, type, way, pattern), since headers labels the
     * tabs these panels open from.
     */
    private List<View> popupViews = new ArrayList<View>();
    /**
     * Default tab labels; picking row 0 in a panel puts that panel's label from here back on its
     * tab.
     */
    private String headers[] = new String[]{"全部社区", "全部类型", "全部方式", "全部户型"};

    /**
     * Type panel rows; in the click handler, rows 0, 1 and 2 map to rentaltype "", "estate" and
     * "parking".
     */
    private String houses[] = new String[]{"全部类型", "房屋", "车位"};

    /**
     * Way panel rows; in the click handler, rows 0, 1 and 2 map to rentalway "", "sell" and
     * "rent".
     */
    private String shops[] = new String[]{"全部方式", "出售", "出租"};
    /**
     * One request object shared by all filters, refresh and load-more, so a filter choice stays in
     * place for every later page request.
     */
    private RentalInfoListRequestEntity params;
    private TextView mMsgNum;
    /**
     * Page to ask for next; reset to 1 by first and refresh requests and raised by one after each
     * non-empty reply.
     */
    private int pnum = 1;
    /**
     * Total page count from the last list reply, used by load-more as the upper bound for pnum.
     */
    private int pnumCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_rental_select);
        this.mModel = new RentalCenterModel();
        // 60 and 70 dp converted to pixels for this screen's density.
        mHeight = CommonUtils.dip2px(this, 60f);
        mWidth = CommonUtils.dip2px(this, 70f);
        initActionBar();
        initView();
        // The two lookups and the first list request run independently; the drop-down menu itself
        // is built only when the community reply arrives.
        getPattern();
        getCommunity();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.rental_center_title);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_history);
        // The history icon on the right of the action bar opens RentalMyPublishActivity.
        getXTActionBar().addRightView(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RentalMyPublishActivity.class, null);
            }
        });
    }


    private void initView() {


        rentalSelectMenuAdapter = new RentalSelectMenuAdapter(this);
        params = new RentalInfoListRequestEntity();
        // 租售首次载入类型
        params.setActiontype("first");
        // 每页数据条数
        params.setRownum("15");
        // 租售所在页
        params.setPagenum("1");

        // Inflated without a parent because it becomes the content area below the drop-down tabs;
        // getCommunity gives it match-parent layout params before handing it to the menu.
        contentView = LayoutInflater.from(this).inflate(
                R.layout.rental_select_listview, null);

        mProgress = (ImageView) contentView.findViewById(R.id.progress);
        mProgressText = (TextView) contentView.findViewById(R.id.progress_text);
        mProgressContainer = (LinearLayout) contentView.findViewById(R.id.progress_container);
        mTypeImg = (TextView) contentView.findViewById(R.id.type_text);
        mList = (ListView) contentView.findViewById(R.id.list);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) contentView
                .findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrClassicFrameLayout) contentView
                .findViewById(R.id.ptr_frame);
        mListLayout = (LinearLayout) contentView.findViewById(R.id.list_layout);

        /*dropDownMenu*/
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // Unlike the views above, these belong to the activity layout, so they are found on the
        // activity and not on contentView.
        mMsgNum = (TextView) findViewById(R.id.msg_num);
        mRentalCenterRl = (RelativeLayout) findViewById(R.id.rental_center_rl);
        mRentalRightTv = (TextView) findViewById(R.id.rental_right_tv);
        mRentalCenterRl.setOnClickListener(this);
        mRentalRightTv.setOnClickListener(this);
        // init dropdown views
        villageView = new ListView(this);
        ListView houseView = new ListView(this);
        ListView shopView = new ListView(this);
        housetypesView = new ListView(this);

        houseView.setDividerHeight(0);
        // The type and way panels have fixed rows and get adapters at once; the community and
        // pattern panels get theirs when their lookups return.
        houseAdapter = new ListDropDownAdapter(this, Arrays.asList(houses));
        houseView.setAdapter(houseAdapter);

        shopView.setDividerHeight(0);
        shopAdapter = new ListDropDownAdapter(this, Arrays.asList(shops));
        shopView.setAdapter(shopAdapter);

        //init popupViews
        popupViews.add(villageView);
        popupViews.add(houseView);
        popupViews.add(shopView);
        popupViews.add(housetypesView);

        // Row 0 still sends the first entry's community id but puts the default tab label back.
        // Each filter sets actiontype to first, so subCenterList restarts at page 1 and replaces
        // the rows.
        villageView.setOnItemClickListener((parent, view, position, id) -> {
            villageAdapter.setCheckItem(position);
            params.setCommunityid(villages.getList().get(position).getCommunityid());
            mDropDownMenu.setTabText(position == 0 ? headers[0] : villages.getList().get(position).getCommunityname());
            mDropDownMenu.closeMenu();
            params.setActiontype("first");
            subCenterList(params);
        });

        houseView.setOnItemClickListener((parent, view, position, id) -> {
            houseAdapter.setCheckItem(position);
            // Any position outside 0 to 2 leaves rentaltype as it was.
            switch (position) {
                case 0: {
                    params.setRentaltype("");
                    break;
                }
                case 1: {
                    params.setRentaltype("estate");
                    break;
                }
                case 2: {
                    params.setRentaltype("parking");
                    break;
                }
            }
            mDropDownMenu.setTabText(position == 0 ? headers[1] : houses[position]);
            mDropDownMenu.closeMenu();
            params.setActiontype("first");
            subCenterList(params);
        });

        shopView.setOnItemClickListener((parent, view, position, id) -> {
            shopAdapter.setCheckItem(position);
            switch (position) {
                case 0:
                    params.setRentalway("");
                    break;
                case 1:
                    params.setRentalway("sell");
                    break;
                case 2:
                    params.setRentalway("rent");
                    break;
            }
            mDropDownMenu.setTabText(position == 0 ? headers[2] : shops[position]);
            mDropDownMenu.closeMenu();
            params.setActiontype("first");
            subCenterList(params);
        });

        // Unlike the community panel, every row here, including row 0, sends the pattern code of
        // the entry at that position.
        housetypesView.setOnItemClickListener((parent, view, position, id) -> {
            housetypesAdapter.setCheckItem(position);
            params.setPatterncode(housetypes.getList().get(position).getCode());
            mDropDownMenu.setTabText(position == 0 ? headers[3] : housetypes.getList().get(position).getName());
            mDropDownMenu.closeMenu();
            params.setActiontype("first");
            subCenterList(params);
        });

        mLoadMoreListViewContainer.useDefaultFooter();
        // whether show loading view in the beginning
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the pull header shown for at least one second.
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(() ->
                {
                    // With rows present the request is a refresh, which replaces the rows without
                    // the loading view; with none it is a first load, which shows the loading
                    // view. refreshComplete runs right after the request is queued, so the header
                    // closes before the reply comes.
                    if (rentalSelectMenuAdapter.getCount() != 0) {
                        pnum = 1;
                        params.setPagenum("" + pnum);
                        params.setActiontype("refresh");
                    } else {
                        pnum = 1;
                        params.setPagenum("" + pnum);
                        params.setActiontype("first");
                    }
                    subCenterList(params);
                    mPtrFrame.refreshComplete();
                }, 100);

            }
        });
        // Example: after a first load that made pnum 2, with pnumCount 3, two load-mores fetch
        // pages 2 and 3; pnum then reaches 4, so the next attempt only calls loadMoreFinish(false,
        // false). With an empty adapter no request is sent, and loadMoreFinish(false, true) runs
        // instead.
        mLoadMoreListViewContainer.setLoadMoreHandler(container ->
                mLoadMoreListViewContainer.postDelayed(() ->
                {
                    if (rentalSelectMenuAdapter.getCount() != 0) {
                        if (pnum <= pnumCount) {
                            params.setPagenum("" + pnum);
                            params.setActiontype("load");
                            subCenterList(params);

                        } else {
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            return;
                        }
                    }
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                }, 500));
//Start：获取租售中心列表
        subCenterList(params);
        mList.setAdapter(rentalSelectMenuAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drop-down panel and leaves the activity only when none is
        // open.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Row and button ids from the activity layout, wired in initView.
        switch (v.getId()) {
            case R.id.rental_center_rl:
                startActivity(RentalAttentionActivity.class, null);
                break;
            case R.id.rental_right_tv:
                startActivity(RentalReleaseActivity.class, null);
                break;

        }

    }

    //Start：小区
    public void getCommunity() {
        // Shows the loading view, and either reply path hides it again.
        onShowLoadingView();
        performRequest(mModel.getCommunityFromServer(this, new GSonRequest.Callback<CommunityListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(CommunityListResponseEntity response) {
                villages = response;
                //init dropdown views
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Hands the menu the tab labels, the four panels and contentView; the last
                // argument is the first community's name.
                mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView, villages.getList().get(0).getCommunityname());
                // init menuBar
                villageAdapter = new GirdDropDownAdapter(RentalSelectActivity.this, response);
                villageView.setDividerHeight(0);
                villageView.setAdapter(villageAdapter);
                onLoadingComplete();
            }

        }));
    }

    //Start:类型
    public void getPattern() {
        onShowLoadingView();
        performRequest(mModel.getPatternFromServer(this, new GSonRequest.Callback<RentalPatterResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(RentalPatterResponseEntity response) {
                housetypes = response;

                // Built only now because the rows come from the reply; until then the pattern
                // panel has no adapter.
                housetypesView.setDividerHeight(0);
                housetypesAdapter = new ListDropDownHouseAdapter(RentalSelectActivity.this, response);
                housetypesView.setAdapter(housetypesAdapter);
                onLoadingComplete();
            }

        }));
    }

    //Start：获取租售中心列表
    public void subCenterList(RentalInfoListRequestEntity params) {
        // Clears any earlier empty or error image before the new request. Only "first" requests
        // (the first load or a new filter) start again at page 1 and show the loading view,
        // because refresh and load have their own indicators.
        mTypeImg.setVisibility(View.GONE);
        if ("first".equals(params.getActiontype())) {
            pnum = 1;
            params.setPagenum("" + pnum);
            onShowLoadingView();
        }
        performRequest(mModel.getCenterListFromServer(this, params, new GSonRequest.Callback<RentalInfoListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                mListLayout.setVisibility(View.GONE);
                mTypeImg.setVisibility(View.VISIBLE);
                mTypeImg.setBackgroundResource(R.drawable.error_img);
                // Tapping the error image re-sends the shared params as they stand at tap time.
                mTypeImg.setOnClickListener(v -> subCenterList(params));

            }

            @Override
            public void onResponse(RentalInfoListResponseEntity response) {

                /* 获取列表的页数*/
                String allNum = response.getAllnum();
                // Page total worked out by StringUtils.getAllPageNum from the reply's allnum
                // string, which load-more compares with pnum.
                pnumCount = StringUtils.getAllPageNum(allNum);

                String num = response.getAttentions();
                // The badge is hidden only for the exact string "0"; any other value is shown as
                // text.
                if ("0".equals(num)) {
                    mMsgNum.setVisibility(View.GONE);
                } else {
                    mMsgNum.setVisibility(View.VISIBLE);
                    mMsgNum.setText(num);
                }
                if("first".equals(params.getActiontype())){
                    onLoadingComplete();
                }

                List<RentalInfoListResponseEntity.ListBean> list = response.getList();

                if (list != null && list.size() != 0) {
                    // First and refresh replies replace the rows; a load reply is added after the
                    // rows already there.
                    if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {
                        rentalSelectMenuAdapter.clear();
                    }
                    // Moves on to the next page after each non-empty reply; e.g. a first load of
                    // page 1 leaves pnum at 2 for the next load-more.
                    pnum++;
                    // The second argument is true when the page filled the 15-row size set in
                    // initView; e.g. 15 rows give true and 9 give false.
                    mLoadMoreListViewContainer.loadMoreFinish(false, list.size() >= Integer.parseInt("15"));
                    onLoadingComplete();
                    mListLayout.setVisibility(View.VISIBLE);
                    rentalSelectMenuAdapter.addItem(list);
                } else {
                    // An empty first page or refresh shows the empty image, and tapping it re-sends
                    // the same request. An empty load only ends load-more.
                    if ("first".equals(params.getActiontype()) || "refresh".equals(params.getActiontype())) {
                        rentalSelectMenuAdapter.clear();
                        mListLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.empty_img);
                        mTypeImg.setOnClickListener(v -> subCenterList(params));
                    } else {
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                }
                onLoadingComplete();
            }

        }));
    }

    // Start RentalSeletor ListView Items Adapter
    public class RentalSelectMenuAdapter extends
            ListBindAbleAdapter<RentalInfoListResponseEntity.ListBean> {

        /**
         * Holds the item row's views, found once when the holder is built.
         */
        public class ViewHolder {
            public View rootView;
            public ImageView mRentalItemPhoneIv;
            public TextView mRentalTitleTv;
            public TextView mRentalTotalPriceTv;
            public TextView mRentalItemMoneyTv;
            public TextView mRentalValueTv;
            public LinearLayout mRentalItemLl;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mRentalItemPhoneIv = (ImageView) rootView
                        .findViewById(R.id.rental_item_phone_iv);
                this.mRentalTitleTv = (TextView) rootView
                        .findViewById(R.id.rental_title_tv);
                this.mRentalTotalPriceTv = (TextView) rootView
                        .findViewById(R.id.rental_total_price_tv);

                this.mRentalItemMoneyTv = (TextView) rootView
                        .findViewById(R.id.rental_item_money_tv);
                this.mRentalValueTv = (TextView) rootView
                        .findViewById(R.id.rental_value_tv);
                this.mRentalItemLl = (LinearLayout) rootView.findViewById(R.id.rental_item_ll);
            }
        }

        public RentalSelectMenuAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return super.getCount();

        }

        /**
         * Inflated against the list but not attached to it, so the list view can add the row
         * itself.
         */
        @Override
        public View newView(LayoutInflater inflater, int position,
                               ViewGroup container) {
            return inflater
                    .inflate(R.layout.rental_select_listview_item,
                            container, false);
        }

        @Override
        public void bindView(RentalInfoListResponseEntity.ListBean item, int position,
                                View view) {
            ViewHolder holder;
            if (view != null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.mRentalTitleTv.setText(item.getRentaltitle());

            holder.mRentalValueTv.setText(item.getCommunityname());
            // With no total price, the total field is emptied and the price line is drawn larger
            // in red; otherwise the total is shown in 万 and the price line is smaller and gray.
            if (TextUtils.isEmpty(item.getRentaltotalprice())) {
                holder.mRentalTotalPriceTv.setText("");
                holder.mRentalItemMoneyTv.setTextColor(getResources().getColor(R.color.red_C24D53));
                holder.mRentalItemMoneyTv.setTextSize(16);
            } else {
                holder.mRentalItemMoneyTv.setTextColor(getResources().getColor(R.color.gray_999999));
                holder.mRentalItemMoneyTv.setTextSize(14);
                holder.mRentalTotalPriceTv.setText(String.format("%s万  ", item.getRentaltotalprice()));
            }
            String rentalType;
            // rentalway on an item joins type and way, such as estatesell; the four known values
            // get labels, and any other value is shown as it is.
            switch (item.getRentalway()) {
                case "estatesell":
                    rentalType = "房屋出售";
                    break;
                case "estaterent":
                    rentalType = "房屋出租";
                    break;
                case "parkingsell":
                    rentalType = "车位出售";
                    break;
                case "parkingrent":
                    rentalType = "车位出租";
                    break;
                default:
                    rentalType = item.getRentalway();
                    break;

            }
            // StringUtils.getRental builds the price line from this label and the item's
            // rentalprice.
            holder.mRentalItemMoneyTv.setText(StringUtils.getRental(rentalType, item.getRentalprice()));
            // Opens RentalDetailsActivity for this item, passing its rentalid and the screen title
            // as extras.
            holder.mRentalItemLl.setOnClickListener(view1 -> {
                Intent intent = new Intent(RentalSelectActivity.this, RentalDetailsActivity.class);
                intent.putExtra("rentalid", item.getRentalid());
                intent.putExtra("title", "详情");
                startActivity(intent);
            });
            // A listing image is loaded from the OSS base URL with the default shop image as
            // placeholder and error image; without one, a stock picture is picked by whether
            // rentalway starts with estate.
            String rentalImg = getItem(position).getRentalimg();
            String rentalway = getItem(position).getRentalway();
            if (!TextUtils.isEmpty(rentalImg)) {
                Glide.with(getContext()).load(API.API_OSS_BASE_URL + rentalImg).placeholder(R.drawable.default_shop_img).error(R.drawable.default_shop_img).into(holder.mRentalItemPhoneIv);
            } else {
                Glide.with(getContext()).load(rentalway.startsWith("estate") ? R.drawable.img_estate_rent_sell : R.drawable.img_parking_rent_sell).into(holder.mRentalItemPhoneIv);
            }
        }
    }
//End RentalSelector ListView Items Adapter
}
