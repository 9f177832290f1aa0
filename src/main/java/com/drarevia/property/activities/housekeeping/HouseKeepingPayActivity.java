/*
 * Shows a housekeeping order summary before payment and hands the actual payment to a
 * ThreePayView. onCreate copies the order parcelable and the "type" string from the launching
 * intent into string fields. initView then binds those fields to the views and primes the pay view
 * with the house id, order number, total, type and rid. An EventBus map event carrying
 * "couponsTotal" and "voucherid" replaces the displayed payable amount and records the coupon
 * state that onClick later uses to pick the amount passed to getHouseKeeping. A CancelPayEvent
 * closes the screen; the subscriber is registered in onStart and unregistered in onDestroy.
 */
package com.drarevia.property.activities.housekeeping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.pay.ThreePayView;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.HouseKeepingHoldOrderResponseEntity;
import com.drarevia.property.entities.request.HouseKeepingHoldOrderRequestEntity;
import com.drarevia.property.events.CancelPayEvent;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 支付页面
 */
public class HouseKeepingPayActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = HouseKeepingPayActivity.class.getSimpleName();

    private ThreePayView mGrtPayType;
    private TextView userName;
    private TextView userPhone;
    private TextView userHouse;
    private TextView payFor;
    private TextView serviceTime;
    private ImageView shopPhoto;
    private TextView serviceType;
    private TextView serviceContent;
    private TextView message;
    private TextView littleMoney;
    private TextView lessMoney;
    private TextView discountDesc;
    private TextView allMoney;
    private RelativeLayout relativeDiscount;

    private String orderno;
    private String linkname;
    private String linkphone;
    private String housename;
    private String householdtime;
    private String householddesc;
    private String amount;
    private String discountdesc;
    private String discountamount;
    private String total;
    private String remark;
    private String houseid;
    private String picture;
    private String title;
    private String rid;
    private HouseKeepingHoldOrderRequestEntity requestEntity;
    private String type;
    private String voucherid;
    private String isUseCoupons;
    private String couponsTotal1;
    private int couponsTo;
    /**
     * Every amount on screen goes through this pattern, so "12.5" is shown as "12.50" and "30" as
     * "30.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * The extra keys "order" and "type" must match the keys read back in onCreate.
     */
    public static Intent getCallingIntent(Context context, HouseKeepingHoldOrderResponseEntity order, String type) {
        Intent callingIntent = new Intent(context, HouseKeepingPayActivity.class);
        callingIntent.putExtra("order", order);
        callingIntent.putExtra("type", type);
        return callingIntent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the intent has extras they replace the saved-state bundle, so a recreated screen is
        // rebuilt from the launching intent rather than from saved state.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            savedInstanceState = extras;
        }
        if (savedInstanceState != null) {
            // If no order is present, every order field stays null, yet initView still parses
            // amount and total, so callers must always supply an order whose amount and total are
            // numeric strings.
            HouseKeepingHoldOrderResponseEntity order = savedInstanceState.getParcelable("order");
            if (order != null) {
                orderno = order.getOrderno();
                linkname = order.getLinkname();
                linkphone = order.getLinkphone();
                housename = order.getHousename();
                householdtime = order.getHouseholdtime();
                householddesc = order.getHouseholddesc();
                amount = order.getAmount();
                discountdesc = order.getDiscountdesc();
                discountamount = order.getDiscountamount();
                total = order.getTotal();
                remark = order.getRemark();
                houseid = order.getHouseid();
                picture = order.getPicture();
                title = order.getTitle();
                rid = order.getRid();
                requestEntity = order.getRequestEntity();
            }
            // Passed on to the pay view in initView; it is read even when no order was supplied.
            type = savedInstanceState.getString("type");
        }
        // The layout must be set before initActionBar and initView look up their views.
        setXTContentView(R.layout.activity_house_keeping_pay);
        initActionBar();
        initView();
    }

    private void initView() {
        userName = (TextView) findViewById(R.id.user_name_text);
        userPhone = (TextView) findViewById(R.id.user_phone_text);
        userHouse = (TextView) findViewById(R.id.user_house_text);
        serviceTime = (TextView) findViewById(R.id.service_time);
        shopPhoto = (ImageView) findViewById(R.id.shop_photo);
        serviceType = (TextView) findViewById(R.id.service_type);
        serviceContent = (TextView) findViewById(R.id.service_content);
        message = (TextView) findViewById(R.id.message_title_text);
        littleMoney = (TextView) findViewById(R.id.little_money);
        lessMoney = (TextView) findViewById(R.id.less_money);
        discountDesc = (TextView) findViewById(R.id.discount_desc);
        allMoney = (TextView) findViewById(R.id.all_money_text);
        relativeDiscount = (RelativeLayout) findViewById(R.id.relat_discount);
        payFor = (TextView) findViewById(R.id.pay_for);
        payFor.setOnClickListener(this);
        mGrtPayType = (ThreePayView) findViewById(R.id.pay_for_view);
        // The pay view receives the order values here, before any click, so onCreate must have
        // filled these fields first.
        mGrtPayType.doHouseKeepingPayView(houseid, orderno, total, type, rid);
        userName.setText(linkname);
        userPhone.setText(linkphone);
        userHouse.setText(housename);
        serviceTime.setText(householdtime);
        serviceType.setText(title);
        String url = API.API_OSS_BASE_URL + picture;
        ImageLoader.getInstance().displayImage(url, shopPhoto);
        serviceContent.setText(householddesc);
        message.setText(remark);
        // For example, an amount of "12.5" is shown as "¥12.50".
        littleMoney.setText(String.format("¥%s", decimalFormat.format(Double.parseDouble(amount))));
        allMoney.setText(String.format("¥%s", decimalFormat.format(Double.parseDouble(total))));
        // The discount row appears only for a non-empty description, and discountamount is parsed
        // only in that case.
        if (discountdesc != null && discountdesc.length() > 0) {
            relativeDiscount.setVisibility(View.VISIBLE);
            lessMoney.setText(String.format("¥%s", decimalFormat.format(Double.parseDouble(discountamount))));
            discountDesc.setText(discountdesc);
        } else {
            relativeDiscount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the screen becomes visible, and EventBus rejects a second
        // registration of the same subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //取消支付的eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCancelPay(CancelPayEvent event) {
        finish();
    }

    //选择优惠券后更新应付金额
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Map<String, String> message) {
        String couponsTotal = message.get("couponsTotal");
        voucherid = message.get("voucherid");
        // This is a string comparison, not a numeric one: "0.0" gives 0, "12.5" gives a positive
        // result because '1' sorts after '0', and "0" gives a negative result because it is a
        // shorter prefix.
        couponsTo = couponsTotal.compareTo("0.0");
        // A non-empty voucher id is what tells onClick to use the coupon amounts instead of the
        // order total.
        isUseCoupons = voucherid;
        // When the result is zero or below, the screen shows ¥0.00 and couponsTotal1 keeps
        // whatever value it held before.
        if (couponsTo <= 0) {
            allMoney.setText(String.format("¥%s", decimalFormat.format(Double.parseDouble("0.0"))));
        } else {
            allMoney.setText(String.format("¥%s", decimalFormat.format(Double.parseDouble(couponsTotal))));
            couponsTotal1 = couponsTotal;
        }
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("支付");
        // The back arrow closes the screen without any prompt.
        getXTActionBar().setLeftOnClickListener((view) -> this.finish());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_for:
                HouseKeepingHoldOrderRequestEntity entity = requestEntity;
                // If no coupon event with a voucher id has arrived, the original order total is
                // paid, together with whatever voucherid holds (null if no event came).
                if (TextUtils.isEmpty(isUseCoupons)) {
                    mGrtPayType.getHouseKeeping(voucherid, total, orderno, "housekeeping", entity);
                } else {
                    // The couponsTo value comes from the latest coupon event; a result of zero or
                    // below sends "0.0" as the amount.
                    if (couponsTo <= 0) {
                        mGrtPayType.getHouseKeeping(voucherid, "0.0", orderno, "housekeeping", entity);
                        return;
                    }
                    mGrtPayType.getHouseKeeping(voucherid, couponsTotal1, orderno, "housekeeping", entity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onStart, so the finished activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
