/*
 * Shows a housekeeping service's detail page: a list header with a web-loaded description, a
 * discount line and a comment count, above a paged list of user evaluations, with call and order
 * buttons at the bottom. onCreate reads the ids from the extras, builds the views, then
 * requestRefreshData fetches the detail. Only when that succeeds is the first evaluation page of
 * 15 rows requested. Pull-to-refresh asks for page 1 again and load-more asks for currentPage;
 * both go through requestListRefreshData, which shares mDetailResponseList, currentPage and
 * MaxPage with the adapter. The order button picks a booking screen from the code that the detail
 * response returns.
 */
package com.drarevia.property.activities.housekeeping;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.circle.CircleUserCenterActivity;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.api.API;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.HouseKeepingDetailListResponseEntity;
import com.drarevia.property.entities.HouseKeepingDetailResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.HouseKeepingDetailListRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingDetailRequestEntity;
import com.drarevia.property.models.housekeeping.HouseKeepingDetailDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HouseKeepingDetailActivity extends XTActionBarActivity implements View.OnClickListener,Drillable {
    private static final String TAG = HouseKeepingDetailActivity.class.getSimpleName();
    //models
    private HouseKeepingDetailDataModel dataModel = new HouseKeepingDetailDataModel();
    private String name;
    private String platformType;
    private String linkPhone;
    private String rid;
    private String code;
    private String picture;
    private String title;
    private String drillRid;

    private TextView orderBottom;
    private TextView callBottom;
    private TextView discount;
    private TextView discountDesc;

    private PtrClassicFrameLayout mPtrFrameLayout;
    private WebView mWebView;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    private ListView mEvaluateList;
    private TextView commentsNum;

    private String floatingPrice;

    private HouseKeepingDetailAdapter mDetailAdapter;
    private LinearLayout linearDiscount;

    /**
     * Next page for load-more to ask for. It starts at 2 because the first list request always
     * fetches page 1, and it is reset to 2 after every first-page response.
     */
    private int currentPage = 2;
    /**
     * Last page number, worked out from the total row count in a first-page response; it stays 0
     * until one arrives.
     */
    private int MaxPage;

    private UserInfoEntity currentUser;

    private List<HouseKeepingDetailListResponseEntity.HouseKeepingDetailListResponse> mDetailResponseList = new ArrayList<HouseKeepingDetailListResponseEntity.HouseKeepingDetailListResponse>();

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Puts only "rid" in the intent, so code is null until the detail response fills it in.
     */
    public static Intent makeIntent(Context context, String rid) {
        Intent intent = new Intent(context, HouseKeepingDetailActivity.class);
        intent.putExtra("rid", rid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle;
        // Intent extras win; the saved state is read only when the intent has no extras.
        if ((bundle = getIntent().getExtras()) != null) {

        }else {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            rid = bundle.getString("rid");
            code = bundle.getString("code");
            name = bundle.getString("name");
            picture = bundle.getString("picture");
            title = bundle.getString("title");

            // Reads the same "rid" key as rid, which is also the key makeDrillIntent writes.
            drillRid = bundle.getString("rid");
        }

        setXTContentView(R.layout.activity_house_keeping_detail);
        currentUser = DrareViaApplication.getInstance().getCurrentUser();

        initActionBar();
        initView();

        // Uses rid when it is non-empty and falls back to drillRid otherwise.
        if (rid != null && rid.length() > 0) {
            rid = rid;
        }else {
            rid = drillRid;
        }
        // Must run after initView, because its callbacks write to commentsNum, mWebView,
        // linearDiscount and callBottom.
        requestRefreshData(rid,code);
    }

    private void initActionBar() {
        if (name != null && name.length() > 0) {
            getXTActionBar().setTitleText(name);
        }
    }

    private void initView() {
        orderBottom = (TextView) findViewById(R.id.order_bottom);
        orderBottom.setOnClickListener(this);
        callBottom = (TextView) findViewById(R.id.call_bottom);
        callBottom.setOnClickListener(this);

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mEvaluateList = (ListView) findViewById(R.id.listView);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View headView = layoutInflater.inflate(R.layout.view_house_keeping_detail_header, null);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        discount = (TextView) headView.findViewById(R.id.discount);
        discountDesc = (TextView) headView.findViewById(R.id.discount_desc);
        commentsNum = (TextView) headView.findViewById(R.id.comments_num);

        mWebView = (WebView) headView.findViewById(R.id.webView);
        linearDiscount = (LinearLayout) headView.findViewById(R.id.linear_discount);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new ErrorWebViewClient());
        // The header goes in before the adapter is set below, because older Android versions
        // require ListView headers to be added before setAdapter.
        mEvaluateList.addHeaderView(headView,null,true);

        initRefreshView();
        // Hides the soft keyboard on any touch of the list. Returning false leaves the event
        // unconsumed, so scrolling and item clicks still work.
        mEvaluateList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                if (imm.isActive()&&getCurrentFocus()!=null){
                    if (getCurrentFocus().getWindowToken()!=null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        mDetailAdapter = new HouseKeepingDetailAdapter(mDetailResponseList,this);
        mEvaluateList.setAdapter(mDetailAdapter);
    }


    /**
     * actionType is "first" for a page-1 load or refresh, and "load" for the next page. rownum is
     * the page size as a string, and pageNum is 1-based.
     */
    private void requestListRefreshData(String rid,final String actionType,final String rownum,int pageNum){
        HouseKeepingDetailListRequestEntity houseKeepingDetailListRequestEntity = new HouseKeepingDetailListRequestEntity();
        houseKeepingDetailListRequestEntity.setRid(rid);
        houseKeepingDetailListRequestEntity.setActiontype(actionType);
        houseKeepingDetailListRequestEntity.setRownum(rownum);
        houseKeepingDetailListRequestEntity.setPagenum("" + pageNum);
        performRequest(dataModel.attemptHouseKeepingDetailList(HouseKeepingDetailActivity.this, houseKeepingDetailListRequestEntity, new GSonRequest.Callback<HouseKeepingDetailListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops whichever indicator started this request. A failed load-more keeps hasMore
                // true, so scrolling can try the same page again.
                if (actionType.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {

                    }
                });
                showErrorMsg(error);
            }
            @Override
            public void onResponse(HouseKeepingDetailListResponseEntity response) {
                if (response.getList()!=null&&response.getList().size()!=0){
                    if (actionType.equals("load")){
                        mDetailResponseList.addAll(response.getList());
                        // Example: 40 rows at 15 per page give MaxPage 3. After page 1,
                        // currentPage is 2; loading page 2 moves it to 3 with more pages left;
                        // loading page 3 fails 3 < 3, keeps 3 and turns load-more off.
                        if (currentPage < MaxPage) {
                            currentPage = currentPage + 1;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    }else {
                        // Ceiling division. For example, 40 rows at 15 per page gives 2 with
                        // remainder 10, so MaxPage is 3, while 30 rows give exactly 2. allrownum
                        // must parse as an int or this throws.
                        int allNum = Integer.parseInt(response.getAllrownum());
                        int one_page_num = Integer.parseInt(rownum);
                        if (allNum%one_page_num>0){
                            MaxPage = (allNum/one_page_num)+1;
                        }else {
                            MaxPage = allNum/one_page_num;
                        }
                        // A first-page result replaces the rows instead of appending, so a refresh
                        // leaves no duplicates.
                        mDetailResponseList.clear();
                        mDetailResponseList.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                    // initView always creates the adapter, so this normally only notifies. The
                    // else branch rebuilds the adapter on the shared list.
                    if (mDetailAdapter!=null){
                        mDetailAdapter.notifyDataSetChanged();
                    }else{
                        mDetailAdapter = new HouseKeepingDetailAdapter(mDetailResponseList,HouseKeepingDetailActivity.this);
                        mEvaluateList.setAdapter(mDetailAdapter);
                    }
                }else {
                    // An empty next page means the end of the list, so load-more is switched off.
                    if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    }else {
                        // An empty first page, which a pull-to-refresh also asks for, clears the
                        // rows and leaves load-more enabled.
                        if (actionType.equals("first")){
                            mDetailResponseList.clear();
                            mDetailAdapter.notifyDataSetChanged();
                            mPtrFrameLayout.refreshComplete();
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        }else {
                            mPtrFrameLayout.refreshComplete();
                        }

                    }
                }

            }
        }));
    }

    /**
     * Covers the loading view until the detail answers. On error, the reload button retries with
     * the current rid and code fields instead of these parameters.
     */
    private void requestRefreshData(String rid,String code) {
        onShowLoadingView();
        HouseKeepingDetailRequestEntity houseKeepingDetailRequestEntity = new HouseKeepingDetailRequestEntity();
        houseKeepingDetailRequestEntity.setRid(rid);
        houseKeepingDetailRequestEntity.setCode(code);
        performRequest(dataModel.attemptHouseKeepingDetail(this, houseKeepingDetailRequestEntity, new GSonRequest.Callback<HouseKeepingDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        requestRefreshData(HouseKeepingDetailActivity.this.rid,HouseKeepingDetailActivity.this.code);
                    }
                });
            }

            @Override
            public void onResponse(HouseKeepingDetailResponseEntity response) {
                onLoadingComplete();
                if (response != null) {
                    // The evaluation list waits for a successful detail response, so an error here
                    // shows the error view without an empty list behind it.
                    requestListRefreshData(HouseKeepingDetailActivity.this.rid,"first","15",1);

                    commentsNum.setText(String.format("评价%s",response.getCommentnum()));

                    if (response.getContenturl() != null && !"".equals(response.getContenturl())) {
                        // contenturl is a path added to the end of the API web base address. A
                        // null or empty path leaves the WebView blank.
                        mWebView.loadUrl(API.API_BASE_WEB_ADDRESS.concat(response.getContenturl()));
                    }

                    if (response.getDiscountdesc() != null && response.getDiscountdesc().length() > 0) {
                        linearDiscount.setVisibility(View.VISIBLE);
                        discountDesc.setText(response.getDiscountdesc());
                    }else {
                        linearDiscount.setVisibility(View.GONE);
                    }

                    // Replaces the code from the intent with the server's code, which navToModule
                    // then uses to pick the booking screen.
                    HouseKeepingDetailActivity.this.code = response.getCode();
                    if (response.getName()!=null&&response.getName().length()>0){
                        getXTActionBar().setTitleText(response.getName());
                    }
                    floatingPrice = response.getFloatingprice();

                    linkPhone = response.getLinkphone();
                    // The call button is only ever made visible here, never hidden, and only when
                    // a phone number came back.
                    if (!TextUtils.isEmpty(linkPhone)){
                        callBottom.setVisibility(View.VISIBLE);
                    }
                    // Kept so that every booking screen opened by navToModule receives it.
                    platformType = response.getType();
                }
            }
        }));
    }

    private void initRefreshView(){
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh header on screen for at least 1000 ms, even when the response comes
        // back sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests mEvaluateList rather than the content view it is given, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mEvaluateList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestListRefreshData(HouseKeepingDetailActivity.this.rid,"first","15",1);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With no rows loaded yet, load-more ends with no more pages instead of asking for
                // page 2 before page 1 has arrived.
                if (mDetailResponseList.size() > 0) {
                    requestListRefreshData(HouseKeepingDetailActivity.this.rid,"load","15", currentPage);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.call_bottom:
                call(linkPhone);
                break;
            case R.id.order_bottom:
                navToModule();
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void navToModule() {
        // code is unknown until the detail request has answered
        if (code == null) {
            return;
        }
        // A code with no matching case does nothing. "normal" also passes floatingPrice,
        // "express_home" passes title and picture, and the other codes pass only name, rid, code
        // and platformType.
        switch (code) {
            case "normal":
                startActivity(HouseKeepingNormalActivity.getCallingIntent(this, name, rid, code, title, picture, platformType, floatingPrice));
                break;
            case "express_home":
                startActivity(ExpressHomeActivity.getCallingIntent(this, name, rid, code, title, picture, platformType));
                break;
            case "floor_wax":
                //木地板打蜡
                startActivity(FloorWaxActivity.getCallingIntent(this, name, rid, code, platformType));
                break;
            case "home_clean":
                //家庭整理
                startActivity(HomeCleanActivity.getCallingIntent(this, name, rid, code, platformType));
                break;
            case "vacancy_trust":
                //空置托管
                startActivity(VacancyTrustActivity.getCallingIntent(this, name, rid, code, platformType));
                break;
            case "depth_clean":
                //深度清洁
                startActivity(DepthCleanActivity.getCallingIntent(this, name, rid, code, platformType));
                break;
            case "filter_clean":
                //过滤网清洁
                startActivity(FilterCleanActivity.getCallingIntent(this, name, rid, code, platformType));
                break;
        }
    }

    /**
     * Binds one evaluation per row: avatar, nickname, time, text, star rating and an optional
     * reply. It reuses the row view passed in when there is one.
     */
    private class HouseKeepingDetailAdapter extends AdapterBase<HouseKeepingDetailListResponseEntity.HouseKeepingDetailListResponse> {

        private HouseKeepingDetailAdapter(List<HouseKeepingDetailListResponseEntity.HouseKeepingDetailListResponse> items, Context context) {
            super(items, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_house_keeping_detail_list_item,parent,false);
            }
            final HouseKeepingDetailListResponseEntity.HouseKeepingDetailListResponse response = getItem(position);

            ImageView headPhoto = (ImageView) obtainViewFromViewHolder(convertView,R.id.head_photo_img);
            TextView nickname = (TextView) obtainViewFromViewHolder(convertView,R.id.nickname_text);
            TextView titleTime = (TextView) obtainViewFromViewHolder(convertView,R.id.title_time);
            TextView editInput = (TextView) obtainViewFromViewHolder(convertView,R.id.edit_input);
            TextView replyText = (TextView) obtainViewFromViewHolder(convertView,R.id.reply_text);
            RatingBar ratingBar = (RatingBar) obtainViewFromViewHolder(convertView,R.id.ratingBar);

            AlbumDisplayUtils.displayAvatarAlbumFromCDN(headPhoto, response.getSheadphoto(), 40.0F);
            headPhoto.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an avatar opens that user's circle page, except when the
                            // evaluation was written by the signed-in user.
                            if (!response.getSuserid().equals(currentUser.getUid())) {
                                Intent intent = new Intent(HouseKeepingDetailActivity.this, CircleUserCenterActivity.class);
                                intent.putExtra("extra.uid", response.getSuserid());
                                intent.putExtra("extra.nickname", response.getSnickname());
                                startActivity(intent);
                            }
                        }
                    }
            );
            nickname.setText(response.getSnickname());
            // An empty time is shown as it is; any other value is reformatted with
            // StringUtils.getNewDate.
            if (TextUtils.isEmpty(response.getStime())){
                titleTime.setText(response.getStime());
            }else {
                titleTime.setText(StringUtils.getNewDate(response.getStime()));
            }
            editInput.setText(response.getSconent());

            ratingBar.setVisibility(View.VISIBLE);
            // An empty score shows zero stars. A non-empty score must parse as a float or binding
            // the row throws.
            float levelScore =  (!TextUtils.isEmpty(response.getLevelscore())) ?  Float.parseFloat(response.getLevelscore()) : 0.0f;
            ratingBar.setRating(levelScore);
            // Shows the rating as a display, so touching the stars cannot change it.
            ratingBar.setIsIndicator(true);

            // Each branch sets visibility explicitly, because a reused row could otherwise still
            // show the reply from an earlier evaluation.
            if (response.getReply()!=null&&response.getReply().length()>0){
                replyText.setVisibility(View.VISIBLE);
                replyText.setText(response.getReply());
            }else {
                replyText.setVisibility(View.GONE);
            }


            return convertView;
        }
    }

    /**
     * Puts the drill page id under "rid", the key onCreate reads. The code goes under "source",
     * which onCreate does not read.
     */
    @Override
    public Intent makeDrillIntent(String drillPagePID, String code) {
        Intent tmp = new Intent();
        tmp.putExtra("rid", drillPagePID);
        tmp.putExtra("source", code);
        return tmp;
    }
}
