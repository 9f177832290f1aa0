/*
 * Shows the details of one rental or sale listing, fetched from the server by the id passed in the
 * launching intent. onCreate reads the id and optional title, builds the request params, binds the
 * views, and then calls getInfoDetail, whose callback fills the banner, HTML description,
 * attention count, follow label and type-specific fields. The follow, chat and attention-list
 * controls only act through onClick, and follow taps are ignored until a detail response has been
 * stored. Closing the screen posts an ActivityFinishEvent on the default EventBus.
 */
package com.drarevia.property.activities.rental;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.BannerHeightImageLoader;
import com.drarevia.property.entities.RentalAttendResponseEntity;
import com.drarevia.property.entities.RentalInfodetailResponsetEntity;
import com.drarevia.property.entities.request.RentalAttendRequestEntity;
import com.drarevia.property.entities.request.RentalInfodetailRequestEntity;
import com.drarevia.property.events.ActivityFinishEvent;
import com.drarevia.property.models.rental.RentalCenterModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.NoScrollWebView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 租售-详情
 */
public class RentalDetailsActivity extends XTActionBarActivity implements View.OnClickListener, OnBannerClickListener {

    private static final String      TAG                   = RentalDetailsActivity.class.getSimpleName();

    /**
     * Set from the detail response, where only "1" counts as followed, and flipped locally on each
     * follow tap without waiting for the server.
     */
    private boolean                  isattend              = true;

    /**
     * One request object is reused for every follow tap; onClick overwrites its rentalid and type
     * before each getAttend call.
     */
    private RentalAttendRequestEntity attendRequestEntity;

    private String                   rentalid;

    private String title = "详情";
    /**
     * 页面实体
     */
    private RentalCenterModel        mModel;
    /**
     * Stays null until a non-null detail response arrives, and onClick uses that null to ignore
     * follow taps before then.
     */
    private RentalInfodetailResponsetEntity responsetEntity;

    private RentalInfodetailRequestEntity params;

    private LinearLayout mRentalCenterLl, mRentalLeftLl, mRentalCarLl, mRentalBrokerLl;

    private NoScrollWebView mRentalDescWv;

    private ImageView mRentalDetailsPhotoIv;

    private TextView mRentalDetailsCode, mRentalDetailsMoney, mRentalDetailsValue, mRentalDetailsArea, mRentalDetailsPattern,
            mRentalDetailsHigh, mRentalDetailsNameTv, mRentalDetailsJobTv, mRentalDetailsValueTv, mRentalLeftTv, mRentalCenterTv, mRentalRightTv,mRentalBrokerDescTv,mMsgNum;

    private RelativeLayout mRentalRightLl;

    private int                      mHeight,mWidth;

    private Banner                mBanner;

    /**
     * Rebuilt on each detail response from the image list, and read again by OnBannerClick to open
     * the full-screen viewer.
     */
    private List<String>             banners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_rental_details);

        // getExtras() is dereferenced directly, so the launching intent must carry extras. The id
        // is sent with both the detail request and the contact request.
        rentalid = getIntent().getExtras().getString("rentalid");

        // The title extra is optional; when it is absent the default title set in the field
        // declaration is kept.
        if(getIntent().getExtras().getString("title") != null)
        {
            title =getIntent().getExtras().getString("title");
        }

        mModel = new RentalCenterModel();
        params = new RentalInfodetailRequestEntity();

        params.setRentalid(rentalid);

        mHeight = CommonUtils.dip2px(this, 60);
        mWidth = CommonUtils.dip2px(this, 70);

        // The action bar reads the title resolved above, and the views must be bound before
        // getInfoDetail because its callback writes into them.
        initActionBar();
        initView();
        getInfoDetail();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(title);
    }

    private void initView() {
        mBanner = (Banner) findViewById(R.id.banner);

        mRentalDetailsCode = (TextView) findViewById(R.id.rental_details_code);
        mRentalDetailsMoney = (TextView) findViewById(R.id.rental_details_money);
        mRentalDetailsValue = (TextView) findViewById(R.id.rental_details_value);
        mRentalDetailsArea = (TextView) findViewById(R.id.rental_details_area);
        mRentalDetailsPattern = (TextView) findViewById(R.id.rental_details_pattern);
        mRentalDetailsHigh = (TextView) findViewById(R.id.rental_details_high);
        mRentalCarLl = (LinearLayout) findViewById(R.id.rental_car_ll);
        mRentalBrokerLl = (LinearLayout) findViewById(R.id.layout_broker);

        mRentalDetailsPhotoIv = (ImageView) findViewById(R.id.iv_brokerimg);

        mRentalDetailsJobTv = (TextView) findViewById(R.id.rental_details_job_tv);
        mRentalDetailsNameTv = (TextView) findViewById(R.id.rental_details_name_tv);
        mRentalBrokerDescTv = (TextView) findViewById(R.id.tv_broker_desc);
        mRentalDetailsValueTv = (TextView) findViewById(R.id.rental_details_value_tv);

        mRentalLeftTv = (TextView) findViewById(R.id.rental_left_tv);
        mRentalLeftLl = (LinearLayout) findViewById(R.id.rental_left_ll);
        mRentalCenterTv = (TextView) findViewById(R.id.rental_center_tv);
        mRentalCenterLl = (LinearLayout) findViewById(R.id.rental_center_ll);
        mRentalRightTv = (TextView) findViewById(R.id.rental_right_tv);
        mRentalRightLl = (RelativeLayout) findViewById(R.id.rental_right_rl);

        mRentalDescWv = (NoScrollWebView) findViewById(R.id.rental_desc_tv);

        mBanner.setOnBannerClickListener(this);
        mRentalLeftLl.setOnClickListener(this);
        mRentalCenterLl.setOnClickListener(this);
        mRentalRightLl.setOnClickListener(this);

        attendRequestEntity = new RentalAttendRequestEntity();

        mMsgNum = (TextView) findViewById(R.id.msg_num);

    }

    public void getInfoDetail() {
        // Both callbacks hide the loading view, so it never stays on after a reply or an error.
        onShowLoadingView();
        performRequest(mModel.getInfodetailFromServer(this, params, new GSonRequest
                .Callback<RentalInfodetailResponsetEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onLoadingComplete();
            }

            @Override
            public void onResponse(RentalInfodetailResponsetEntity response) {
                onLoadingComplete();
                // A null response leaves every view unchanged and leaves responsetEntity null, so
                // follow taps are still ignored.
                if (response == null) {
                    return;
                }
                responsetEntity = response;
                banners = new ArrayList<>();
                for (RentalInfodetailResponsetEntity.ImglistBean imgList : response.getImglist()) {
                    banners.add(imgList.getRentalimg());
                }

                // With no images, a fixed background is chosen from the rental type: types
                // starting with "estate" get the estate image and all others get the parking
                // image.
                if(!banners.isEmpty())
                {

                    // Starts an auto-playing carousel that changes images every 3000 ms, using
                    // BannerHeightImageLoader to load each URL.
                    mBanner.setImages(banners)
                            .setBannerStyle(2)
                            .setImageLoader(new BannerHeightImageLoader())
                            .setIndicatorGravity(7)
                            .setDelayTime(3000)
                            .start();
                }else{
                    String type = response.getRentaltype();
                    mBanner.setBackgroundResource(type.startsWith("estate")?R.drawable.img_estate_rent_sell:R.drawable.img_parking_rent_sell);
                }

                // The description is wrapped by getHtmlData so embedded images are scaled to the
                // view width; the cache is cleared first so stale content is not reused.
                mRentalDescWv.clearCache(true);
                mRentalDescWv.loadDataWithBaseURL(null, getHtmlData(response.getRentaldesc()), "text/html","utf-8", null);
                mRentalDetailsValueTv.setText(response.getText());
                // The badge is hidden only for the exact string "0"; any other value, including an
                // empty one, is shown as text.
                if("0".equals(response.getAttentions())){
                    mMsgNum.setVisibility(View.GONE);
                }else{
                    mMsgNum.setVisibility(View.VISIBLE);
                    mMsgNum.setText(response.getAttentions());
                }
                if ("1".equals(response.getIsattend())) {

                    mRentalLeftTv.setText("已关注");
                    isattend = true;

                } else {
                    mRentalLeftTv.setText("关注");
                    isattend = false;

                }
                // Only the two estate types show the extra block with area, pattern and way. Area
                // gets a ㎡ suffix, so "85" becomes "85㎡", and an empty area shows "--".
                if ("estaterent".equals(response.getRentaltype()) || "estatesell".equals(response.getRentaltype())) {

                    mRentalCarLl.setVisibility(View.VISIBLE);
                    mRentalDetailsCode.setText(response.getRentalcode());

                    // An empty total price gives the unit-price text the same red 16sp style that
                    // every non-estate listing gets in the else branch.
                    if(TextUtils.isEmpty(response.getRentaltotalprice())){
                        mRentalDetailsValue.setTextColor(getResources().getColor(R.color.red_C24D53));
                        mRentalDetailsValue.setTextSize(16);
                    }
                    if(TextUtils.isEmpty(response.getRentalarea())){
                        mRentalDetailsArea.setText("--");
                    }else{
                        mRentalDetailsArea.setText(String.format("%s㎡", response.getRentalarea()));
                    }

                    mRentalDetailsPattern.setText(response.getRentalpattern());
                    mRentalDetailsHigh.setText(response.getRentalway());

                } else {
                    mRentalCarLl.setVisibility(View.GONE);
                    mRentalDetailsCode.setText(response.getRentalcode());
                    mRentalDetailsValue.setTextColor(getResources().getColor(R.color.red_C24D53));
                    mRentalDetailsValue.setTextSize(16);

                }

                // Both price lines are formatted by StringUtils.getRental, the first from type and
                // total price, the second from way and unit price.
                mRentalDetailsMoney.setText(StringUtils.getRental(response.getRentaltype(),response.getRentaltotalprice()));
                mRentalDetailsValue.setText(StringUtils.getRental(response.getRentalway(),response.getRentalprice()));

            }
        }));
    }

    /**
     * Sends whatever rentalid and type onClick last set. A successful reply only refreshes the
     * attention badge; the follow label was already changed by onClick.
     */
    public void getAttend() {
        showProgressDialog();
        performRequest(mModel.getAttendFromServer(this, attendRequestEntity, new GSonRequest
                .Callback<RentalAttendResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                removeProgressDialog();
            }

            @Override
            public void onResponse(RentalAttendResponseEntity response) {
                removeProgressDialog();
                if(response.getAttentions().equals("0")){
                    mMsgNum.setVisibility(View.GONE);
                }else{
                    mMsgNum.setVisibility(View.VISIBLE);
                    mMsgNum.setText(response.getAttentions());
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rental_left_ll:
                if (responsetEntity == null) {
                    break;
                }
                // The label, flag and toast change at once, before the request finishes, and they
                // are not rolled back if it fails. The type is "N" to unfollow and "Y" to follow,
                // and it is set before getAttend because the request is built from this entity
                // inside that call.
                if (isattend) {
                    attendRequestEntity.setRentalid(responsetEntity.getRentalid());
                    attendRequestEntity.setType("N");
                    getAttend();
                    isattend = false;
                    mRentalLeftTv.setText("关注");
                    showToast("取消关注", Toast.LENGTH_SHORT);

                } else {
                    attendRequestEntity.setRentalid(responsetEntity.getRentalid());
                    attendRequestEntity.setType("Y");
                    getAttend();
                    isattend = true;
                    mRentalLeftTv.setText("已关注");
                    showToast("关注成功", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.rental_center_ll:
                //聊一聊
                contactMe();
                break;
            case R.id.rental_right_rl:
                // Opens the attention list with no extras.
                startActivity(RentalAttentionActivity.class,null);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        ArrayList<String> imgArray = new ArrayList<>();
        for (String img : banners) {
            imgArray.add(img);
        }
        // The clicked position is lowered by one before it is used as the viewer's start index, so
        // position 1 opens image 0.
        startActivity(ViewPagerActivity.makeShowRemoteIntent(this, imgArray, position - 1));
    }

    /**
     * 点击聊一聊
     */
    private void contactMe() {
        // Uses the id from the intent rather than the one in the response, so this works even
        // before the detail request has returned.
        showProgressDialog();
        performRequest(mModel.attemptContactMe(this, this.rentalid, new GSonRequest
                .Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(Object response) {
                removeProgressDialog();
                showToast("发送成功，已通知发布业主与您联系！",Toast.LENGTH_SHORT);
            }
        }));
    }

    private String getHtmlData(String bodyHTML) {
        // For example, "<p>a</p>" becomes a full HTML page whose style rule limits every img to
        // the page width while keeping its aspect ratio.
        return "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body>" + bodyHTML + "</body></html>";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscribers to ActivityFinishEvent are notified after this screen's own teardown has
        // run.
        EventBus.getDefault().post(new ActivityFinishEvent());
    }
}
