/*
 * Shows a pending housekeeping order and lets the user resume paying for it. onCreate reads the
 * order parcelable and type from the intent. initView fills the views from the order and sets up
 * an empty coupon list. requestPayOrderDetail then fetches the detail by rid through
 * HouseKeepingDetailDataModel and fills in the coupon list, the picture and the per-channel paid
 * amounts. Tapping pay runs getHouseKeeping, which requests repayment for the order number and
 * gives the response to ThreePayView.NewPayData. EventBus coupon events update the displayed
 * total, a CancelPayEvent closes the screen, and the back arrow shows a prompt before leaving.
 */
package com.drarevia.property.activities.housekeeping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.pay.ThreePayView;
import com.drarevia.property.adapters.HouseKeepingCouponsPayDetailListAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.HouseKeepingHoldOrderResponseEntity;
import com.drarevia.property.entities.HouseKeepingPayToServiceResponseEntity;
import com.drarevia.property.entities.HouseKeepingServiceDetailResponseEntity;
import com.drarevia.property.entities.request.HouseKeepingRePayRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingServiceDetailRequestEntity;
import com.drarevia.property.events.CancelPayEvent;
import com.drarevia.property.models.housekeeping.HouseKeepingDetailDataModel;
import com.drarevia.property.network.GSonRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 家政订单待支付详情页
 **/

public class HouseKeepingPayDetailActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = HouseKeepingPayDetailActivity.class.getSimpleName();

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
    private RelativeLayout walletRl;
    private RelativeLayout aluPayRl;
    private RelativeLayout wechatRl;
    private TextView wechatMoney;
    private TextView alipayMoney;
    private TextView walletMoney;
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
    private String type;
    private String rid;
    private String voucherid;
    private String isUseCoupons;
    private String couponsTotal1;
    /**
     * Builds both network requests on this screen, the order detail and the repayment.
     */
    private HouseKeepingDetailDataModel dataModel = new HouseKeepingDetailDataModel();

    private RecyclerView mCouponsList;
    /**
     * Created in initView, and the detail response writes into it, so initView must run before
     * requestPayOrderDetail.
     */
    public HouseKeepingCouponsPayDetailListAdapter couponsListAdapter;
    private int couponsTo;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public static Intent getCallingIntent(Context context, HouseKeepingHoldOrderResponseEntity order, String type) {
        Intent callingIntent = new Intent(context, HouseKeepingPayDetailActivity.class);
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
        Bundle extras = getIntent().getExtras();
        // Intent extras take the place of the saved-state bundle, so the order always comes from
        // the launching intent when it has extras.
        if (extras != null) {
            savedInstanceState = extras;
        }
        if (savedInstanceState != null) {
            HouseKeepingHoldOrderResponseEntity order = savedInstanceState.getParcelable("order");
            if (order != null) {
                rid = order.getRid();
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
            }
            type = savedInstanceState.getString("type");
        }
        setXTContentView(R.layout.activity_house_keeping_pay_detail);
        initActionBar();
        initView();
        // Runs last because its response fills the adapter and views that initView has just
        // created.
        requestPayOrderDetail(rid);
    }

    private void getHouseKeeping(String orderno) {
        // The progress dialog is removed on an error or on a non-null response.
        showProgressDialog("请稍等...");
        HouseKeepingRePayRequestEntity entity = new HouseKeepingRePayRequestEntity();
        entity.setOrderno(orderno);
        // performRequest submits the request built by the model, and the result comes back through
        // the callback below.
        performRequest(dataModel.attemptRepayment(this, entity, new GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseKeepingPayToServiceResponseEntity entity) {
                if (entity != null) {
                    removeProgressDialog();
                    // Hands the server's repayment data to the pay view under the "housekeeping"
                    // channel tag, which then carries out the payment.
                    mGrtPayType.NewPayData(entity, "housekeeping");
                }
            }
        }));
    }

    private void requestPayOrderDetail(String rid) {
        // The loading view is replaced by the error view on failure or finished by
        // onLoadingComplete on a response.
        onShowLoadingView();
        HouseKeepingServiceDetailRequestEntity entity = new HouseKeepingServiceDetailRequestEntity();
        entity.setRid(rid);
        performRequest(dataModel.attemptPayOrderDetail(this, entity, new GSonRequest.Callback<HouseKeepingServiceDetailResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the error view with an empty reload action, plus the error message.
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {

                    }
                });
                showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseKeepingServiceDetailResponseEntity entity) {
                if (entity != null) {
                    couponsListAdapter.setNewData(entity.getUseVoucherList());
                    // The picture here comes from the detail response, not from the order extras,
                    // and is loaded only when the path is non-empty.
                    if (!TextUtils.isEmpty(entity.getHouseholdPicture())) {
                        String url = API.API_OSS_BASE_URL + entity.getHouseholdPicture();
                        ImageLoader.getInstance().displayImage(url, shopPhoto);
                    }
                    // Each pay item reveals its channel row: "wechatpay", "alipay" or
                    // "balancepay". Other types are ignored, and the amount is shown as received,
                    // for example "¥30" rather than "¥30.00".
                    for (HouseKeepingServiceDetailResponseEntity.PayItem payItem : entity.getPayList()) {
                        if (payItem.getType().equals("wechatpay")) {
                            wechatRl.setVisibility(View.VISIBLE);
                            wechatMoney.setText("¥" + payItem.getAmount());
                        } else if (payItem.getType().equals("alipay")) {
                            aluPayRl.setVisibility(View.VISIBLE);
                            alipayMoney.setText("¥" + payItem.getAmount());
                        } else if (payItem.getType().equals("balancepay")) {
                            walletRl.setVisibility(View.VISIBLE);
                            walletMoney.setText("¥" + payItem.getAmount());
                        }
                    }
                }
                // Runs even when the response entity is null, so the loading state always ends.
                onLoadingComplete();
            }
        }));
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
        mCouponsList = (RecyclerView) findViewById(R.id.rv_coupons);
        walletRl = (RelativeLayout) findViewById(R.id.relat_wallet);
        aluPayRl = (RelativeLayout) findViewById(R.id.rl_alipay);
        wechatRl = (RelativeLayout) findViewById(R.id.rl_wechat);
        payFor = (TextView) findViewById(R.id.pay_for);
        wechatMoney = (TextView) findViewById(R.id.wechat_money);
        alipayMoney = (TextView) findViewById(R.id.alipay_money);
        walletMoney = (TextView) findViewById(R.id.wallet_money);
        mGrtPayType = (ThreePayView) findViewById(R.id.pay_for_view);
        payFor.setOnClickListener(this);
        mCouponsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with an empty list until the detail response supplies the vouchers.
        couponsListAdapter = new HouseKeepingCouponsPayDetailListAdapter(new ArrayList<>(0));
        couponsListAdapter.bindToRecyclerView(mCouponsList);
        userName.setText(linkname);
        userPhone.setText(linkphone);
        userHouse.setText(housename);
        serviceTime.setText(householdtime);
        serviceContent.setText(householddesc);
        message.setText(remark);
        // Same two-decimal formatting as the other amounts, for example "12.5" becomes "¥12.50".
        littleMoney.setText(String.format("¥%s", decimalFormat.format(Double.parseDouble(amount))));
        allMoney.setText(String.format("¥%s", decimalFormat.format(Double.parseDouble(total))));
        // The discount row is shown only for a non-empty description, and only then is
        // discountamount parsed.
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
        // onStart can run several times, and EventBus rejects a duplicate registration, so
        // registration is checked first.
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
        // This is a lexicographic string comparison: "0.0" gives 0, "12.5" gives a positive result
        // and "0" gives a negative one.
        couponsTo = couponsTotal.compareTo("0.0");
        isUseCoupons = voucherid;
        // When the result is zero or below, the total is shown as ¥0.00 and couponsTotal1 is left
        // unchanged.
        if (couponsTo <= 0) {
            allMoney.setText(String.format("¥%s", decimalFormat.format(Double.parseDouble("0.0"))));
        } else {
            allMoney.setText(String.format("¥%s", decimalFormat.format(Double.parseDouble(couponsTotal))));
            couponsTotal1 = couponsTotal;
        }
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("待支付");
        // Instead of leaving at once, back opens a prompt. One of its actions finishes the screen
        // and the other only dismisses the dialog.
        getXTActionBar().setLeftOnClickListener((view) ->
                showPromptDialog("提示", "订单未完成，30分钟后订单会自动取消。\n" +
                        "您可以在我的服务中继续支付或者手动取消订单。\n" +
                        "（取消订单后订单锁定金额才可以继续使用）", "继续支付", "稍后支付",
                        sweetAlertDialog -> finish(), SweetAlertDialog::dismissWithAnimation));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_for:
                // The repayment request carries only the order number taken from the intent.
                getHouseKeeping(orderno);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }
}
