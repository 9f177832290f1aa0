/*
 * Shows a club screen with a banner slider header above a paged list of club rooms, plus
 * pull-to-refresh and load-more. onCreate takes an optional club id from the intent, then fetches
 * the banners and the club list. The club list response picks the checked club, and that club
 * drives the membership lookup and the first page of rows. requestRefreshData serves the first
 * load, refresh and load-more, which share clubResponse, currentPage and MaxPage. isClubMember is
 * set by the membership lookup and by results returned from card screens, and is passed on when a
 * row is tapped.
 */
package com.drarevia.property.activities.club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.mine.MyCardActivity;
import com.drarevia.property.activities.mine.WalletRechargeActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.ClubBannerListEntity;
import com.drarevia.property.entities.ClubCardResponseEntity;
import com.drarevia.property.entities.ClubResponseEntity;
import com.drarevia.property.entities.ClubUserResponseEntity;
import com.drarevia.property.entities.GetClubListResponseEntity;
import com.drarevia.property.entities.request.ClubIdRequestEntity;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.entities.request.MemberRegistrationRequestEntity;
import com.drarevia.property.entities.request.VisitorHistoryRequestEntity;
import com.drarevia.property.models.club.ClubDataModel;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ClubMainActivity extends XTActionBarActivity implements Drillable, BaseSliderView.OnSliderClickListener {
    private static final String TAG = ClubMainActivity.class.getSimpleName();

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ClubDataModel mDataModel = new ClubDataModel();
    private ListView mList;
    private ClubMainAdapter mAdapter;
    /**
     * Rows shown in the list. The adapter is built with this list, and each page response clears
     * or appends to it before notifyDataSetChanged.
     */
    private List<ClubResponseEntity.ClubResponse> clubResponse = new ArrayList<>();
    private SliderLayout mSliderBanner;
    private HomePageDataModel mBannerDataModel = new HomePageDataModel();
    /**
     * Total page count, computed only when a "first" load returns rows. load-more compares
     * currentPage against it.
     */
    private int MaxPage;
    /**
     * Next page number that load-more asks for. It starts at 2 because the first load and a
     * refresh both fetch page 1.
     */
    private int currentPage = 2;
    /**
     * Starts as the "clubid" intent extra, is replaced by the checked club from the club list, or
     * by the club picked in ClubListActivity. Every membership and row request sends it.
     */
    private String clubId;
    private String clubcarno;
    /**
     * Clubs from the last non-empty club list response. The title click passes a copy to the
     * chooser, so the chooser gets an empty list until that response arrives.
     */
    private List<GetClubListResponseEntity.ListBean> clubList = new ArrayList<>();
    private static final int REQ_CODE_CHOSE_CLUB = 1002;
    /**
     * Starts as true. requestUser, registerCard and a MEMBER_CARD_DEL result change it. Row click
     * handlers read it when clicked, so they always pass the latest value.
     */
    private boolean isClubMember = true; //判断是否是会员


    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Builds a bare intent that carries the drill target id as "rid" and the url as "source" for
     * the Drillable contract.
     */
    @Override
    public Intent makeDrillIntent(String id, String url) {
        Intent intent = new Intent();
        intent.putExtra("rid", id);
        intent.putExtra("source", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the list and the
        // refresh views in it.
        setXTContentView(R.layout.activity_visitor_history);
        initActionBar();
        initView();
        // Read before requestClubList runs, so this id stays in use if no club in the response is
        // marked as checked.
        clubId = getIntent().getStringExtra("clubid");
        requestClubBannerList();
        requestClubList();
    }

    private void initActionBar() {
        // Placeholder title; requestClubList or a club choice replaces it with the club name.
        getXTActionBar().setTitleText("会所");
        getXTActionBar().setTitleDrawablePadding(4);
        getXTActionBar().setTitleTextSelector();
        getXTActionBar().setTitleTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClubMainActivity.this, ClubListActivity.class);
                // The list is copied into a new ArrayList because putParcelableArrayListExtra
                // takes an ArrayList. The chosen club returns through onActivityResult under
                // REQ_CODE_CHOSE_CLUB.
                intent.putParcelableArrayListExtra("clublist", new ArrayList<>(clubList));
                startActivityForResult(intent, REQ_CODE_CHOSE_CLUB);
            }
        });
        // Two icons with two listeners in the same order: the money icon opens wallet recharge,
        // the history icon opens the card screen for the current club. requestUser may later
        // replace this right view.
        getXTActionBar().addRightImageViews(new int[]{R.drawable.ic_money, R.drawable.ic_history}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WalletRechargeActivity.class, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("clubid", clubId);
                startActivityForResult(MyCardActivity.class, bundle, MEMBER_CARD_DEL);
            }
        });
    }

    private void initView() {
        mList = (ListView) findViewById(R.id.listView);
        // The banner is inflated with no parent and added as a list header, so it scrolls with the
        // rows and shifts adapter positions by one in the ListView.
        View bannerLayout = LayoutInflater.from(this).inflate(R.layout.view_common_banner_small, null);
        mSliderBanner = (SliderLayout) bannerLayout.findViewById(R.id.slider_banner);
        mList.addHeaderView(bannerLayout);
        initSlider();
        initRefreshView();
    }

    private void initSlider() {
        mSliderBanner.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderBanner.setPresetIndicator(SliderLayout.PresetIndicators.Small_Center_Bottom);
        mSliderBanner.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator pagerIndicator = mSliderBanner.getPagerIndicator();
        if (pagerIndicator != null) {
            pagerIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.red_F94F56), getResources().getColor(R.color.white));
        }
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The pull-to-refresh header stays visible for at least 1000 ms, even when the response is
        // faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can scroll no further up, so a pull
                // in mid-list scrolls rather than refreshes.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always asks for page 1 with 15 rows. Its response replaces the rows
                // and sets currentPage back to 2.
                requestRefreshData("refresh", "15", 1);
            }
        });
        // load more container
        loadMoreListViewContainer.setLoadMoreHandler((LoadMoreContainer loadMoreContainer) -> {
            // Load-more does nothing until some rows are shown, so it cannot ask for page
            // currentPage before page 1 has filled the list.
            if (clubResponse.size() != 0) {
                requestRefreshData("load", "15", currentPage);
            }
        });
    }

    /**
     * Request codes for the card screens, handled in onActivityResult. MEMBER_CARD_DEL also labels
     * the card screen opened from the action bar.
     */
    private static final int MEMBER_CARD = 1000;
    private static final int MEMBER_CARD_DEL = 1001;

    /**
     * Binds a membership card using the number, password and name from a MEMBER_CARD result. The
     * caller shows a progress dialog, and both callbacks remove it.
     */
    private void registerCard(String user, String password, String username, final String jump) {
        MemberRegistrationRequestEntity entity = new MemberRegistrationRequestEntity();
        entity.setCardno(user);
        entity.setPassword(password);
        entity.setRealname(username);
        performRequest(mDataModel.attemptCard(this, entity, new GSonRequest.Callback<ClubCardResponseEntity>() {
            @Override
            public void onResponse(ClubCardResponseEntity response) {
                removeProgressDialog();
                if (response != null) {
                    Toast.makeText(ClubMainActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                    isClubMember = true;
                    // A successful bind copies the card number, password, name and type into the
                    // application's current user, so other screens read the new membership from
                    // there.
                    DrareViaApplication.getInstance().getCurrentUser().setClubmemberno(response.getCardno());
                    DrareViaApplication.getInstance().getCurrentUser().setClubmemberpwd(response.getPassword());
                    DrareViaApplication.getInstance().getCurrentUser().setClubmembername(response.getCardname());
                    DrareViaApplication.getInstance().getCurrentUser().setClubmembertype(response.getCardtype());
                    // A non-empty jump value also opens the card screen under MEMBER_CARD_DEL.
                    // This intent carries no clubid extra, unlike the action-bar path.
                    if (!TextUtils.isEmpty(jump)) {
                        Intent intent = new Intent(ClubMainActivity.this, MyCardActivity.class);
                        startActivityForResult(intent, MEMBER_CARD_DEL);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
        }));
    }

    /**
     * Banner errors only show a message. The page does not switch to an error view, so the club
     * list can still load without banners.
     */
    private void requestClubBannerList() {
        onShowLoadingView();
        performRequest(mDataModel.attemptClubBannerList(this, new GSonRequest.Callback<ClubBannerListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ClubBannerListEntity response) {
                onLoadingComplete();
                if (response != null) {
                    showBanner(response.getBannerlist());
                }
            }
        }));
    }

    private void showBanner(List<ClubBannerListEntity.BannerlistBean> bannerlist) {
        // An empty banner list hides the whole slider. A non-empty one clears old slides first, so
        // a second call does not duplicate them.
        if (bannerlist.size() == 0) {
            mSliderBanner.setVisibility(View.GONE);
        } else {
            mSliderBanner.setVisibility(View.VISIBLE);
            mSliderBanner.removeAllSliders();
            for (ClubBannerListEntity.BannerlistBean photo : bannerlist) {
                DefaultSliderView textSliderView = new DefaultSliderView(this);
                textSliderView.image(API.API_OSS_BASE_URL + photo.getBannerphoto())
                        .empty(R.drawable.img_banner_small)
                        .error(R.drawable.img_banner_small)
                        .setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
                Log.d("TAG", API.API_OSS_BASE_URL + photo.getBannerphoto());
                // Each slide carries its banner in a Bundle under "extra:banner". onSliderClick
                // reads it back from that same key to decide the drill target.
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putParcelable("extra:banner", photo);
                mSliderBanner.addSlider(textSliderView);
            }
        }
    }

    private void requestClubList() {
        onShowLoadingView();
        performRequest(mDataModel.attemptClubList(this, new GSonRequest.Callback<GetClubListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // A failed club list shows the error view, whose retry calls requestClubList
                // again.
                onShowErrorView(error, () -> requestClubList());
            }

            @Override
            public void onResponse(GetClubListResponseEntity response) {
                onLoadingComplete();
                if (null != response && response.getList().size() > 0) {
                    clubList = response.getList();
                    // Scans every club. Each club whose ischeck is "1" sets the title, clubId and
                    // the application-wide club id, so with several checked clubs the last one
                    // wins.
                    for (GetClubListResponseEntity.ListBean response1 : response.getList()) {
                        if ("1".equals(response1.getIscheck())) {
                            getXTActionBar().setTitleText(response1.getName());
                            clubId = response1.getRid();
                            DrareViaApplication.getInstance().setClubId(clubId);
                        }
                    }
                    // clubId may still hold the intent extra here. Only when no id exists from
                    // either source does the page show the not-opened toast and the empty view.
                    if (!TextUtils.isEmpty(clubId)) {
                        requestUser();
                        requestRefreshData("first", "15", 1);
                    } else {
                        showToast("暂未开通", Toast.LENGTH_SHORT);
                        onShowEmptyView(null);
                    }
                } else {
                    onShowEmptyView(null);
                }
            }
        }));
    }

    private void requestUser() {
        onShowLoadingView();
        ClubIdRequestEntity idRequestEntity = new ClubIdRequestEntity();
        idRequestEntity.setClubid(clubId);
        performRequest(mDataModel.attemptClubUser(this, idRequestEntity, new GSonRequest.Callback<ClubUserResponseEntity>() {
            @Override
            public void onResponse(ClubUserResponseEntity response) {
                onLoadingComplete();
                if (response != null) {
                    // An empty balancebelow means the user is not a member of this club. Any other
                    // value counts as membership.
                    if (response.getBalancebelow().equals("")) {
                        isClubMember = false;
                    } else {
                        isClubMember = true;
                        if ("1".equals(response.getBalancebelow())) {
                        }
                    }
                    // Only members get the right view replaced by a single history icon that opens
                    // the card screen for clubId. Non-members keep the two icons from
                    // initActionBar.
                    if (isClubMember) {
                        ImageView myCard = new ImageView(ClubMainActivity.this);
                        myCard.setImageResource(R.drawable.ic_history);
                        getXTActionBar().replaceRightView(myCard, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("clubid", clubId);
                                startActivityForResult(MyCardActivity.class, bundle, MEMBER_CARD_DEL);
                            }
                        });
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

    /**
     * List adapter for club rooms. Each row shows the name, the hourly price, the opening time and
     * a photo, and has two click targets.
     */
    private class ClubMainAdapter extends AdapterBase<ClubResponseEntity.ClubResponse> {

        private final int width;
        private final int height;

        public ClubMainAdapter(List<ClubResponseEntity.ClubResponse> data, Context context) {
            super(data, context);
            // Fixed 360 x 90 dp photo size converted to pixels once. It is passed to the image
            // loader as height then width.
            width = CommonUtils.dip2px(context, 360);
            height = CommonUtils.dip2px(context, 90);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // A new row view is inflated only when the ListView offers none to recycle.
                // Otherwise the recycled view is refilled below.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_club_list_item, parent, false);
            }

            final ClubResponseEntity.ClubResponse item = getItem(position);
            TextView club_name = obtainViewFromViewHolder(convertView, R.id.club_name);
            ImageView club_photo = obtainViewFromViewHolder(convertView, R.id.club_photo);

            TextView price_text = obtainViewFromViewHolder(convertView, R.id.price_text);
            TextView time_text = obtainViewFromViewHolder(convertView, R.id.time_text);
            TextView jump_btn = obtainViewFromViewHolder(convertView, R.id.jump_btn);
            LinearLayout item_root_layout = obtainViewFromViewHolder(convertView, R.id.item_root_layout);
            // A null item leaves a recycled row with its previous texts and listeners, because
            // nothing below runs for it.
            if (item != null) {
                club_name.setText(item.getName());
                price_text.setText(String.format("￥%s/小时起", item.getRentprice()));
                time_text.setText(item.getOpentime());
                AlbumDisplayUtils.displayBannerAlbumFromCDN(club_photo, item.getPhoto(), height, width);
                // The booking button opens the reservation screen with the room id, the current
                // club id and the membership flag. A tap on the rest of the row opens the detail
                // screen without the club id.
                jump_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ClubReservationActivity.class);
                        intent.putExtra("rid", item.getRid());
                        intent.putExtra("clubid", clubId);
                        intent.putExtra("isClubMember", isClubMember);
                        startActivity(intent);
                    }
                });
                item_root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ClubMainActivity.this, ClubDetailActivity.class);
                        intent.putExtra("rid", item.getRid());
                        intent.putExtra("isClubMember", isClubMember);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * 刷新
     *
     * @param actionType first, load or refresh
     * @param rownum     rows per page
     * @param pagenum    page number
     */
    private void requestRefreshData(final String actionType, String rownum, final int pagenum) {
        // Only the first load shows the full loading view. A refresh and a load-more use their own
        // header and footer indicators.
        if ("first".equals(actionType)) {
            onShowLoadingView();
        }
        VisitorHistoryRequestEntity requestEntity = new VisitorHistoryRequestEntity();
        requestEntity.setClubid(clubId);
        requestEntity.setActiontype(actionType);
        requestEntity.setRownum(rownum);
        // The page number is sent as a string built from the int, for example 2 becomes "2".
        requestEntity.setPagenum("" + pagenum);
        performRequest(mDataModel.attemptClubList(this, requestEntity, new GSonRequest.Callback<ClubResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // A failed first load shows an error view that retries page 1. A failed load-more
                // or refresh shows a message and ends its own indicator. For load-more, true keeps
                // further loading possible.
                if (actionType.equals("first")) {
                    onShowErrorView(error, () -> requestRefreshData("first", "15", 1));
                } else {
                    showErrorMsg(error);
                    if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    } else if (actionType.equals("refresh")) {
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }

            @Override
            public void onResponse(ClubResponseEntity response) {
                onLoadingComplete();
                if (response.getList().size() != 0) {
                    if (actionType.equals("first")) {
                        clubResponse.clear();
                        clubResponse.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        // MaxPage is a ceiling division of the total row count by 15. For example,
                        // 31 rows gives 31 / 15 = 2 with remainder 1, so 3 pages, while 30 rows
                        // gives exactly 2.
                        int allrownum = Integer.parseInt(response.getAllrownum());
                        int pagesize = Integer.parseInt("15");
                        if (allrownum % pagesize > 0) {
                            MaxPage = allrownum / pagesize + 1;
                        } else {
                            MaxPage = allrownum / pagesize;
                        }
                    } else if (actionType.equals("load")) {
                        clubResponse.addAll(response.getList());
                        // After page currentPage is appended, there is more only if currentPage <
                        // MaxPage. With MaxPage 3: loading page 2 moves currentPage to 3 and keeps
                        // loading on; loading page 3 fails the test, keeps 3 and reports no more.
                        if (currentPage < MaxPage) {
                            currentPage++;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        clubResponse.clear();
                        clubResponse.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        // A refresh reloads page 1, so the next load-more starts again at page 2
                        // and is switched back on.
                        currentPage = 2;
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                    // The adapter is created on the first non-empty response. Later responses have
                    // already changed clubResponse, so a notify is enough.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new ClubMainAdapter(clubResponse, ClubMainActivity.this);
                        mList.setAdapter(mAdapter);
                    }
                } else {
                    // An empty page means different things. For load-more, no more data exists.
                    // For refresh, the list is cleared and the header closed. For a first load,
                    // the empty view is shown.
                    if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (actionType.equals("refresh")) {
                        clubResponse.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mPtrFrameLayout.refreshComplete();
                    } else {
                        onShowEmptyView(null);
                    }
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-cycling runs only while the screen is visible: it starts here and stops in onStop.
        if (mSliderBanner != null) {
            mSliderBanner.startAutoCycle();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSliderBanner != null) {
            mSliderBanner.stopAutoCycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when they come back with RESULT_OK and an intent. Cancelled
        // screens change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case MEMBER_CARD:
                    String user = data.getStringExtra("user");
                    String password = data.getStringExtra("password");
                    String username = data.getStringExtra("user_name");
                    final String jump = data.getStringExtra("jump");
                    showProgressDialog("请稍等...");
                    registerCard(user, password, username, jump);
                    break;
                case MEMBER_CARD_DEL:
                    // A successful result from the card screen marks the user as no longer a
                    // member. Rows opened afterwards pass false.
                    isClubMember = false;
                    break;
                // Switching club reloads membership and the first page for the new id, and sets
                // currentPage back to 2.
                case REQ_CODE_CHOSE_CLUB: {
                    clubId = data.getStringExtra("rid");
                    currentPage = 2;
                    String clubname = data.getStringExtra("title");
                    getXTActionBar().setTitleText(clubname);
                    requestUser();
                    requestRefreshData("first", "15", 1);
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        // Slides built by showBanner always carry a bundle. The null checks guard any slide
        // without one.
        if (bundle != null) {
            ClubBannerListEntity.BannerlistBean bannerProduct = bundle.getParcelable("extra:banner");
            if (bannerProduct != null) {
                try {
                    // Only banners whose isdrill is "Y" navigate. The click is counted after
                    // handleDrill returns, so a thrown exception skips the count and is only
                    // logged.
                    if ("Y".equals(bannerProduct.getIsdrill())) {
                        DrillUtil.handleDrill(this, bannerProduct.getBannertype(), bannerProduct.getBannerkind(), bannerProduct.getBannerid(), bannerProduct.getIsvalidate(), "banner");
                        bannerClickThroughCount(bannerProduct.getRid());
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Reports a banner click by its rid. Both callbacks are empty, so the result and any failure
     * are ignored.
     */
    private void bannerClickThroughCount(String bannerId) {
        HomePageBannerClickRequestEntity requestEntity = new HomePageBannerClickRequestEntity();
        requestEntity.setRid(bannerId);
        performRequest(mBannerDataModel.bannerClickThroughCount(ClubMainActivity.this, requestEntity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
            }
        }));
    }
}
