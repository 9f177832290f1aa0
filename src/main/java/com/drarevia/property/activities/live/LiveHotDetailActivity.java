/*
 * Shows one hot-sale item: a list header holds a photo slider, name, prices, discount, a web-view
 * description and an end-time countdown, and the rows below are buyer comments. Bottom buttons
 * open the cart, add the item to the cart or buy it. onCreate reads the item id, fees and times
 * from the launch extras, builds the views, then requests the detail. Only when the detail arrives
 * is the first comment page requested and are the spec and delivery lists filled. Pull-to-refresh
 * reloads page 1 and load-more appends later pages, both sharing currentPage and MaxPage. A single
 * spec dialog is built once and keeps its selections, price, stock and count across openings; its
 * confirm button either posts an add-to-cart request or opens the order screen.
 */
package com.drarevia.property.activities.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import cn.iwgang.countdownview.CountdownView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.orhanobut.dialogplus.DialogPlus;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.circle.CircleUserCenterActivity;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.adapters.CircleItemPhotosAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.HotDetailListResponseEntity;
import com.drarevia.property.entities.HotMessageDetailResponseEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.ShopGoodsNumEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.drarevia.property.entities.request.HotDetailListRequestEntity;
import com.drarevia.property.entities.request.LiveHotAddGoodsRequestEntity;
import com.drarevia.property.models.live.HotCommentDetailModel;
import com.drarevia.property.models.live.HotDetailModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.Arith;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.NoScrollGridView;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 便民生活 - 热买详情页面
 */
public class LiveHotDetailActivity extends XTActionBarActivity implements Drillable {


    /**
     * These two values are passed to showGoodsDialog and decide whether its confirm button adds
     * the item to the cart or opens the order screen.
     */
    public static final String TYPE_ADD_TO_SHOPCAR = "type_add_to_shopcar";
    public static final String TYPE_BUY = "type_buy";

    /**
     * Builds an intent with no target class, carrying only the "rid" and "source" extras; the
     * caller must set the component. These are the same keys onCreate reads back.
     */
    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    private static final String TAG = LiveHotDetailActivity.class.getSimpleName();
    /**
     * Item id used by the detail, comment, add-to-cart, share and order requests.
     */
    private String rid;
    private String source;
    /**
     * Read from the launch extras with a default of 0 and forwarded unchanged to the order screen,
     * as is odistribfee.
     */
    private double distribfee; // 配送费
    private double odistribfee;
    /**
     * Minimum amount checked on the buy path: the chosen spec's unit price is compared against it,
     * not price times count.
     */
    private double startDistribfee; // 起送费
    /**
     * Shown as-is in the header; it is never parsed.
     */
    private String activitytime; // 活动时间
    /**
     * Parsed as "yyyy-MM-dd HH:mm:ss" for the countdown; when empty, the takeaway button refuses
     * to open the spec dialog.
     */
    private String endtime;//团购结束时间

    /**
     * Only "closed" and "" are ever assigned. The click handler flips the value before reading it,
     * so the first tap produces "" and hides the description, and the next tap shows it again.
     */
    private String isShowDescribe = "closed";

    private TextView mSwitchView;
    private WebView mMassageText;


    /**
     * Page number the next load-more request asks for. It is reset to 2 whenever page 1 is loaded,
     * so the first load-more fetches page 2.
     */
    private int currentPage = 2;

    private HotDetailModel mDataModel = new HotDetailModel();
    private HotCommentDetailModel mListDataModel = new HotCommentDetailModel();
    /**
     * One list instance shared with HotDetailAdapter; it is only cleared or appended in place so
     * notifyDataSetChanged reflects the changes.
     */
    private List<HotDetailListResponseEntity.HotDetailListResponse> mDetailResponseList = new ArrayList<>();
    private HotDetailAdapter mConvenienceDetailAdapter;
    private HotMessageDetailResponseEntity mResponseEntity;
    /**
     * Set only by non-"load" responses, as total rows divided by 15 and rounded up; load-more
     * responses never change it.
     */
    private int MaxPage;
    private TextView mShopName, mPrice, mOldMoney;
    private TextView mHistoryBuynum;
    private TextView mGoodNum;
    private TextView mCommentNum;
    private TextView mDiscountDesc;// 折扣描述
    private ImageView mShare;
    private SliderLayout mSlider;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private ListView mEvaluateList;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Parsed from the detail response's discount string and passed to the order screen as a
     * double.
     */
    private double discount;//折扣

    //弹窗
    private int moduleWidth, moduleHeight;
    /**
     * Filled by appending from each successful detail response; the dialog turns them into tag
     * labels only the first time it is built.
     */
    private ArrayList<HotMessageDetailResponseEntity.ShopTypeEntity> typelistEntityList = new ArrayList<>();
    private ArrayList<HotMessageDetailResponseEntity.ShopDateEntity> dateEntityList = new ArrayList<>();
    private TagAdapter<String> mGoodsSpecAdapter;//规格适配器
    private TagAdapter<String> mDeliveryDateAdapter;//配送日期适配器
    /**
     * Stays null when the detail has no specs, and the spec section of the dialog is then left
     * without an adapter.
     */
    private List<String> mGoodsSpecs;//规格适配器集合
    private List<String> mDeliveryDates;//配送日期适配器集合
    private int width = 0;
    private int height = 0;
    private TextView mBuyCar;
    private TextView mAddBtn;
    private TextView mBuyBtn;
    private TextView tvBuyTakeaway;//我要外带
    private LinearLayout layoutAction;//买该功能键
    private TextView mMsgNum;//购物车图标的小红点
    private UserInfoEntity currentUser;

    /**
     * Count kept as a string across dialog openings. Only the plus and minus buttons change it,
     * and it is the value sent on confirm.
     */
    private String mGoodsCount = "1";//购买数量
    private DialogPlus mSkuDialog;
    /**
     * Index into typelistEntityList, -1 meaning no spec chosen. It survives closing the dialog, so
     * reopening restores the selection.
     */
    private int mGoodsSpecSelectedPos = -1;//规格选中的索引
    /**
     * Index into dateEntityList, -1 meaning no delivery date chosen; it is kept across openings
     * like the spec index.
     */
    private int mDeliveryDataSelectedPos = -1;//配送日期选中的索引
    /**
     * Ids and names of the chosen spec and delivery date, plus the price and stock strings taken
     * from them. They are sent with the cart request or the order intent; the ids are reset to ""
     * only when the dialog is first built.
     */
    private String shopDateID, shopDateName, shopTypeID, shopTypename, price, stock;
    /**
     * Item type from the detail response: "1" and "2" hide the cart/buy row, and only "1" shows
     * the takeaway button.
     */
    private String mType = "0";
    //活动时间+倒计时
    private TextView tvActivityTime;
    private CountdownView cvCountdown;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is launched with extras, they replace any saved state, and the same
        // keys are read from either source.
        Bundle options = getIntent().getExtras();
        if (options != null)
            savedInstanceState = options;
        if (savedInstanceState != null) {
            rid = savedInstanceState.getString("rid");
            source = savedInstanceState.getString("source");
            distribfee = savedInstanceState.getDouble("distribfee", 0);
            odistribfee = savedInstanceState.getDouble("odistribfee", 0);
            startDistribfee = savedInstanceState.getDouble("startDistribfee", 0);
            activitytime = savedInstanceState.getString("activitytime");
            endtime = savedInstanceState.getString("endtime");
        }
        // The layout must be set before initView looks up views in it.
        setXTContentView(R.layout.activity_live_hot_detail);
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        // initView must run before the request, because the response callback writes into the
        // header views. It also starts the countdown from endtime, which was read just above.
        initView();
        requestRefreshData(rid);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The slider is stopped while hidden and restarted in onResume.
        if (mSlider != null) {
            mSlider.stopAutoCycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example back from the cart, so the badge shows
        // the current cart count.
        refreshGoodsShop();
        if (mSlider != null)
            mSlider.startAutoCycle();
    }


    /**
     * Fetches one comment page. With actionType "load", the rows are appended and currentPage
     * advances. With "first", the rows are replaced and MaxPage is recomputed from allrownum.
     * Example for 31 comments at 15 per page: 31 % 15 = 1, so MaxPage = 2 + 1 = 3. After the first
     * page currentPage is 2; loading page 2 gives 2 < 3, so currentPage becomes 3 and the footer
     * stays active; loading page 3 gives 3 < 3 false, so the footer reports no more.
     */
    private void requestListRefreshData(final String rid, final String actionType, final String rownum, final int pagenum) {
        HotDetailListRequestEntity taskCommentRequestEntity = new HotDetailListRequestEntity();
        taskCommentRequestEntity.setRid(rid);
        taskCommentRequestEntity.setActiontype(actionType);
        taskCommentRequestEntity.setRownum(rownum);
        taskCommentRequestEntity.setPagenum(pagenum + "");
        GSonRequest request = (GSonRequest) mListDataModel.attemptConvenienceComment(
                this, taskCommentRequestEntity, new GSonRequest.Callback<HotDetailListResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Ends whichever indicator started this request; on a failed load the
                        // footer stays retryable (hasMore true).
                        showErrorMsg(error);
                        if (actionType.equals("load")) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            mPtrFrameLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(HotDetailListResponseEntity response) {
                        if (response.getList() != null && response.getList().size() != 0) {
                            if (actionType.equals("load")) {
                                mDetailResponseList.addAll(response.getList());
                                if (currentPage < MaxPage) {
                                    // 有下一页的时候
                                    currentPage += 1;
                                    loadMoreListViewContainer.loadMoreFinish(false, true);

                                } else {
                                    // 没有下一页的时候
                                    currentPage = MaxPage;
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                }

                            } else {
                                // The page size is fixed at "15" here and in every caller, so
                                // changing it means changing all of these together.
                                int totalItem = Integer.valueOf(response.getAllrownum());
                                int itemOfEvPage = Integer.valueOf("15");
                                if (totalItem % itemOfEvPage > 0) {
                                    MaxPage = totalItem / itemOfEvPage + 1;
                                } else {
                                    MaxPage = totalItem / itemOfEvPage;
                                }
                                mDetailResponseList.clear();
                                mDetailResponseList.addAll(response.getList());
                                mPtrFrameLayout.refreshComplete();
                                currentPage = 2;
                                //  默认加载更多都是在最后一项显示，当mPtrFrameLayout.refreshComplete(); 执行回调的时候 加载更多隐藏，但是无上下页，
                                //  就会出现加载更多模块不能再次触发
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                            }
                            // initView already creates the adapter with the shared list, so this
                            // normally only notifies; the else branch covers a missing adapter.
                            if (mConvenienceDetailAdapter != null) {
                                mConvenienceDetailAdapter.notifyDataSetChanged();
                            } else {
                                mConvenienceDetailAdapter = new HotDetailAdapter(
                                        mDetailResponseList, LiveHotDetailActivity.this);
                                mEvaluateList.setAdapter(mConvenienceDetailAdapter);
                            }

                        } else {
                            // An empty or missing list means no more pages when loading more. On
                            // "first", which a pull also sends, the rows are cleared and the footer
                            // is kept loadable so a later pull can still trigger it.
                            if (actionType.equals("load")) {
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            } else if (actionType.equals("first")) {
                                mDetailResponseList.clear();
                                if (mConvenienceDetailAdapter != null) {
                                    mConvenienceDetailAdapter.notifyDataSetChanged();
                                }
                                mPtrFrameLayout.refreshComplete();
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                            } else {
                                mPtrFrameLayout.refreshComplete();
                            }

                        }


                    }
                }
        );
        performRequest(request);
    }


    /**
     * Shows the loading view and requests the item detail using this.rid and source, while the rid
     * argument only fills the request entity. On failure, the error view's reload calls this
     * again. A null response skips all header filling but still ends the loading view.
     */
    private void requestRefreshData(final String rid) {
        onShowLoadingView();
        ConvenienceDetailMsgRequestEntity request = new ConvenienceDetailMsgRequestEntity();
        request.setRid(rid);
        GSonRequest gsonRequest = (GSonRequest) mDataModel.attemptConvenienceDetail(
                this, this.rid, source, request,
                new GSonRequest.Callback<HotMessageDetailResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onShowErrorView(error, new OnReloadListener() {
                            @Override
                            public void onReload() {
                                requestRefreshData(LiveHotDetailActivity.this.rid);
                            }
                        });
                    }

                    @Override
                    public void onResponse(HotMessageDetailResponseEntity response) {
                        if (response != null) {
                            // The first comment page is requested only after a detail arrives, so
                            // comments never load for an item whose detail failed.
                            requestListRefreshData(LiveHotDetailActivity.this.rid, "first", "15", 1);
                            mResponseEntity = response;
                            width = CommonUtils.dip2px(LiveHotDetailActivity.this, 360);
                            height = CommonUtils.dip2px(LiveHotDetailActivity.this, 158);
                            // Each photo path is appended to the OSS base URL and becomes a slide.
                            // With no photos, a single default slide is added, the indicator is
                            // hidden and cycling stops.
                            if (mResponseEntity.getPhotos() != null && mResponseEntity.getPhotos().size() > 0) {
                                for (String photo : mResponseEntity.getPhotos()) {
                                    DefaultSliderView textSliderView = new DefaultSliderView(LiveHotDetailActivity.this);
                                    textSliderView.image(API.API_OSS_BASE_URL + photo)
                                            .empty(R.drawable.default_banner_image)
                                            .error(R.drawable.default_banner_image)
                                            .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                                    mSlider.addSlider(textSliderView);
                                }
                            } else {
                                DefaultSliderView textSliderView = new DefaultSliderView(LiveHotDetailActivity.this);
                                textSliderView.image(R.drawable.default_banner_image)
                                        .empty(R.drawable.default_banner_image)
                                        .error(R.drawable.default_banner_image)
                                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                                mSlider.addSlider(textSliderView);
                                mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                                mSlider.stopAutoCycle();
                            }
                            // These lists are appended, not replaced, and the dialog reads them
                            // later to build its tags and look up ids, prices and stock by index.
                            if (response.getNormslist() != null && !response.getNormslist().isEmpty()) {
                                typelistEntityList.addAll(response.getNormslist());
                            }
                            if (response.getDeliverylist() != null && !response.getDeliverylist().isEmpty()) {
                                dateEntityList.addAll(response.getDeliverylist());
                            }
                            mShopName.setText(mResponseEntity.getName());
                            mHistoryBuynum.setText(mResponseEntity.getSold());
                            mPrice.setText("￥" + mResponseEntity.getCash());
                            mOldMoney.setText("￥" + mResponseEntity.getPrice());
                            mOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            // The discount must be a numeric string: parseDouble throws on null or
                            // other text, which would stop this callback before onLoadingComplete.
                            discount = Double.parseDouble(mResponseEntity.getDiscount());
                            mDiscountDesc.setVisibility(TextUtils.isEmpty(mResponseEntity.getDiscountdesc()) ? View.GONE : View.VISIBLE);
                            mDiscountDesc.setText(mResponseEntity.getDiscountdesc());
                            mCommentNum.setText("评论  " + mResponseEntity.getCommentnum());
                            mGoodNum.setText(mResponseEntity.getGoodnum());
                            if (mResponseEntity.getDesc() != null && !"".equals(mResponseEntity.getDesc())) {
                                // The description is a path appended to the web base address; with
                                // an empty description nothing loads and the toggle only shows a
                                // toast.
                                mMassageText.loadUrl(API.API_BASE_WEB_ADDRESS.concat(mResponseEntity.getDesc()));
                            }
                            mSwitchView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mResponseEntity.getDesc() != null && !"".equals(mResponseEntity.getDesc())) {
                                        openOrClosed();
                                        if ("".equals(isShowDescribe)) {
                                            mMassageText.setVisibility(View.GONE);
                                            mSwitchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                                        } else {
                                            mMassageText.setVisibility(View.VISIBLE);
                                            mSwitchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                                        }
                                    } else {
                                        showToast("暂无简介描述", Toast.LENGTH_LONG);
                                    }

                                }
                            });

                            mShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShareEntity shareInfo = new ShareEntity();
                                    shareInfo.setId(LiveHotDetailActivity.this.rid);
                                    // Shares the item id and name under a fixed title through
                                    // ShareUtil's SHOPPROD_TYPE channel.
                                    shareInfo.setContent(mResponseEntity.getName());
                                    shareInfo.setTitle("社区热卖");
                                    ShareUtil.openShare(LiveHotDetailActivity.this, shareInfo, ShareUtil.SHOPPROD_TYPE);
                                }

                            });
                            // The title comes from the detail, so the action bar is set up here
                            // rather than in onCreate.
                            initActionBar();
                            mType = response.getType();
                            // For example, type "1" hides the cart/buy row and shows the takeaway
                            // button, "2" hides both, and any other value shows the row and hides
                            // takeaway.
                            if ("1".equals(mType) || "2".equals(mType)) {
                                layoutAction.setVisibility(View.GONE);
                                tvBuyTakeaway.setVisibility("1".equals(mType) ? View.VISIBLE : View.GONE);
                            } else {
                                layoutAction.setVisibility(View.VISIBLE);
                                tvBuyTakeaway.setVisibility(View.GONE);
                            }
                        }
                        // Called whether or not the response was null, so the loading view always
                        // ends after a reply.
                        onLoadingComplete();
                    }
                }
        );
        performRequest(gsonRequest);
    }

    /**
     * Binds the bottom bar and list, inflates a header with no parent, looks up header widgets
     * inside that header and not the activity, then wires the list, refresh and button handlers.
     */
    private void initView() {
        mBuyCar = (TextView) findViewById(R.id.buy_car_btn);
        mAddBtn = (TextView) findViewById(R.id.add_bottom);
        mBuyBtn = (TextView) findViewById(R.id.buy_bottom);
        mMsgNum = (TextView) findViewById(R.id.msg_num);
        tvBuyTakeaway = (TextView) findViewById(R.id.buy_takeaway);
        layoutAction = (LinearLayout) findViewById(R.id.action_layout);

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mEvaluateList = (ListView) findViewById(R.id.listView);
        View headView = LayoutInflater.from(this).inflate(R.layout.view_live_hot_detail_header, null);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        mSlider = (SliderLayout) headView.findViewById(R.id.slider);
        mShopName = (TextView) headView.findViewById(R.id.name_text);
        mPrice = (TextView) headView.findViewById(R.id.price_text);
        mHistoryBuynum = (TextView) headView.findViewById(R.id.sold_num_text);
        mOldMoney = (TextView) headView.findViewById(R.id.old_price);
        mGoodNum = (TextView) headView.findViewById(R.id.good_comments_num);
        mCommentNum = (TextView) headView.findViewById(R.id.comments_num);
        mSwitchView = (TextView) headView.findViewById(R.id.switch_layout);
        mMassageText = (WebView) headView.findViewById(R.id.describe_text);
        mShare = (ImageView) headView.findViewById(R.id.share);
        mDiscountDesc = (TextView) headView.findViewById(R.id.discount_desc);
        tvActivityTime = (TextView) headView.findViewById(R.id.tv_activity_time);
        //倒计时
        cvCountdown = (CountdownView) headView.findViewById(R.id.cv_countdownView);
        // activitytime and endtime are already set because onCreate reads the extras before
        // calling this method.
        tvActivityTime.setText(activitytime);
        initCountdown();



        // JavaScript is enabled for the description page loaded later from the detail response.
        mMassageText.getSettings().setJavaScriptEnabled(true); // 启动javascript
        mMassageText.setWebViewClient(new ErrorWebViewClient()); // 打开html界面

        // The header is added before the adapter is set at the end of this method, which older
        // ListView versions require.
        mEvaluateList.addHeaderView(headView, null, true);
        initSlider();
        initRefreshView();
        // Hides the soft keyboard when the list is touched; returning false lets the list still
        // scroll and handle the touch.
        mEvaluateList.setOnTouchListener((v, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        });
        tvBuyTakeaway.setOnClickListener(v -> {
            // When ValidateUtil.validateUtil returns true, the tap is ignored; the same guard
            // precedes every bottom button.
            if (ValidateUtil.validateUtil(this)) return;
            // Only the takeaway path checks endtime; an empty value shows the ended toast instead
            // of the dialog.
            if (TextUtils.isEmpty(endtime)){
                showToast("该团购已结束",Toast.LENGTH_SHORT);
                return;
            }
            showGoodsDialog(TYPE_BUY);
        });
        mBuyBtn.setOnClickListener(v -> {
            if (ValidateUtil.validateUtil(this)) return;
            showGoodsDialog(TYPE_BUY);
        });
        mAddBtn.setOnClickListener(v -> {
            if (ValidateUtil.validateUtil(this)) return;
            showGoodsDialog(TYPE_ADD_TO_SHOPCAR);
        });
        mBuyCar.setOnClickListener(v -> {
            if (ValidateUtil.validateUtil(this)) return;
            Intent intent = new Intent(this, GoodsCarActivity.class);
            // A negative request code means no result is delivered, so this behaves like a plain
            // start.
            startActivityForResult(intent, -1);
        });
        // Created here with the shared list, so later comment responses only need
        // notifyDataSetChanged.
        mConvenienceDetailAdapter = new HotDetailAdapter(mDetailResponseList, LiveHotDetailActivity.this);
        mEvaluateList.setAdapter(mConvenienceDetailAdapter);
    }

    /**
     * Milliseconds from now until endtime go to refreshTime. The parse uses the device locale, and
     * a parse failure is only logged, leaving the countdown as laid out. When the countdown
     * reaches zero, its end listener hides it.
     */
    private void initCountdown() {
        if (!TextUtils.isEmpty(endtime)) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date d1 = null;
            try {
                d1 = sf.parse(endtime);
                long miao = d1.getTime() - System.currentTimeMillis();
                refreshTime(cvCountdown,miao);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cvCountdown.setOnCountdownEndListener(cv -> {
                cvCountdown.setVisibility(View.GONE);
            });
        } else {
            cvCountdown.setVisibility(View.GONE);
        }
    }
    /**
     * Shows and starts the countdown only when 0 < remaining < 86,400,000 ms (24 hours). Example:
     * 3 hours left gives 10,800,000, so it is shown; 2 days left hides it; a past time hides it,
     * stops it and shows all zeros.
     */
    public void refreshTime(CountdownView cvCountdown, long miao) {
        if (miao > 0) {
            if(miao<24*60*60*1000) {
                cvCountdown.setVisibility(View.VISIBLE);
                cvCountdown.start(miao);
            } else {
                cvCountdown.setVisibility(View.GONE);
            }
        } else {
            cvCountdown.setVisibility(View.GONE);
            cvCountdown.stop();
            cvCountdown.allShowZero();
        }
    }
    /**
     * On the first call, builds the bottom dialog and its tag adapters from the spec and delivery
     * lists; later calls reuse them, so the lists are read only then. Every call re-finds the
     * views in the kept holder, restores the saved selections and re-binds the listeners.
     */
    private void showGoodsDialog(String optType) {
        moduleWidth = CommonUtils.dip2px(this, 480);
        moduleHeight = CommonUtils.dip2px(this, 480);
        // The ids and names are cleared only when the dialog is created, so later openings keep
        // the earlier choices.
        if (mSkuDialog == null) {
            mSkuDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.activity_live_hot_selection))
                    .setCancelable(true)
                    .setGravity(Gravity.BOTTOM)
                    .setInAnimation(R.anim.push_bottom_in)
                    .setOutAnimation(R.anim.push_bottom_out)
                    .create();
            if (typelistEntityList != null && typelistEntityList.size() > 0) {
                mGoodsSpecs = new ArrayList<>();
                for (HotMessageDetailResponseEntity.ShopTypeEntity shopTypeEntity : typelistEntityList) {
                    mGoodsSpecs.add(shopTypeEntity.getNormsname());
                }
            }
            if (dateEntityList != null && dateEntityList.size() > 0) {
                mDeliveryDates = new ArrayList<>();
                for (HotMessageDetailResponseEntity.ShopDateEntity shopDateEntity : dateEntityList) {
                    mDeliveryDates.add(shopDateEntity.getDeliveryname());
                }
            }
            mGoodsSpecAdapter = new TagAdapter<String>(mGoodsSpecs) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(LiveHotDetailActivity.this).inflate(R.layout.search_page_flowlayout_tv,
                            null, false).findViewById(R.id.flowlayout_tv);
                    tv.setText(s);
                    return tv;
                }
            };
            mDeliveryDateAdapter = new TagAdapter<String>(mDeliveryDates) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(LiveHotDetailActivity.this).inflate(R.layout.search_page_dateflowlayout_tv,
                            null, false).findViewById(R.id.flowlayout_tv);
                    tv.setText(s);
                    return tv;
                }
            };
            shopDateID = "";
            shopDateName = "";
            shopTypeID = "";
            shopTypename = "";
        }

        View holderView = mSkuDialog.getHolderView();
        ImageView shop_photo = (ImageView) holderView.findViewById(R.id.shop_photo);//商品详情
        TextView shopPrice = (TextView) holderView.findViewById(R.id.shop_price);//商品价格
        TextView shopNum = (TextView) holderView.findViewById(R.id.shop_num);//商品库存
        ImageView closseBtn = (ImageView) holderView.findViewById(R.id.closed_btn);//关闭选择框
        TagFlowLayout flow_layout = (TagFlowLayout) holderView.findViewById(R.id.flow_layout);//规格
        TagFlowLayout date_flow_layout = (TagFlowLayout) holderView.findViewById(R.id.date_flow_layout);//配送日期
        LinearLayout dateLayout = (LinearLayout) holderView.findViewById(R.id.date_layout);
        Button add_btn = (Button) holderView.findViewById(R.id.add_btn);//添加数量
        TextView count_txt = (TextView) holderView.findViewById(R.id.count_txt);//商品数量
        Button del_btn = (Button) holderView.findViewById(R.id.del_btn);//商品数量减一
        TextView btn_ok = (TextView) holderView.findViewById(R.id.btn_ok);//确定按钮


        // With no delivery dates, the date section is hidden and confirmation needs only a spec.
        dateLayout.setVisibility((dateEntityList != null && dateEntityList.size() > 0) ? View.VISIBLE : View.GONE);
        // Restores the count from the last opening; the price shown is the item cash price until a
        // spec is chosen.
        count_txt.setText(mGoodsCount);
        shopPrice.setText("￥" + mResponseEntity.getCash());
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(shop_photo, mResponseEntity.getPhoto(), moduleHeight, moduleWidth);
        flow_layout.setArrowUnChecked(false);
        date_flow_layout.setArrowUnChecked(false);
        closseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSkuDialog.dismiss();
            }
        });
        // Restoring a saved spec recomputes the display in three cases. If a date is also chosen,
        // the price comes from the spec and the stock from the date. If dates exist but none is
        // chosen, only the price is set. If there are no dates, both come from the spec. A spec
        // with no picture falls back to the item photo.
        if (mGoodsSpecs != null && mGoodsSpecs.size() > 0) {
            flow_layout.setAdapter(mGoodsSpecAdapter);//规格
            if (mGoodsSpecSelectedPos != -1) {
                shopTypeID = typelistEntityList.get(mGoodsSpecSelectedPos).getNormsid();
                shopTypename = typelistEntityList.get(mGoodsSpecSelectedPos).getNormsname();
                mGoodsSpecAdapter.setSelectedList(mGoodsSpecSelectedPos);

                if (TextUtils.isEmpty(typelistEntityList.get(mGoodsSpecSelectedPos).getNormspicture())) {
                    AlbumDisplayUtils.displayAvatarAlbumFromCDN(shop_photo, mResponseEntity.getPhoto(), moduleHeight, moduleWidth);
                } else {
                    AlbumDisplayUtils.displayAvatarAlbumFromCDN(shop_photo, typelistEntityList.get(mGoodsSpecSelectedPos).getNormspicture(), moduleHeight, moduleWidth);
                }

                if (!dateEntityList.isEmpty() && mDeliveryDataSelectedPos != -1) {
                    shopPrice.setText("￥".concat(typelistEntityList.get(mGoodsSpecSelectedPos).getNormsprice()));
                    shopNum.setText("库存".concat(dateEntityList.get(mDeliveryDataSelectedPos).getDeliverystock()));
                    price = typelistEntityList.get(mGoodsSpecSelectedPos).getNormsprice();
                    stock = dateEntityList.get(mDeliveryDataSelectedPos).getDeliverystock();
                    // Example: count text "5" and stock "3" give 5 > 3, so the text becomes "3";
                    // mGoodsCount itself is not changed here. Stock must parse as an int.
                    if (Integer.parseInt(count_txt.getText().toString()) > Integer.parseInt(stock)) {
                        count_txt.setText(stock);
                    }
                } else if (!dateEntityList.isEmpty() && mDeliveryDataSelectedPos == -1) {
                    shopPrice.setText("￥".concat(typelistEntityList.get(mGoodsSpecSelectedPos).getNormsprice()));
                    price = typelistEntityList.get(mGoodsSpecSelectedPos).getNormsprice();
                } else if (dateEntityList.isEmpty()) {
                    shopPrice.setText("￥".concat(typelistEntityList.get(mGoodsSpecSelectedPos).getNormsprice()));
                    shopNum.setText("库存".concat(typelistEntityList.get(mGoodsSpecSelectedPos).getNormsstock()));
                    stock = typelistEntityList.get(mGoodsSpecSelectedPos).getNormsstock();
                    price = typelistEntityList.get(mGoodsSpecSelectedPos).getNormsprice();
                    if (Integer.parseInt(count_txt.getText().toString()) > Integer.parseInt(stock)) {
                        count_txt.setText(stock);
                    }
                }
            }
            // A tap records the spec and reruns the same three-case price and stock update as the
            // restore above, using the tapped position.
            flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    mGoodsSpecSelectedPos = position;
                    shopTypeID = typelistEntityList.get(position).getNormsid();
                    shopTypename = typelistEntityList.get(position).getNormsname();
                    if (TextUtils.isEmpty(typelistEntityList.get(position).getNormspicture())) {
                        AlbumDisplayUtils.displayAvatarAlbumFromCDN(shop_photo, mResponseEntity.getPhoto(), moduleHeight, moduleWidth);
                    } else {
                        AlbumDisplayUtils.displayAvatarAlbumFromCDN(shop_photo, typelistEntityList.get(mGoodsSpecSelectedPos).getNormspicture(), moduleHeight, moduleWidth);
                    }

                    if (!dateEntityList.isEmpty() && mDeliveryDataSelectedPos != -1) {
                        shopPrice.setText("￥".concat(typelistEntityList.get(position).getNormsprice()));
                        shopNum.setText("库存".concat(dateEntityList.get(mDeliveryDataSelectedPos).getDeliverystock()));
                        price = typelistEntityList.get(position).getNormsprice();
                        stock = dateEntityList.get(mDeliveryDataSelectedPos).getDeliverystock();
                        if (Integer.parseInt(count_txt.getText().toString()) > Integer.parseInt(stock)) {
                            count_txt.setText(stock);
                        }
                    } else if (!dateEntityList.isEmpty() && mDeliveryDataSelectedPos == -1) {
                        shopPrice.setText("￥".concat(typelistEntityList.get(position).getNormsprice()));
                        price = typelistEntityList.get(position).getNormsprice();
                    } else if (dateEntityList.isEmpty()) {
                        shopPrice.setText("￥".concat(typelistEntityList.get(position).getNormsprice()));
                        shopNum.setText("库存".concat(typelistEntityList.get(position).getNormsstock()));
                        stock = typelistEntityList.get(position).getNormsstock();
                        price = typelistEntityList.get(position).getNormsprice();
                        if (Integer.parseInt(count_txt.getText().toString()) > Integer.parseInt(stock)) {
                            count_txt.setText(stock);
                        }
                    }
                    return true;
                }
            });
        }

        // Restoring a saved date sets its id and name, and updates price and stock only when a
        // spec is also selected.
        if (mDeliveryDates != null && mDeliveryDates.size() > 0) {
            date_flow_layout.setAdapter(mDeliveryDateAdapter);//配送日期
            if (mDeliveryDataSelectedPos != -1) {
                shopDateID = dateEntityList.get(mDeliveryDataSelectedPos).getDeliveryid();
                shopDateName = dateEntityList.get(mDeliveryDataSelectedPos).getDeliveryname();
                mDeliveryDateAdapter.setSelectedList(mDeliveryDataSelectedPos);

                if (!typelistEntityList.isEmpty()) {
                    if (mGoodsSpecSelectedPos != -1) {
                        shopPrice.setText("￥".concat(typelistEntityList.get(mGoodsSpecSelectedPos).getNormsprice()));
                        shopNum.setText("库存".concat(dateEntityList.get(mDeliveryDataSelectedPos).getDeliverystock()));
                        price = typelistEntityList.get(mGoodsSpecSelectedPos).getNormsprice();
                        stock = dateEntityList.get(mDeliveryDataSelectedPos).getDeliverystock();
                        if (Integer.parseInt(count_txt.getText().toString()) > Integer.parseInt(stock)) {
                            count_txt.setText(stock);
                        }
                    }
                }
            }

            // A date tapped before any spec only records the date's id and name; the price and
            // stock wait until a spec is chosen.
            date_flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    mDeliveryDataSelectedPos = position;
                    shopDateID = dateEntityList.get(position).getDeliveryid();
                    shopDateName = dateEntityList.get(position).getDeliveryname();
                    if (!typelistEntityList.isEmpty() && mGoodsSpecSelectedPos != -1) {
                        shopPrice.setText("￥".concat(typelistEntityList.get(mGoodsSpecSelectedPos).getNormsprice()));
                        shopNum.setText("库存".concat(dateEntityList.get(position).getDeliverystock()));
                        price = typelistEntityList.get(mGoodsSpecSelectedPos).getNormsprice();
                        stock = dateEntityList.get(position).getDeliverystock();
                        if (Integer.parseInt(count_txt.getText().toString()) > Integer.parseInt(stock)) {
                            count_txt.setText(stock);
                        }
                    }
                    return true;
                }
            });
        }

        // When stock is known, the count cannot go above it. Example: stock "3" and count 3 give 4
        // > 3, so a toast appears and nothing changes. While stock is empty, the count rises
        // without limit.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(count_txt.getText().toString());
                count += 1;
                if (!TextUtils.isEmpty(stock)) {
                    if (count > Integer.valueOf(stock)) {
                        Toast.makeText(LiveHotDetailActivity.this, "已超出最大库存", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        count_txt.setText(String.valueOf(count));
                        mGoodsCount = count + "";
                    }
                } else {
                    count_txt.setText(String.valueOf(count));
                    mGoodsCount = count + "";
                }

            }
        });

        // The count never drops below 1; a press at 1 is ignored.
        del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(count_txt.getText().toString());
                count -= 1;
                if (count >= 1) {
                    count_txt.setText(String.valueOf(count));
                    mGoodsCount = count + "";
                }

            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes when a spec and a date are both chosen, or when no dates exist and a spec
                // is chosen. An item with no specs therefore can never be confirmed.
                if ((!typelistEntityList.isEmpty() && mGoodsSpecSelectedPos != -1 && !dateEntityList.isEmpty() && mDeliveryDataSelectedPos != -1) || (dateEntityList.isEmpty() && !typelistEntityList.isEmpty() && mGoodsSpecSelectedPos != -1)) {
                    if (TYPE_ADD_TO_SHOPCAR.equals(optType)) {
                        addGoods(mGoodsCount);
                    } else if (TYPE_BUY.equals(optType)) {
                        // When Arith.sub(price, startDistribfee) is below zero, a toast stops the
                        // purchase; price here is the chosen spec's unit price.
                        if (Arith.sub(Double.parseDouble(price),startDistribfee)<0) {
                            showToast("未到起送价格",Toast.LENGTH_SHORT);
                            return;
                        }
                        buyGood(mGoodsCount);
                    }
                } else {
                    Toast.makeText(LiveHotDetailActivity.this, "请先选择规格或配送时间", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mSkuDialog.show();
    }

    /**
     * 添加商品到购物车
     *
     * @param num
     */
    private void addGoods(String num) {
        // Sends the item id, count, spec id and date id, where the date id is "" when no date
        // applies. The progress dialog is removed in both callbacks. Success refreshes the badge
        // and closes the dialog; on error the dialog stays open so the user can retry.
        showProgressDialog("请稍等...");
        LiveHotAddGoodsRequestEntity request = new LiveHotAddGoodsRequestEntity();
        request.setRid(rid);
        request.setNum(num);
        request.setNormsid(shopTypeID);
        request.setDeliveryid(shopDateID);
        GSonRequest gsonRequest = (GSonRequest) mDataModel.attemptAddGoods(this, request, new GSonRequest.Callback<Object>() {
            @Override
            public void onResponse(Object response) {
                removeProgressDialog();
                refreshGoodsShop();
                Toast.makeText(LiveHotDetailActivity.this, "已添加到购物车", Toast.LENGTH_SHORT).show();
                mSkuDialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
        });
        performRequest(gsonRequest);

    }

    /**
     * 购买跳转下订单页面
     *
     * @param num
     */
    private void buyGood(String num) {
        // Opens the order screen with the chosen spec, date, count, price and stock (under
        // "inventory"), plus the discount, type and fees, then closes the dialog.
        Intent intent = new Intent(this, PayForLivesActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("inventory", stock);
        intent.putExtra("photo", mResponseEntity.getPhoto());
        intent.putExtra("price", price);
        intent.putExtra("num", num);
        intent.putExtra("name", mResponseEntity.getName());
        intent.putExtra("normsid", shopTypeID);
        intent.putExtra("normsname", shopTypename);
        intent.putExtra("dateid", shopDateID);
        intent.putExtra("datename", shopDateName);
        intent.putExtra("discount", discount);
        intent.putExtra("type",mType);
        intent.putExtra("distribfee",distribfee);
        intent.putExtra("odistribfee",odistribfee);
        startActivity(intent);
        mSkuDialog.dismiss();
    }


    private void initActionBar() {
        // Uses the loaded detail's name, so this runs only after a successful detail response.
        getXTActionBar().setTitleText(mResponseEntity.getName());
        getXTActionBar().setTitleTextSize(15);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 描述简介的点击切换
     */
    private void openOrClosed() {
        // Any other value is left as is; only "" and "closed" are ever assigned.
        if ("".equals(isShowDescribe)) {
            isShowDescribe = "closed";
        } else if ("closed".equals(isShowDescribe)) {
            isShowDescribe = "";
        }
    }

    /**
     * Sets the slider's transition, indicator position and indicator colors once; slides are added
     * later by the detail response.
     */
    private void initSlider() {
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator pagerIndicator = mSlider.getPagerIndicator();
        if (pagerIndicator != null) {
            pagerIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected),
                    getResources().getColor(R.color.indicator_unselected));
        }
    }


    private void initRefreshView() {
        // The footer also shows for the first page.
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The pull indicator stays at least 1000 ms even when the reply is faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull starts only when the comment list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mEvaluateList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestListRefreshData(rid, "first", "15", 1);
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With no rows yet there is nothing to page from, so the footer is marked as
                // having no more instead of sending a request.
                if (mDetailResponseList.size() > 0) {
                    requestListRefreshData(rid,"load","15",currentPage);

                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }


            }
        });
    }


    /**
     * Binds comment rows from the shared list, reusing each row's views through
     * obtainViewFromViewHolder.
     */
    private class HotDetailAdapter extends AdapterBase<HotDetailListResponseEntity.HotDetailListResponse> {


        private HotDetailAdapter(List<HotDetailListResponseEntity.HotDetailListResponse> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_circle_detail_list_item, parent, false);
            }
            final HotDetailListResponseEntity.HotDetailListResponse mResponse = getItem(position);
            ImageView headIcon = obtainViewFromViewHolder(convertView, R.id.head_photo_img);
            TextView name = obtainViewFromViewHolder(convertView, R.id.nickname_text);
            TextView time = obtainViewFromViewHolder(convertView, R.id.title_time);
            TextView contentText = obtainViewFromViewHolder(convertView, R.id.edit_input);
            TextView floor = obtainViewFromViewHolder(convertView, R.id.floor_num);
            RatingBar ratingBar = obtainViewFromViewHolder(convertView, R.id.ratingBar);
            NoScrollGridView gridView = obtainViewFromViewHolder(convertView, R.id.photo_gridview);
            // The floor number in the shared row layout is always hidden for these comments.
            floor.setVisibility(View.GONE);
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(headIcon, mResponse.getSheadphoto(), 40);
            headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar opens the author's user center unless the author is the current
                    // user; currentUser is read once in onCreate.
                    if (!mResponse.getSuserid().equals(currentUser.getUid())) {
                        Intent uIntent = new Intent(LiveHotDetailActivity.this, CircleUserCenterActivity.class);
                        uIntent.putExtra("extra.uid", mResponse.getSuserid());
                        uIntent.putExtra("extra.nickname", mResponse.getSnickname());
                        startActivity(uIntent);
                    }

                }
            });
            name.setText(mResponse.getSnickname());

            // An empty time is shown as it is; otherwise StringUtils.getNewDate formats it.
            if (TextUtils.isEmpty(mResponse.getStime())) {
                time.setText(mResponse.getStime());

            } else {
                time.setText(StringUtils.getNewDate(mResponse.getStime()));
            }

            contentText.setText(mResponse.getSconent());

            ratingBar.setVisibility(View.VISIBLE);

            // An empty score shows 0 stars; otherwise it must parse as a float. Indicator mode
            // makes the bar read-only.
            ratingBar.setRating(!TextUtils.isEmpty(mResponse.getLevelscore()) ? Float.parseFloat(mResponse.getLevelscore()) : 0);
            ratingBar.setIsIndicator(true);
            final List<String> photos = mResponse.getPhotos();
            // The photo list must be non-null; with photos, the grid opens the remote image viewer
            // at the tapped index.
            if (photos.size() == 0 || photos.isEmpty()) {
                gridView.setVisibility(View.GONE);
            } else {


                gridView.setVisibility(View.VISIBLE);
                CircleItemPhotosAdapter photoAdapter = new CircleItemPhotosAdapter(photos, LayoutInflater.from(getContext()), getContext(), "big");
                gridView.setAdapter(photoAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int count, long id) {
                        Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), (ArrayList) photos, count);
                        getContext().startActivity(intent);
                    }
                });
            }

            return convertView;
        }

    }

    /**
     * Updates the cart badge: any count above 99 shows "99+". An empty count leaves the badge as
     * it was, and a failure only shows the error message.
     */
    public void refreshGoodsShop() {
        GSonRequest gsonRequest = (GSonRequest) mDataModel.getShopNum(this, new GSonRequest.Callback<ShopGoodsNumEntity>() {
            @Override
            public void onResponse(ShopGoodsNumEntity response) {
                if (!TextUtils.isEmpty(response.getNum())) {
                    mMsgNum.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(response.getNum()) > 99) {
                        mMsgNum.setText("99+");
                    } else {
                        mMsgNum.setText(response.getNum());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }
        });
        performRequest(gsonRequest);
    }
}
