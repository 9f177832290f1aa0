/*
 * Shows the details of one housekeeping service order and lets the user rate the service if the
 * order has not been reviewed yet. onCreate reads the order id, looks up the views, and requests
 * the order detail. The detail response fills the views and chooses between a read-only display of
 * the existing review and the input view for writing one. postStar sends the new review with the
 * id taken from the last detail response, and on success it loads the detail again and sets
 * RESULT_OK.
 */
package com.drarevia.property.activities.housekeeping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.reply.WriteReplyStarView;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.HouseKeepingServiceDetailResponseEntity;
import com.drarevia.property.entities.request.HouseKeepingPostServiceRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingServiceDetailRequestEntity;
import com.drarevia.property.models.housekeeping.HouseKeepingDetailDataModel;
import com.drarevia.property.network.GSonRequest;

import java.text.DecimalFormat;

/**
 * Implementing WriteReplyStarListener lets the comment view call postStar on this activity once
 * initView has registered it.
 */
public class MyServiceDetailActivity extends XTActionBarActivity implements WriteReplyStarView.WriteReplyStarListener {

    private static final String TAG = MyServiceDetailActivity.class.getSimpleName();
    @Override
    public String setTag() {
        return TAG;
    }

    //用户名
    private TextView userName;
    //用户电话
    private TextView userPhone;
    //用户房间
    private TextView userHouse;
    //服务时间
    private TextView serviceTime;
    //服务内容
    private TextView serviceContent;
    //留言
    private TextView message;
    //总金额
    private TextView allMoney;
    //小计
    private TextView littleMoney;
    //优惠
    private TextView lessMoney;
    //优惠描述
    private TextView discountDesc;
    //订单编号
    private TextView orderNum;
    //支付方式
    private TextView payType;
    //支付时间
    private TextView payTime;
    //服务评价评分
    private RatingBar comStarLevel;

    private TextView titleTime;//评价成功时间

    private TextView replyText;//店家回复信息

    private RelativeLayout relatDiscount;

    /**
     * The same data model builds both the detail request and the review post request.
     */
    private HouseKeepingDetailDataModel dataModel = new HouseKeepingDetailDataModel();

    /**
     * The pattern always gives two decimal places, so 25 shows as "25.00" and 12.5 as "12.50".
     */
    DecimalFormat decimalFormat=new DecimalFormat("0.00");//格式化小数
    
    private TextView titleText;
    /**
     * rid comes from the launching bundle and is used to load or reload the detail.
     */
    private String rid;
    /**
     * thisRid stays null until a detail response with a body arrives, and it is the id that
     * postStar sends.
     */
    private String thisRid;
    private WriteReplyStarView commentView;
    private LinearLayout linerReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras take priority, and savedInstanceState is read only when there are no
        // extras; if both are null, rid stays null and the request is still sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            rid = bundle.getString("rid");
        }

        setXTContentView(R.layout.activity_my_service_detail);
        
        // initView runs after the layout is set so that its lookups can find the layout's views.
        initView();

        initActionBar();
        requestOrderDetail(rid);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("服务详情");
    }

    private void initView() {
        userName = (TextView) findViewById(R.id.user_name_text);
        userPhone = (TextView) findViewById(R.id.user_phone_text);
        userHouse = (TextView) findViewById(R.id.user_house_text);
        serviceTime = (TextView) findViewById(R.id.service_time);
        serviceContent = (TextView) findViewById(R.id.service_content);
        message = (TextView) findViewById(R.id.message_title_text);
        littleMoney = (TextView) findViewById(R.id.little_money);
        discountDesc = (TextView) findViewById(R.id.discount_desc);
        lessMoney = (TextView) findViewById(R.id.less_money);
        allMoney = (TextView) findViewById(R.id.all_money_text);
        orderNum = (TextView) findViewById(R.id.order_num);
        payType = (TextView) findViewById(R.id.pay_type);
        payTime = (TextView) findViewById(R.id.pay_time);
        comStarLevel = (RatingBar) findViewById(R.id.ratingBar1);
        titleTime = (TextView) findViewById(R.id.title_time);
        replyText = (TextView) findViewById(R.id.reply_text);
        relatDiscount = (RelativeLayout) findViewById(R.id.relat_discount);
        titleText = (TextView) findViewById(R.id.title_text1);
        linerReply = (LinearLayout) findViewById(R.id.linear_reply);

        commentView = (WriteReplyStarView) findViewById(R.id.comment_view);

        // Without this registration, a submitted review would never reach postStar.
        commentView.setListener(this);

    }

    private void requestOrderDetail(String rid) {

        // The loading view stays up until onLoadingComplete runs in onResponse.
        onShowLoadingView();
        HouseKeepingServiceDetailRequestEntity requestEntity = new HouseKeepingServiceDetailRequestEntity();
        requestEntity.setRid(rid);
        performRequest(dataModel.attemptOrderDetail(this, requestEntity, new GSonRequest.Callback<HouseKeepingServiceDetailResponseEntity>() {
            
            @Override
            public void onErrorResponse(VolleyError e) {
                // On failure, the error view and an error message are shown instead of the detail.
                onShowErrorView(e, new OnReloadListener() {
                    @Override
                    public void onReload() {

                    }
                });
                showErrorMsg(e);
            }

            @Override
            public void onResponse(HouseKeepingServiceDetailResponseEntity response) {
                if (response != null) {

                    thisRid = response.getRid();

                    userName.setText(response.getLinkname());
                    userPhone.setText(response.getLinkphone());
                    userHouse.setText(response.getHousename());
                    serviceTime.setText(response.getHouseholdtime());
                    serviceContent.setText(response.getHouseholddesc());
                    message.setText(response.getRemark());
                    // Money strings are parsed as doubles and then formatted, so an amount of "25"
                    // shows as "¥25.00"; a null or non-numeric value makes parseDouble throw.
                    littleMoney.setText("¥" + decimalFormat.format(Double.parseDouble(response.getAmount())));
                    // The discount row and its amount are shown only when there is a non-empty
                    // discount description; otherwise the row is hidden and discountamount is not
                    // parsed.
                    if (response.getDiscountdesc() != null && response.getDiscountdesc().length() > 0) {
                        relatDiscount.setVisibility(View.VISIBLE);
                        discountDesc.setText(response.getDiscountdesc());
                        lessMoney.setText("¥" + decimalFormat.format(Double.parseDouble(response.getDiscountamount())));
                    } else {
                        relatDiscount.setVisibility(View.GONE);
                    }
                    allMoney.setText("¥" + decimalFormat.format(Double.parseDouble(response.getTotal())));
                    orderNum.setText(response.getOrderno());
                    payType.setText(response.getPaytypestr());
                    payTime.setText(response.getPaytime());

                    // A value of "1" selects the read-only review display, and any other value
                    // shows the input view titled for service review.
                    if (response.getIscomment().equals("1")) {
                        commentView.setVisibility(View.GONE);
                        linerReply.setVisibility(View.VISIBLE);
                        // An empty score shows zero stars, and a score of "4" shows four stars.
                        float leverScore = 0;
                        if (!TextUtils.isEmpty(response.getLevelscore())) {
                            leverScore = Float.parseFloat(response.getLevelscore());
                        } else {
                            leverScore = 0;
                        }
                        comStarLevel.setRating(leverScore);
                        // Indicator mode makes the bar display-only, so the shown score cannot be
                        // changed.
                        comStarLevel.setIsIndicator(true);

                        titleTime.setText(response.getStime());
                        titleText.setText(response.getSconent());

                        // The merchant reply line is shown only when the reply text is non-empty.
                        if (response.getReply() != null && response.getReply().length() > 0) {
                            replyText.setVisibility(View.VISIBLE);
                            replyText.setText(response.getReply());
                        } else {
                            replyText.setVisibility(View.GONE);
                        }

                    } else {
                        commentView.setVisibility(View.VISIBLE);
                        linerReply.setVisibility(View.GONE);
                        commentView.setTitle("服务评价");
                    }

                }
                // This also runs when the response is null, so the loading view is cleared even if
                // no fields were filled.
                onLoadingComplete();
            }
        }));

    }

    @Override
    public void postStar(String content, int score) {
        showProgressDialog(R.string.gl_wait_msg);
        HouseKeepingPostServiceRequestEntity requestEntity = new HouseKeepingPostServiceRequestEntity();
        requestEntity.setContent(content);
        // The int score is sent as a string, so 4 becomes "4".
        requestEntity.setLevelscore(""+score);
        requestEntity.setRid(thisRid);
        performRequest(dataModel.attemptPostToService(this, requestEntity, new GSonRequest.Callback<HouseKeepingServiceDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // On failure, the dialog is removed and the input view stays visible so the user
                // can submit again.
                removeProgressDialog();
                showErrorMsg(e);
                commentView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(HouseKeepingServiceDetailResponseEntity response) {
                removeProgressDialog();

                // The input view is hidden at once, and the detail is reloaded with the original
                // rid so the page switches to the read-only review with its stored score.
                commentView.setVisibility(View.GONE);
                requestOrderDetail(rid);
                // RESULT_OK lets the calling screen know that a review was posted once this
                // activity finishes.
                setResult(RESULT_OK);
            }
        }));

    }
}
