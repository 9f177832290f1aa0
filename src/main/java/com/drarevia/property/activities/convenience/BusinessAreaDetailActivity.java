/*
 * Shows one business-area venue: a header with a picture slider, address, hours, description,
 * phone and the venue's first activity, above a paged list of rated comments that the user can add
 * to. onCreate reads the venue id, then starts the detail request and the first comment request
 * together. The detail response fills the header and is stored in mDetail for the phone dialog.
 * Comment pages come in batches of COMMENT_NUMBERS through requestComment, whose state string
 * decides whether the list is replaced or appended and how mPage moves. Posting a comment through
 * the star view triggers a refresh of the comment list.
 */
package com.drarevia.property.activities.convenience;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.reply.WriteReplyStarView;
import com.drarevia.property.activities.live.LiveShopDetailActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.BusinessAreaCommentListResp;
import com.drarevia.property.entities.BusinessAreaDetailResponse;
import com.drarevia.property.entities.request.BusinessAreaCommentEntity;
import com.drarevia.property.entities.request.BusinessAreaSendCommentEntity;
import com.drarevia.property.models.convenience.ConvenienceModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商业街详情
 */

public class BusinessAreaDetailActivity extends XTActionBarActivity implements View.OnClickListener, WriteReplyStarView.WriteReplyStarListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Venue id taken from the "rid" extra; it is sent with the detail, comment list and
     * new-comment requests.
     */
    private String rid;
    private ConvenienceModel mDataModel = new ConvenienceModel();
    /**
     * Last detail response, or null until the detail request succeeds; the phone button reads the
     * numbers from it.
     */
    private BusinessAreaDetailResponse mDetail;

    private SliderLayout mSlider;
    private TextView tvTitle;
    private TextView tvDate;
    private ImageView ivPhoto;
    private TextView tvTime;
    private TextView tvCommName;
    private LinearLayout activityLayout;

    private RecyclerView mCommentList;//回复评论列表
    private WriteReplyStarView mWriteReplyStar;//回复星view
    private TextView tvAddress;
    private TextView tvBusinessTime;
    private TextView tvDescribe;
    private TextView tvCommentNum;
    private LinearLayout commentLayout;
    private ImageView ivCallNum;//联系电话
    private SwipeRefreshLayout refreshLayout;
    private BusinessAreaDetailAdapter mAdapter;

    /**
     * Page size for comment requests; a page with fewer rows than this is treated as the last
     * page.
     */
    private final static int COMMENT_NUMBERS = 15;
    /**
     * One-based number of the last comment page requested; requestComment resets it to 1 on a
     * first load or refresh and adds one on a load-more.
     */
    private int mPage = 1;

    /**
     * Builds the launch intent; the id goes under "rid", which is the key onCreate reads back.
     */
    public static Intent getCallingIntent(Context context, String rid) {
        Intent intent = new Intent(context, BusinessAreaDetailActivity.class);
        intent.putExtra("rid", rid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_businessarea_detail);
        // initView must run before initSlider, because mSlider is only assigned when initView
        // inflates the list header.
        initView();
        initSlider();
        rid = getIntent().getStringExtra("rid");
        // Detail and comment requests are started together, so the header and the list can fill in
        // either order.
        requestDetail();
        requestComment("first");
    }

    private void initView() {

        mCommentList = (RecyclerView) findViewById(R.id.comment_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(this);
        commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener(this);
        mWriteReplyStar = (WriteReplyStarView) findViewById(R.id.write_reply_star);
        mWriteReplyStar.setListener(this);
        // The header is inflated without a parent and then attached to the adapter, so it scrolls
        // together with the comments.
        View view = LayoutInflater.from(BusinessAreaDetailActivity.this).inflate(R.layout.view_businessarea_detail_header, null);
        //初始化头部控件
        tvAddress = view.findViewById(R.id.address_text);
        tvBusinessTime = view.findViewById(R.id.tv_business_time);
        tvDescribe = view.findViewById(R.id.describe_text);
        tvCommentNum = view.findViewById(R.id.comment_num_text);
        ivCallNum = view.findViewById(R.id.history_call_num);
        ivCallNum.setOnClickListener(this);
        mSlider = (SliderLayout) view.findViewById(R.id.slider);
        activityLayout = (LinearLayout) view.findViewById(R.id.layout_activity);
        tvTitle = (TextView) view.findViewById(R.id.community_notice_title);
        ivPhoto = (ImageView) view.findViewById(R.id.community_notice_photo);
        tvDate = (TextView) view.findViewById(R.id.community_notice_text);
        tvTime = (TextView) view.findViewById(R.id.time_text);
        tvCommName = (TextView) view.findViewById(R.id.comm_name);
        //设置评论listView
        mCommentList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BusinessAreaDetailAdapter(new ArrayList<>());
        mCommentList.setAdapter(mAdapter);
        mAdapter.addHeaderView(view);
        // Load-more is bound to the RecyclerView; it fires when the user scrolls to the end while
        // loading more is enabled.
        mAdapter.setOnLoadMoreListener(() -> {

            requestComment("load");
        }, mCommentList);

    }

    /**
     * Sets up only the slider's look and indicator colours; slides are added later, when the
     * detail response arrives.
     */
    private void initSlider() {
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator mIndicator = mSlider.getPagerIndicator();
        if (mIndicator != null) {
            mIndicator.setDefaultIndicatorColor(
                    getResources().getColor(R.color.indicator_selected),
                    getResources().getColor(R.color.indicator_unselected)
            );
        }
    }

    /**
     * 请求网络，评论
     */
    private void requestComment(String state) {
        // state is "first", "refresh" or "load". Only the first two show a blocking progress
        // dialog, because load-more already shows its own footer.
        if (!"load".equals(state)) {
            showProgressDialog(getString(R.string.gl_wait_msg), false);
        }
        final int prevPage = mPage;
        // Example: after pages 1 to 3 have loaded, a "load" asks for page 4, while "first" or
        // "refresh" asks for page 1 again.
        if ("load".equals(state)) mPage++;
        else mPage = 1;
        BusinessAreaCommentEntity entity = new BusinessAreaCommentEntity();
        entity.setRid(rid);
        entity.setPagenum(String.valueOf(mPage));
        entity.setRownum(String.valueOf(COMMENT_NUMBERS));
        performRequest(mDataModel.attemptBusinessAreaComment(this, entity, new GSonRequest.Callback<BusinessAreaCommentListResp>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Restores the page held before the request, so the next load-more retries the
                // same page and a failed refresh keeps the page of the rows still shown.
                mPage = prevPage;
                // Keeps the page at 1 or above after it is restored.
                if (mPage <= 1) mPage = 1;
                if ("load".equals(state)) mAdapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(BusinessAreaCommentListResp response) {
                refreshLayout.setRefreshing(false);
                removeProgressDialog();
                // The total comment count comes from the server's total, not from the number of
                // rows loaded so far.
                tvCommentNum.setText(response.getAllrownum());
                switch (state) {
                    case "first":
                    case "refresh":
                        mAdapter.setNewData(response.getList());
                        // Example: a refresh that returns 12 rows is below the page size of 15, so
                        // load-more is switched off; a full 15 turns it back on.
                        if (response.getList().size() < COMMENT_NUMBERS)
                            mAdapter.loadMoreEnd();
                        else mAdapter.setEnableLoadMore(true);
                        break;
                    case "load":
                        // Ends the current load-more footer before the new rows are appended; a
                        // short page then switches load-more off for good.
                        mAdapter.loadMoreComplete();
                        mAdapter.addData(response.getList());
                        if (response.getList().size() < COMMENT_NUMBERS)
                            mAdapter.loadMoreEnd();
                        break;

                }
            }
        }));
    }

    private void requestDetail() {
        // The loading view covers the screen until either callback calls onLoadingComplete.
        onShowLoadingView();
        performRequest(mDataModel.attemptBusinessAreaDetail(this, rid, new GSonRequest.Callback<BusinessAreaDetailResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(BusinessAreaDetailResponse response) {
                onLoadingComplete();
                if (response != null) {
                    mDetail = response;
                    getXTActionBar().setTitleText(response.getName());//设置标题
                    tvAddress.setText(String.format("地        址：%s", response.getAddress()));
                    //点击地址，进入地图
                    tvAddress.setOnClickListener(v -> {
                        String lon = response.getLon();//经度
                        String lat = response.getLat();//纬度
                        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                            Intent intent = new Intent(BusinessAreaDetailActivity.this, BaiduMapActivity.class);
                            intent.putExtra("latLng", lat + "," + lon);
                            intent.putExtra("name", response.getName());
                            intent.putExtra("address", response.getAddress());
                            startActivity(intent);
                        } else {
                            showToast("没有相关地址，请电话咨询！", Toast.LENGTH_LONG);
                        }
                    });
                    tvBusinessTime.setText(String.format("营业时间：%s", response.getHours()));
                    tvDescribe.setText(response.getContent());
                    // Picture paths are comma-separated and relative; each one is prefixed with
                    // the OSS base URL and becomes one slide.
                    if ((response.getPics() != null && response.getPics().split(",").length > 0)) {
                        for (String pic : response.getPics().split(",")) {
                            DefaultSliderView sliderView = new DefaultSliderView(BusinessAreaDetailActivity.this);
                            sliderView.image(API.API_OSS_BASE_URL + pic)
                                    .empty(R.drawable.default_banner_image)
                                    .error(R.drawable.default_banner_image)
                                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                            mSlider.addSlider(sliderView);
                        }
                    } else {
                        DefaultSliderView sliderView = new DefaultSliderView(BusinessAreaDetailActivity.this);
                        sliderView.image(R.drawable.default_banner_image)
                                .empty(R.drawable.default_banner_image)
                                .error(R.drawable.default_banner_image)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                        mSlider.addSlider(sliderView);
                        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                        mSlider.stopAutoCycle();
                    }
                    //活动
                    if (!response.getActivities().isEmpty()) {
                        activityLayout.setVisibility(View.VISIBLE);
                        final BusinessAreaDetailResponse.ActivitiesBean bean = response.getActivities().get(0);
                        tvTitle.setText(bean.getTitle());
                        tvTime.setVisibility(View.GONE);
                        tvCommName.setVisibility(View.GONE);
                        tvDate.setText(bean.getTime());
                        if (TextUtils.isEmpty(bean.getPic())) {
                            ivPhoto.setImageResource(R.drawable.default_banner_image);
                        } else {
                            String image = API.API_OSS_BASE_URL + bean.getPic();
                            ImageLoader.getInstance().displayImage(image, ivPhoto);
                        }
                        activityLayout.setOnClickListener(v -> {
                            Intent intent = new Intent(BusinessAreaDetailActivity.this, LiveShopDetailActivity.class);
                            // The application-wide live icon and live id are set before the shop
                            // detail screen opens, alongside the "rid" extra.
                            DrareViaApplication.getInstance().setLiveIcon("2");
                            DrareViaApplication.getInstance().setLiveId(bean.getRid());
                            intent.putExtra("rid", bean.getRid());
                            startActivity(intent);
                        });

                    } else {
                        activityLayout.setVisibility(View.GONE);
                    }

                }
            }
        }));
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_comment://点击评论，显示评论输入
                mWriteReplyStar.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                break;
            case R.id.history_call_num://联系电话
                // Before the detail has loaded, mDetail is null, so a null number is passed and
                // the dialog shows the no-phone prompt.
                showTelDialog(mDetail == null ? null : mDetail.getTel());
                break;
        }
    }

    private void showTelDialog(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, R.string.prompt_no_tel, Toast.LENGTH_SHORT).show();
            return;
        }
        // Several numbers may be stored in one comma-separated string; "123,456" gives two rows in
        // the dialog.
        final List<String> PHONE_LIST = Arrays.asList(phoneNumber.split("[,]"));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.row_telphone,
                R.id.phoneNumber, PHONE_LIST);
        ListHolder holderView = new ListHolder();
        // Tapping a row opens the dialer with that number already filled in, without placing the
        // call, and then closes the dialog. The footer's cancel button only closes it.
        final DialogPlus telDialog = DialogPlus.newDialog(this).setAdapter(adapter).setContentHolder(holderView)
                .setFooter(R.layout.row_cancel_view).setOnItemClickListener((DialogPlus dialog, Object item, View view, int position) -> {
                    String number = adapter.getItem(position);
                    if (!TextUtils.isEmpty(number)) {
                        Uri uri = Uri.parse("tel:" + number);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.DIAL");
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                }).create();
        View holder = telDialog.getHolderView();
        View cancel = holder.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(view -> telDialog.dismiss());
        telDialog.show();
    }

    @Override
    public void postStar(String content, int star) {
        // If the check returns true, nothing is posted and the input view stays open.
        if (ValidateUtil.validateUtil(this)) return;
        showProgressDialog();
        BusinessAreaSendCommentEntity entity = new BusinessAreaSendCommentEntity();
        entity.setRid(rid);
        entity.setScontent(content);
        entity.setScoring(String.valueOf(star));
        entity.setRuserid("-1");
        performRequest(mDataModel.attemptBusinessAreaSendComment(this, entity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                removeProgressDialog();
                // After a successful post, the comment list is reloaded from page 1 so that the
                // new comment and the new total appear, and the input view goes back to the
                // collapsed comment bar.
                requestComment("refresh");
                mWriteReplyStar.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // While the comment input is open, Back only closes it and shows the comment bar again; a
        // second Back leaves the screen.
        if (mWriteReplyStar.getVisibility() == View.VISIBLE) {
            mWriteReplyStar.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads only the comments, not the header detail.
        requestComment("refresh");
    }


    /**
     * Binds one comment row. It uses a shared list-item layout, with the floor number hidden and
     * the rating bar shown.
     */
    public class BusinessAreaDetailAdapter extends BaseQuickAdapter<BusinessAreaCommentListResp.ListBean, BaseViewHolder> {


        public BusinessAreaDetailAdapter(List<BusinessAreaCommentListResp.ListBean> list) {
            super(R.layout.view_circle_detail_list_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, BusinessAreaCommentListResp.ListBean item) {
            ImageView headPhoto = helper.getView(R.id.head_photo_img);
            TextView nickName = helper.getView(R.id.nickname_text);
            TextView time = helper.getView(R.id.title_time);
            TextView content = helper.getView(R.id.edit_input);
            TextView floorNum = helper.getView(R.id.floor_num);
            RatingBar ratingBar = helper.getView(R.id.ratingBar);
            ImageView ivOfficial = helper.getView(R.id.official_img);
            floorNum.setVisibility(View.GONE);

            AlbumDisplayUtils.displayAvatarAlbumFromCDN(headPhoto, item.getSheadphoto(),80);
            // The official badge is shown only when the flag is exactly "1"; an empty value or any
            // other value hides it.
            ivOfficial.setVisibility(TextUtils.isEmpty(item.getIsofficial()) || !item.getIsofficial().equals("1") ? View.GONE : View.VISIBLE);//是否是官方发言
            headPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            nickName.setText(item.getSnickname());

            // Times are reformatted only when present; an empty time is set as it is.
            if (!TextUtils.isEmpty(item.getStime())) {
                time.setText(StringUtils.getNewDate(item.getStime()));
            } else {
                time.setText(item.getStime());
            }
            if (!TextUtils.isEmpty(item.getRnickname())) {
                // For a reply, the text is "回复", two spaces, the nickname, ":", two spaces, then
                // the content. The span from 4 to length+7 colours the nickname, the colon and the
                // two spaces; for the name "Ann" it covers characters 4 to 10.
                String string = "回复" + "  " + item.getRnickname() + ":" + "  " + item.getScontent();
                SpannableStringBuilder builder = new SpannableStringBuilder(string);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
                builder.setSpan(blueSpan, 4, item.getRnickname().length() + 4 + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(builder);
            } else {
                content.setText(item.getScontent());
            }
            ratingBar.setVisibility(View.VISIBLE);
            // An empty score shows zero stars. Otherwise the score text is parsed as a float, for
            // example "4" becomes 4.0.
            ratingBar.setRating(!TextUtils.isEmpty(item.getScoring()) ? Float.parseFloat(item.getScoring()) : 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the slider's auto-cycling so that it does not keep running after the activity is
        // destroyed.
        mSlider.stopAutoCycle();
        super.onDestroy();
    }

    @Override
    public String setTag() {
        return null;
    }

}
