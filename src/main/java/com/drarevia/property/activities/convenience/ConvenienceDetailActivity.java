/*
 * Shows one local shop's detail page: a header with photos, rating, hours, activity, address,
 * description and takeaway, group-buy and coupon strips, above a paged list of star-rated comments
 * and a box for writing a new one. onCreate reads the shop id and calls requestRefreshData, which
 * fills the header and then calls requestListRefreshData for the first comment page;
 * pull-to-refresh and load-more call requestListRefreshData again with a different action type.
 * The comment list, currentPage and MaxPage are shared state that these callbacks change in turn.
 * postStar sends a comment, shows it at once and then reloads the header and first page. Leaving
 * the page returns the comment count, score and list position to the caller.
 */
package com.drarevia.property.activities.convenience;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import cn.iwgang.countdownview.CountdownView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.circle.CircleUserCenterActivity;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.activities.common.reply.WriteReplyStarView;
import com.drarevia.property.activities.live.LiveShopDetailActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.ContentDetailResponseEntity;
import com.drarevia.property.entities.ConvenienceDetailResponseEntity;
import com.drarevia.property.entities.ConvenienceMessageDetailResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.drarevia.property.entities.request.ConvenienceDetailRequestEntity;
import com.drarevia.property.entities.request.ConvenienceSendRequestEntity;
import com.drarevia.property.models.convenience.ConvenienceDetailModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.utils.TextUtil;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;
import com.drarevia.property.widgets.DrawLineTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as the WriteReplyStarView listener, so the write box calls postStar here, and as a
 * Drillable, so other screens can build an intent for this page.
 */
public class ConvenienceDetailActivity extends XTActionBarActivity implements WriteReplyStarView.WriteReplyStarListener, Drillable {
    private final static String TAG = ConvenienceDetailActivity.class.getSimpleName();

    private SliderLayout mSlider;
    private TextView mServiceName, mServiceTime, mLevelText, mCommName, mCommentText;
    private ImageView mCallIcon,mHistoryCallnum;
    private TextView mAddressText;
    private TextView mDescribeText;
    private TextView mDescribeMessage;
    private WebView mDescribeWeb;

    private RatingBar mStarLevel;
    private TextView mJumpComm;
    private TextView mShareImg;
    private ConvenienceDetailAdapter mConvenienceDetailAdapter;
    private ListView mCommentList;
    private UserInfoEntity mCurrentUser;
    private DialogPlus mDialog;
    private ArrayAdapter<String> mTelListAdapter;
    private WriteReplyStarView mWriteReplyStar;
    private LinearLayout layoutComment;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * The rows shown under the header; the comment adapter is built over this list, and the
     * network callbacks clear, append or insert into it and then notify the adapter.
     */
    private List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> mDetailResponseList = new ArrayList<>();
    private LinearLayout layoutTakeaway, layoutGroup, layoutCoupon;
    private RecyclerView rvShopTakeaway, rvShopGroup, rvShopCoupon;
    private ShopTakeawayAdapter takeawayAdapter;
    private ShopGroupBuyingAdapter  groupBuyingAdapter;
    private ShopCouponAdapter  couponAdapter;

    private String rid;
    /**
     * currentPage starts at 2 because the first and refresh requests always fetch page 1, so the
     * next load-more fetches page 2. MaxPage stays 0 until a first or refresh response with rows
     * arrives. returnPosition is sent back to the caller unchanged.
     */
    private int currentPage = 2, MaxPage, returnPosition;
    /**
     * Starts empty so a tap on the address before a usable "x,y" location arrives fails the length
     * check and shows the no-address toast.
     */
    private String[] latLng = new String[0];

    private ConvenienceDetailModel mDataModel = new ConvenienceDetailModel();
    /**
     * Set only by a successful header response; the phone, share, activity and address click
     * handlers read it, and they are attached only after it is set.
     */
    ConvenienceMessageDetailResponseEntity mResponseEntity;

    @Override
    public Intent makeDrillIntent(String publishId, String publishType) {
        Intent intent = new Intent();
        intent.putExtra("rid", publishId);
        intent.putExtra("source", publishType);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras take the place of the saved state whenever they exist, so a launch
        // intent's "rid" wins over any saved value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            savedInstanceState = bundle;
        }
        if (savedInstanceState != null) {
            rid = savedInstanceState.getString("rid");
            // Defaults to -1 when the caller passed no position; handleBack returns it as is.
            returnPosition = savedInstanceState.getInt("position", -1);
        }
        setXTContentView(R.layout.activity_convenience_detail);

        mCurrentUser = DrareViaApplication.getInstance().getCurrentUser();
        initView();
        // rid may be null here if neither the intent nor the saved state held it; it is passed to
        // the request as is.
        requestRefreshData(rid);
    }

    /**
     * Replaces the action bar's right views with a phone icon that opens the number dialog, and
     * routes the left button through handleBack so the result intent is set before finishing.
     */
    private void initActionBar() {
        ImageView menu = new ImageView(this);
        menu.setImageResource(R.drawable.ic_phone);
        getXTActionBar().clearRightView();
        getXTActionBar().addRightView(menu, view -> {
            showTelDialog(mResponseEntity.getTel());
        });
        getXTActionBar().setLeftOnClickListener(view -> {
            handleBack();
        });
    }

    /**
     * Builds the list with an inflated header view holding all shop fields, sets up the three
     * horizontal product strips and the comment adapter, and wires keyboard and write-box
     * behaviour. Must run before any request, since the callbacks write into these views.
     */
    private void initView() {
        mCommentList = (ListView) findViewById(R.id.listView);
        mWriteReplyStar = (WriteReplyStarView) findViewById(R.id.write_reply_star);
        mWriteReplyStar.setListener(this);

        layoutComment = (LinearLayout) findViewById(R.id.layout_comment);

        View headerView = LayoutInflater.from(this).inflate(R.layout.view_convenience_detail_header, null);
        mSlider = (SliderLayout) headerView.findViewById(R.id.slider);
        mServiceName = (TextView) headerView.findViewById(R.id.name_text);
        mServiceTime = (TextView) headerView.findViewById(R.id.time_text);
        mCallIcon = (ImageView) headerView.findViewById(R.id.iv_call_icon);
        // Reads mResponseEntity on click; before the header response arrives this field is still
        // unset.
        mCallIcon.setOnClickListener(v->{
            showTelDialog(mResponseEntity.getTel());
        });
        mHistoryCallnum = (ImageView) headerView.findViewById(R.id.history_call_num);
        mAddressText = (TextView) headerView.findViewById(R.id.address_text);
        mDescribeText = (TextView) headerView.findViewById(R.id.show_describe_view);
        mDescribeMessage = (TextView) headerView.findViewById(R.id.describe_text);
        mDescribeWeb = (WebView) headerView.findViewById(R.id.describe_web);
        mStarLevel = (RatingBar) headerView.findViewById(R.id.ratingBar);
        mLevelText = (TextView) headerView.findViewById(R.id.level_text);
        mCommName = (TextView) headerView.findViewById(R.id.comm_text);
        mJumpComm = (TextView) headerView.findViewById(R.id.comm_img);
        // JavaScript is turned on because the description may be loaded as HTML into this WebView.
        mDescribeWeb.getSettings().setJavaScriptEnabled(true);
        mDescribeWeb.setWebViewClient(new ErrorWebViewClient());
        mShareImg = (TextView) headerView.findViewById(R.id.share_img);
        mCommentText = (TextView) headerView.findViewById(R.id.comment_num_text);
        // Adding the header takes list position 0, which is why postStar later scrolls to position
        // 1 to reach the first comment.
        mCommentList.addHeaderView(headerView, null, true);

        layoutTakeaway = (LinearLayout) headerView.findViewById(R.id.layout_takeaway);
        layoutGroup = (LinearLayout) headerView.findViewById(R.id.layout_group);
        layoutCoupon = (LinearLayout) headerView.findViewById(R.id.layout_coupon);

        rvShopTakeaway = (RecyclerView) headerView.findViewById(R.id.rv_shop_takeaway);
        rvShopTakeaway.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        takeawayAdapter = new ShopTakeawayAdapter(new ArrayList<>());
        takeawayAdapter.bindToRecyclerView(rvShopTakeaway);
        // Any tap in a strip opens the shop's full list screen for that kind, not the tapped item,
        // and only once the header data has arrived.
        takeawayAdapter.setOnItemClickListener((adapter1, view, position) -> {
            if (mResponseEntity != null) {
                startActivity(TakeAwayCarActivity.getCallingIntent(this, mResponseEntity.getRid(), mResponseEntity.getTitle()));
            }
        });
        rvShopGroup = (RecyclerView) headerView.findViewById(R.id.rv_shop_group);
        rvShopGroup.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        groupBuyingAdapter = new ShopGroupBuyingAdapter(new ArrayList<>());
        groupBuyingAdapter.bindToRecyclerView(rvShopGroup);
        groupBuyingAdapter.setOnItemClickListener((adapter1, view, position) -> {
            if (mResponseEntity != null) {
                startActivity(GroupBuyingListActivity.getCallingIntent(this, mResponseEntity.getRid(), mResponseEntity.getTitle()));
            }
        });

        rvShopCoupon = (RecyclerView) headerView.findViewById(R.id.rv_shop_coupon);
        rvShopCoupon.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        couponAdapter = new ShopCouponAdapter(new ArrayList<>());
        couponAdapter.bindToRecyclerView(rvShopCoupon);
        couponAdapter.setOnItemClickListener((adapter1, view, position) -> {
            if (mResponseEntity != null) {
                startActivity(CouponListActivity.getCallingIntent(this, mResponseEntity.getRid(), mResponseEntity.getTitle()));
            }
        });

        initSlider();
        initRefreshView();
        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static comment bar and the write box swap visibility; onBackPressed and a
                // successful postStar swap them back.
                layoutComment.setVisibility(View.GONE);
                mWriteReplyStar.setVisibility(View.VISIBLE);
            }
        });
        mCommentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard on any touch of the list. Returning false leaves the
                // touch unconsumed, so scrolling and item clicks still work.
                if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(
                                ConvenienceDetailActivity.this.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        // Built once here; the fallback in requestListRefreshData builds it again only if this
        // field is still null.
        mConvenienceDetailAdapter = new ConvenienceDetailAdapter(mDetailResponseList, this);
        mCommentList.setAdapter(mConvenienceDetailAdapter);
    }


    private void initSlider() {
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        // The indicator colours are set only when the slider actually has a pager indicator.
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator pagerIndicator = mSlider.getPagerIndicator();
        if (pagerIndicator != null) {
            pagerIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected), getResources().getColor(R.color.indicator_unselected));
        }
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        //刷新动画至少显示1000毫秒
        mPtrFrameLayout.setLoadingMinTime(1000);
        //获取刷新时间
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        //设置刷新逻辑
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the comment list is scrolled to its top, so
                // pulling mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCommentList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always asks for page 1 with 15 rows; its response resets currentPage
                // to 2 and recomputes MaxPage.
                requestListRefreshData(rid, "refresh", "15", "1");
            }
        });
        //添加加载监听
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                //列表有数据时才加载下一页
                if (mDetailResponseList.size() > 0) {
                    requestListRefreshData(rid, "load", "15", String.valueOf(currentPage));
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops photo cycling while the page is hidden; onResume restarts it only when real photos
        // exist.
        mSlider.stopAutoCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default placeholder image is shown without cycling, so cycling restarts only when at
        // least one real photo came back.
        if (mSlider != null && mResponseEntity != null && mResponseEntity.getPhotos() != null && mResponseEntity.getPhotos().size() > 0) {
            mSlider.startAutoCycle();
        }
    }

    /**
     * type:first:第一次加载，load:加载 refresh:刷新
     */
    private void requestListRefreshData(String rid, String actionType, String rowNum, String pageNum) {
        // Sends rid, action type, row count and page number; the same actionType string also picks
        // the branch each callback takes.
        ConvenienceDetailRequestEntity mRequestEntity = new ConvenienceDetailRequestEntity();
        mRequestEntity.setRid(rid);
        mRequestEntity.setActiontype(actionType);
        mRequestEntity.setRownum(rowNum);
        mRequestEntity.setPagenum(pageNum);
        performRequest(mDataModel.attemptConvenienceComment(this, mRequestEntity, new GSonRequest.Callback<ConvenienceDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the widget that started the request is released: the load-more
                // footer for "load", the pull-to-refresh header for "first" and "refresh".
                if (actionType.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ConvenienceDetailResponseEntity result) {
                if (result.getList() != null && result.getList().size() != 0) {
                    if (actionType.equals("load")) {
                        // Load appends the next page. Example: MaxPage 3, currentPage 2: rows are
                        // appended, currentPage becomes 3 and more is allowed; the next load
                        // fetches page 3, finds 3 not below 3, pins currentPage at 3 and ends
                        // paging.
                        mDetailResponseList.addAll(result.getList());
                        if (currentPage < MaxPage) {
                            currentPage++;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }

                    } else {
                        // "first" and "refresh" both arrive here. MaxPage is the total row count
                        // divided by 15, rounded up: 31 rows gives 31 % 15 = 1, so 31 / 15 + 1 = 3
                        // pages; 30 rows gives exactly 2. Integer.valueOf throws if allrownum is
                        // not a number.
                        int allNum = Integer.valueOf(result.getAllrownum());
                        int divideNum = Integer.valueOf("15");
                        if (allNum % divideNum > 0) {
                            MaxPage = allNum / divideNum + 1;

                        } else {
                            MaxPage = allNum / divideNum;
                        }
                        // Page 1 replaces every row, including any comment postStar inserted
                        // locally, and paging restarts from page 2.
                        mDetailResponseList.clear();
                        mDetailResponseList.addAll(result.getList());
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        // More is always reported after page 1; the end is found later by a load
                        // that comes back empty or reaches MaxPage.
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                    if (mConvenienceDetailAdapter != null) {
                        mConvenienceDetailAdapter.notifyDataSetChanged();
                    } else {
                        mConvenienceDetailAdapter = new ConvenienceDetailAdapter(mDetailResponseList, ConvenienceDetailActivity.this);
                        mCommentList.setAdapter(mConvenienceDetailAdapter);
                    }

                } else {
                    // An empty first page only ends the loading state; the list keeps whatever it
                    // held.
                    if (actionType.equals("first")) {
                        onLoadingComplete();
                        mPtrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    } else {
                        if (actionType.equals("load")) {
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        } else {
                            // An empty refresh means the shop has no comments now, so the shown
                            // rows are cleared.
                            mDetailResponseList.clear();
                            if (mConvenienceDetailAdapter != null) {
                                mConvenienceDetailAdapter.notifyDataSetChanged();
                            }
                            mPtrFrameLayout.refreshComplete();
                        }
                    }
                }


            }
        }));
    }

    /**
     * 加载头部基础数据
     */
    private void requestRefreshData(String rid) {
        // Shows the loading view; it ends in onLoadingComplete on either outcome, and on error the
        // error view offers a retry that calls this method again with the same rid.
        onShowLoadingView();
        ConvenienceDetailMsgRequestEntity convenienceMsgRequestEntity = new ConvenienceDetailMsgRequestEntity();
        convenienceMsgRequestEntity.setRid(rid);
        performRequest(mDataModel.attemptConvenienceDetail(this, convenienceMsgRequestEntity, new GSonRequest.Callback<ConvenienceMessageDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                onShowErrorView(error, () -> {
                    requestRefreshData(rid);
                });
            }

            @Override
            public void onResponse(ConvenienceMessageDetailResponseEntity result) {
                if (result != null) {
                    // The first comment page is requested before the header is filled; both
                    // callbacks run on the main thread, so the header is complete before the
                    // comment response is handled.
                    requestListRefreshData(rid, "first", "15", "1");

                    mResponseEntity = result;
                    //轮播图
                    mSlider.removeAllSliders();
                    if (mResponseEntity.getPhotos() != null && mResponseEntity.getPhotos().size() > 0) {
                        for (String s : mResponseEntity.getPhotos()) {
                            DefaultSliderView textSliderView = new DefaultSliderView(ConvenienceDetailActivity.this);
                            // Each photo entry is a path appended to the OSS base URL; the default
                            // image covers both the empty and the failed load.
                            textSliderView
                                    .image(API.API_OSS_BASE_URL + s)
                                    .empty(R.drawable.default_convenience_image)
                                    .error(R.drawable.default_convenience_image)
                                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                            mSlider.addSlider(textSliderView);
                        }
                    } else {
                        DefaultSliderView textSliderView = new DefaultSliderView(ConvenienceDetailActivity.this);
                        textSliderView.image(R.drawable.default_convenience_detail_image)
                                .empty(R.drawable.default_convenience_detail_image)
                                .error(R.drawable.default_convenience_detail_image)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                        mSlider.addSlider(textSliderView);

                        // With only the placeholder, the dots are hidden and cycling stopped.
                        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                        mSlider.stopAutoCycle();
                    }
                    // The score defaults to 5.0 when goodnum is empty or "0". Example: "4.5" gives
                    // 4.5 stars and "4.5分"; "0" gives 5.0 and "5.0分". A value Float.parseFloat
                    // cannot read throws NumberFormatException.
                    float startNum = 5.0f;
                    String goodNum = mResponseEntity.getGoodnum();
                    if (!TextUtils.isEmpty(goodNum) && !"0".equals(goodNum)) {
                        startNum = Float.parseFloat(goodNum);
                    }

                    mLevelText.setText(String.format("%s分", startNum));
                    mStarLevel.setRating(startNum);
                    mStarLevel.setIsIndicator(true);
                    mServiceName.setText(mResponseEntity.getTitle());
                    mServiceTime.setText("营业时间：" + mResponseEntity.getTime());

                    // The activity link is shown only when an activity name exists; the label is
                    // always rewritten so a reload clears an old name.
                    if (mResponseEntity.getActivityname() != null && !"".equals(mResponseEntity.getActivityname())) {
                        mCommName.setText("商家活动：" + mResponseEntity.getActivityname());
                        mJumpComm.setVisibility(View.VISIBLE);
                    } else {
                        mCommName.setText("商家活动：暂无活动");
                        mJumpComm.setVisibility(View.GONE);
                    }
                    getXTActionBar().setTitleText(result.getTitle());

                    // Opens the activity only if its id is non-empty; the "hideJump" extra set to
                    // "1" goes to the activity screen.
                    mJumpComm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mResponseEntity.getActivityid() != null && !"".equals(mResponseEntity.getActivityid())) {
                                Intent intent = new Intent(ConvenienceDetailActivity.this, LiveShopDetailActivity.class);
                                intent.putExtra("rid", mResponseEntity.getActivityid());
                                intent.putExtra("hideJump", "1");
                                startActivity(intent);
                            }
                        }
                    });

                    List<String> telList = new ArrayList<>();
                    telList.add(mResponseEntity.getTel());
                    mHistoryCallnum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTelDialog(mResponseEntity.getTel());
                        }
                    });

                    // The label prefix is part of the text, and the same full text is passed on to
                    // the map screen as "address".
                    mAddressText.setText(String.format("地        址：%s", mResponseEntity.getAddress()));

                    // latLng is replaced only when the location holds a comma; otherwise it keeps
                    // its value from an earlier load.
                    if (mResponseEntity.getLocationxy().contains(",")) {
                        latLng = mResponseEntity.getLocationxy().split(",");
                    }
                    mAddressText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(mResponseEntity.getLocationxy())) {
                                showToast("没有相关地址，请电话咨询！", Toast.LENGTH_LONG);
                                return;
                            }

                            // The map opens only with at least two parts, neither of them the
                            // literal text "null". Example: "120.1,30.2" splits into two parts and
                            // opens the map; "null,null" shows the toast.
                            if (latLng.length >= 2 && !"null".equals(latLng[0]) && !"null".equals(latLng[1])) {
                                Intent intent = new Intent(ConvenienceDetailActivity.this, BaiduMapActivity.class);
                                intent.putExtra("latLng", mResponseEntity.getLocationxy());
                                intent.putExtra("name", mResponseEntity.getTitle());
                                intent.putExtra("address", mAddressText.getText().toString());
                                startActivity(intent);
                            } else {
                                showToast("没有相关地址，请电话咨询！", Toast.LENGTH_LONG);
                            }

                        }
                    });

                    // Visibility is decided by descpt, but the text or HTML shown comes from
                    // detailurl.
                    mDescribeMessage.setVisibility(TextUtils.isEmpty(mResponseEntity.getDescpt()) ? View.GONE : View.VISIBLE);
                    mDescribeWeb.setVisibility(TextUtils.isEmpty(mResponseEntity.getDescpt()) ? View.GONE : View.VISIBLE);

                    if (!TextUtils.isEmpty(mResponseEntity.getDescpt())) {
                        // An "<img" tag in descpt sends detailurl to the WebView; else a "<p" tag
                        // renders detailurl as HTML text; else detailurl is shown as plain text.
                        if (mResponseEntity.getDescpt().contains("<img")) {
                            mDescribeWeb.setVisibility(View.VISIBLE);
                            mDescribeMessage.setVisibility(View.GONE);
                            mDescribeWeb.loadData(mResponseEntity.getDetailurl(), "text/html; charset=UTF-8", null);
                        } else {
                            mDescribeWeb.setVisibility(View.GONE);
                            mDescribeMessage.setVisibility(View.VISIBLE);
                            if (mResponseEntity.getDescpt().contains("<p")) {
                                mDescribeMessage.setText(Html.fromHtml(mResponseEntity.getDetailurl()));
                            } else {
                                mDescribeMessage.setText(mResponseEntity.getDetailurl());
                            }
                        }
                    }
                    // This text is later parsed as an integer by postStar and returned to the
                    // caller by handleBack.
                    mCommentText.setText(mResponseEntity.getCommentnum());
                    mShareImg.setOnClickListener(view -> {
                                ShareEntity shareEntity = new ShareEntity();
                                // Shares the shop id, with the shop title as content and a fixed
                                // title, using the LIVE_TYPE share kind.
                                shareEntity.setId(rid);
                                shareEntity.setContent(mResponseEntity.getTitle());
                                shareEntity.setTitle("社区商业");
                                ShareUtil.openShare(ConvenienceDetailActivity.this, shareEntity, ShareUtil.LIVE_TYPE);
                            }

                    );

                    // Each strip is hidden when its list is empty; isEmpty is called on the lists
                    // with no null check.
                    layoutTakeaway.setVisibility(result.getTakeaway().isEmpty() ? View.GONE : View.VISIBLE);
                    layoutGroup.setVisibility(result.getGroupbuy().isEmpty() ? View.GONE : View.VISIBLE);
                    layoutCoupon.setVisibility(result.getCoupon().isEmpty() ? View.GONE : View.VISIBLE);
                    takeawayAdapter.setNewData(result.getTakeaway());
                    groupBuyingAdapter.setNewData(result.getGroupbuy());
                    couponAdapter.setNewData(result.getCoupon());
                }
                // Runs on every response, including a null result, so the loading view always
                // ends.
                onLoadingComplete();
            }
        }));
    }

    /**
     * The dialog is built on the first call with a number and then cached, so later calls show the
     * same list even if the number text changed. An empty number only shows a toast and caches
     * nothing, so the next call checks again.
     */
    private void showTelDialog(String telMsg) {
        if (mDialog == null) {
            if (TextUtils.isEmpty(telMsg)) {
                Toast.makeText(ConvenienceDetailActivity.this, R.string.error_no_tel, Toast.LENGTH_SHORT).show();
                return;
            }
            // Several numbers in one comma-separated string become separate rows, e.g. "111,222"
            // gives two rows.
            List<String> strings = Arrays.asList(telMsg.split(","));
            mTelListAdapter = new ArrayAdapter<>(this, R.layout.row_telphone, R.id.phoneNumber, strings);
            ListHolder listHolder = new ListHolder();
            mDialog = DialogPlus.newDialog(this)
                    .setAdapter(mTelListAdapter)
                    .setContentHolder(listHolder)
                    .setFooter(R.layout.row_cancel_view)
                    .setOnItemClickListener(new com.orhanobut.dialogplus.OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            String telNum = mTelListAdapter.getItem(position);
                            if (!TextUtils.isEmpty(telNum)) {
                                // Hyphens are removed before dialing: "12-34" becomes "tel:1234".
                                // ACTION_DIAL opens the dialer with the number filled in; it does
                                // not place the call.
                                Uri uri = Uri.parse("tel:" + telNum.replace("-", ""));
                                Intent t = new Intent();
                                t.setAction(Intent.ACTION_DIAL);
                                t.setData(uri);
                                t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(t);
                            }
                            dialog.dismiss();
                        }
                    }).create();
            // The footer's cancel button only dismisses; the cached dialog is kept for reuse.
            View footer = mDialog.getHolderView().findViewById(R.id.cancel_btn);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }

    /**
     * Returns the shown comment count, the raw goodnum (null if the header never loaded) and the
     * caller's list position with RESULT_OK, so the list screen that opened this page can update
     * that row.
     */
    private void handleBack() {
        Intent i = new Intent();
        i.putExtra("retCommentNum", mCommentText.getText().toString());
        i.putExtra("retStar", mResponseEntity != null ? mResponseEntity.getGoodnum() : null);
        i.putExtra("position", returnPosition);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void postStar(String content, int starLevel) {
        if (ValidateUtil.validateUtil(this)) {
            return;
        }
        showProgressDialog();
        ConvenienceSendRequestEntity convenienceSendRequestEntity = new ConvenienceSendRequestEntity();
        convenienceSendRequestEntity.setRid(rid);
        convenienceSendRequestEntity.setContent(content);
        convenienceSendRequestEntity.setUserid(mCurrentUser.getUid());
        convenienceSendRequestEntity.setLevelscore(String.valueOf(starLevel));
        performRequest(mDataModel.attemptConvenienceSend(this, convenienceSendRequestEntity, new GSonRequest.Callback<ContentDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ContentDetailResponseEntity result) {
                removeProgressDialog();
                if (result != null) {
                    // The new comment is shown at once with the device's current time, formatted
                    // like the server's times so the list formats it the same way.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String time = df.format(new Date(System.currentTimeMillis()));
                    ConvenienceDetailResponseEntity.ConvenienceDetailResponse detailResponse = new ConvenienceDetailResponseEntity.ConvenienceDetailResponse();
                    detailResponse.setRid(result.getRid());
                    detailResponse.setSnickname(mCurrentUser.getNickname());
                    detailResponse.setSheadphoto(mCurrentUser.getHeadphoto());
                    detailResponse.setSuserid(mCurrentUser.getUid());
                    detailResponse.setSconent(content);
                    detailResponse.setLevelscore(String.valueOf(starLevel));
                    detailResponse.setStime(time);
                    detailResponse.setIsofficial(mCurrentUser.getIsofficial());
                    // Inserted at index 0 so it appears first, directly under the header.
                    mDetailResponseList.add(0,detailResponse);
                    mConvenienceDetailAdapter.notifyDataSetChanged();
                    // Integer.parseInt throws if the count text is not a number, such as an empty
                    // or null commentnum from the server.
                    int commentNum = Integer.parseInt(mCommentText.getText().toString()) + 1;
                    mCommentText.setText(String.valueOf(commentNum));

                    // Position 0 is the header view, so 1 scrolls to the new comment.
                    mCommentList.setSelection(1);
                    // Reloads header and first page so the count, score and list match the server;
                    // the first-page response replaces the local row.
                    requestRefreshData(rid);
                    mWriteReplyStar.setVisibility(View.GONE);
                    layoutComment.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open write box; only a second one leaves, through
        // handleBack so the result is set.
        if (mWriteReplyStar.getVisibility() == View.VISIBLE) {
            mWriteReplyStar.setVisibility(View.GONE);
            layoutComment.setVisibility(View.VISIBLE);
        } else
            handleBack();
    }

    /**
     * Non-static so rows can open activities and compare each author with mCurrentUser.
     */
    public class ConvenienceDetailAdapter extends AdapterBase<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> {

        public ConvenienceDetailAdapter(List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> models, Context context) {
            super(models, context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Reuses the circle detail row layout; the floor number it contains is always
                // hidden here.
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_circle_detail_list_item, parent, false);
            }
            final ConvenienceDetailResponseEntity.ConvenienceDetailResponse mResponse = getItem(position);

            ImageView headPhoto = (ImageView) obtainViewFromViewHolder(view, R.id.head_photo_img);
            TextView nicknameText = (TextView) obtainViewFromViewHolder(view, R.id.nickname_text);
            TextView titleTime = (TextView) obtainViewFromViewHolder(view, R.id.title_time);
            TextView editInput = (TextView) obtainViewFromViewHolder(view, R.id.edit_input);
            TextView floorNum = (TextView) obtainViewFromViewHolder(view, R.id.floor_num);
            RatingBar ratingBar = (RatingBar) obtainViewFromViewHolder(view, R.id.ratingBar);
            ImageView officalImg = (ImageView) obtainViewFromViewHolder(view, R.id.official_img);
            floorNum.setVisibility(View.GONE);

            AlbumDisplayUtils.displayAvatarAlbumFromCDN(headPhoto, mResponse.getSheadphoto(), 80f);
            // The official badge shows only when isofficial is exactly "1".
            officalImg.setVisibility(!TextUtils.isEmpty(mResponse.getIsofficial()) && mResponse.getIsofficial().equals("1") ? View.VISIBLE : View.GONE);
            headPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping your own avatar does nothing; any other author opens that user's
                    // page.
                    if (!mResponse.getSuserid().equals(mCurrentUser.getUid())) {
                        Intent intent = new Intent(ConvenienceDetailActivity.this, CircleUserCenterActivity.class);
                        intent.putExtra("extra.uid", mResponse.getSuserid());
                        intent.putExtra("extra.nickname", mResponse.getSnickname());
                        startActivity(intent);
                    }
                }
            });
            nicknameText.setText(mResponse.getSnickname());
            // An empty time is set as is; only a non-empty one goes through
            // StringUtils.getNewDate.
            if (TextUtils.isEmpty(mResponse.getStime())) {
                titleTime.setText(mResponse.getStime());
            } else {
                titleTime.setText(StringUtils.getNewDate(mResponse.getStime()));
            }

            if (!TextUtils.isEmpty(mResponse.getRnickname())) {
                String text = "回复  " + mResponse.getRnickname() + ":  " + mResponse.getSconent();
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ConvenienceDetailActivity.this.getResources().getColor(R.color.blue));
                // The span starts at 4, the length of the two-character prefix plus two spaces,
                // and covers the nickname plus ":" and two spaces. Example: nickname "abc" gives
                // span 4 to 10, colouring "abc:  " blue.
                builder.setSpan(colorSpan, 4, 4 + mResponse.getRnickname().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                editInput.setText(builder);
            } else {
                editInput.setText(mResponse.getSconent());
            }
            ratingBar.setVisibility(View.VISIBLE);
            float number = 0;
            // An empty score shows 0 stars; a non-numeric one throws from Float.parseFloat.
            if (!TextUtils.isEmpty(mResponse.getLevelscore())) {
                number = Float.parseFloat(mResponse.getLevelscore());
            }
            ratingBar.setRating(number);
            ratingBar.setIsIndicator(true);
            return view;
        }
    }

    /**
     * Static adapters need no activity state; each row shows an image, name, price and an old
     * price.
     */
    public static class ShopTakeawayAdapter extends BaseQuickAdapter<ConvenienceMessageDetailResponseEntity.TakeawayBean, BaseViewHolder> {

        public ShopTakeawayAdapter(List<ConvenienceMessageDetailResponseEntity.TakeawayBean> list) {
            super(R.layout.list_item_takeaway_prod, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConvenienceMessageDetailResponseEntity.TakeawayBean item) {
            AlbumDisplayUtils.displayRecommendAlbumFromCDN((ImageView) helper.getView(R.id.iv_prod),
                    item.getPic(), 0, 0);
            helper.setText(R.id.tv_prod_name, item.getName())
                    .setText(R.id.tv_price, String.format("￥%s", item.getPrice()));

            DrawLineTextView tvOldPrice = (DrawLineTextView) helper.getView(R.id.tv_oprice);
            tvOldPrice.setText(String.format("￥%s", item.getOprice()));
            // The old price text is set even when empty, but hidden then, so an empty value never
            // shows a lone "￥".
            tvOldPrice.setVisibility(TextUtils.isEmpty(item.getOprice()) ? View.GONE : View.VISIBLE);
        }
    }

    public static class ShopGroupBuyingAdapter extends BaseQuickAdapter<ConvenienceMessageDetailResponseEntity.GroupbuyBean, BaseViewHolder> {

        public ShopGroupBuyingAdapter(List<ConvenienceMessageDetailResponseEntity.GroupbuyBean> list) {
            // Uses the takeaway item layout, which also holds the countdown, status and end-time
            // views used below.
            super(R.layout.list_item_takeaway_prod, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConvenienceMessageDetailResponseEntity.GroupbuyBean item) {
            AlbumDisplayUtils.displayRecommendAlbumFromCDN((ImageView) helper.getView(R.id.iv_prod),
                    item.getPic(), 0, 0);
            helper.setText(R.id.tv_prod_name, item.getName())
                    .setText(R.id.tv_price, String.format("￥%s", item.getPrice()))
                    .setText(R.id.tv_end_time, TextUtil.subTimeLast3(item.getEndtime()));

            DrawLineTextView tvOldPrice = (DrawLineTextView) helper.getView(R.id.tv_oprice);
            tvOldPrice.setText(String.format("￥%s", item.getOprice()));
            tvOldPrice.setVisibility(TextUtils.isEmpty(item.getOprice()) ? View.GONE : View.VISIBLE);

            CountdownView cvCountdownView = (CountdownView) helper.getView(R.id.cv_countdownView);
            TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
            TextView tvEndTime = (TextView) helper.getView(R.id.tv_end_time);

            if (!TextUtils.isEmpty(item.getEndtime())) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date endTime = null;
                try {
                    // Remaining time is the parsed end time minus now. A parse failure leaves the
                    // countdown, status and end-time views as the recycled row last left them.
                    endTime = format.parse(item.getEndtime());
                    long remainingMillis = endTime.getTime() - System.currentTimeMillis();
                    refreshTime(cvCountdownView, tvStatus, tvEndTime, remainingMillis);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Tags the counter with its row position so the counter and its row can be
                // matched.
                cvCountdownView.setTag(helper.getAdapterPosition());
                // When a running countdown reaches zero the row switches to the status text.
                cvCountdownView.setOnCountdownEndListener(cv -> {
                    cvCountdownView.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvEndTime.setVisibility(View.GONE);
                });
            } else {
                cvCountdownView.setVisibility(View.GONE);
            }
        }

        /**
         * Chooses a display from remaining milliseconds: under 24 hours (86,400,000 ms) a live
         * countdown; 24 hours or more the end-time text; zero or less the status text with the
         * counter stopped and zeroed. Example: 3,600,000 ms left starts a one-hour countdown.
         */
        public void refreshTime(CountdownView cvCountdownView, TextView tvStatus, TextView tvEndTime, long remainingMillis) {
            if (remainingMillis > 0) {
                if (remainingMillis < (long) 24 * 60 * 60 * 1000) {
                    tvStatus.setVisibility(View.GONE);
                    cvCountdownView.setVisibility(View.VISIBLE);
                    cvCountdownView.start(remainingMillis);
                    tvEndTime.setVisibility(View.GONE);
                } else {
                    tvStatus.setVisibility(View.GONE);
                    cvCountdownView.setVisibility(View.GONE);
                    tvEndTime.setVisibility(View.VISIBLE);
                }
            } else {
                tvStatus.setVisibility(View.VISIBLE);
                cvCountdownView.setVisibility(View.GONE);
                cvCountdownView.stop();
                cvCountdownView.allShowZero();
                tvEndTime.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Coupons use their own layout and show an image, a name and the activity time passed through
     * TextUtil.subTimeLast3.
     */
    public static class ShopCouponAdapter extends BaseQuickAdapter<ConvenienceMessageDetailResponseEntity.CouponBean, BaseViewHolder> {

        public ShopCouponAdapter(List<ConvenienceMessageDetailResponseEntity.CouponBean> list) {
            super(R.layout.list_item_coupon, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConvenienceMessageDetailResponseEntity.CouponBean item) {
            AlbumDisplayUtils.displayRecommendAlbumFromCDN((ImageView) helper.getView(R.id.iv_prod),
                    item.getPic(), 0, 0);
            helper.setText(R.id.tv_prod_name, item.getName())
                    .setText(R.id.tv_activity_name, TextUtil.subTimeLast3(item.getActivitytime()));
        }
    }
}
