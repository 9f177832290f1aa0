/*
 * Lets the user split a payment between a wallet balance, a property voucher balance or
 * housekeeping coupons and one of Alipay or WeChat, keeps a tip line showing the split, then
 * submits the order and starts the matching payment SDK. A caller first runs one of the do…View
 * methods, which fetch balances and channels from the server and wire checkbox and radio listeners
 * that update the shared choice flags, isEnough and newCouponsTotal. A later get… call turns those
 * flags into pingPayList, confirms with a dialog, posts the order and passes the reply to
 * NewPayData. SDK results come back through the static mHandler, WXResult and sendResult.
 */
package com.drarevia.property.activities.common.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.live.LivePayForResultsActivity;
import com.drarevia.property.activities.maintenance_fee.PayResult;
import com.drarevia.property.activities.mine.WalletRechargeActivity;
import com.drarevia.property.adapters.HouseKeepingCouponsPayListAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.HouseKeepingPayDataResponseEntity;
import com.drarevia.property.entities.HouseKeepingPayToServiceResponseEntity;
import com.drarevia.property.entities.PayEntity;
import com.drarevia.property.entities.PayPreEntity;
import com.drarevia.property.entities.PayResponseEntity;
import com.drarevia.property.entities.request.FitmentGoBuyRequest;
import com.drarevia.property.entities.request.GetPayParamHouseRequestEntity;
import com.drarevia.property.entities.request.Goodslist;
import com.drarevia.property.entities.request.HouseKeepingHoldOrderRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingPayToServiceRequestEntity;
import com.drarevia.property.entities.request.HousekeepingToPayRequestEntity;
import com.drarevia.property.entities.request.KindsTypeEntity;
import com.drarevia.property.entities.request.PayPropertyEntity;
import com.drarevia.property.entities.request.PayRepairEntity;
import com.drarevia.property.entities.request.PayShopEntity;
import com.drarevia.property.entities.request.PayShopMoreEntity;
import com.drarevia.property.events.CancelPayEvent;
import com.drarevia.property.models.assess.AssessPageDataModel;
import com.drarevia.property.models.housekeeping.HouseKeepingDetailDataModel;
import com.drarevia.property.models.live.LiveFragmentHotModel;
import com.drarevia.property.models.pay.PayDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.Arith;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 三种支付方式选择view
 */
public class ThreePayView extends LinearLayout implements View.OnClickListener {

    PayReq req;
    /**
     * WeChat API handle created in the constructor with a null app id; the pay paths call
     * registerApp with the app id from the server reply on this same instance just before sendReq,
     * so the id is in place by the time a request goes out.
     */
    final IWXAPI msgApi;
    private String discountMoney;
    private LinearLayout mPayTypeList;
    private String payCounts;
    /**
     * Set to true only in requestDataFromService when the server's channel list contains "alipay",
     * and never set back to false, so a later call on the same view keeps channels found earlier.
     */
    private boolean isAliPay;  //支付宝
    private KindsTypeEntity kindsTypeEntity;
    private boolean isWeChatPay;  //微信支付
    /**
     * Formats amounts with exactly two decimals, e.g. 12.5 becomes "12.50" and 70 becomes "70.00";
     * every tip line and most pay-list amounts pass through it.
     */
    DecimalFormat decimalFormat;//格式化小数
    public String couponsTotal;
    public String wechatpay = "N";//微信支付
    public String alipay = "N";//支付宝
    /**
     * When non-empty, changeTips, changeTips2, changeTips3 and changeTotal use this text in place
     * of the total they were given, so a caller can override the displayed amount after the view
     * is built.
     */
    public String totalChange;
    private String walletMoney;
    private RecyclerView mCouponsList;
    private RelativeLayout relatWallet;

    public String getTotalChange() {
        return totalChange;
    }

    public void setTotalChange(String totalChange) {
        this.totalChange = totalChange;
    }

    /**
     * Running housekeeping total after selected coupons, kept as decimal text.
     * requestDataFromService seeds it with the full total; selecting a coupon subtracts its price
     * and deselecting adds it back, so the value can drop below zero, e.g. "20" minus a 30 coupon
     * gives "-10.0".
     */
    public String newCouponsTotal;
    /**
     * Container of the Alipay/WeChat radio row; hidden when the wallet or voucher alone is judged
     * enough, and shown again when that box is unticked.
     */
    private LinearLayout payTypeLL;
    /**
     * Total that attemptPayParamList compares with the wallet balance; filled by changeTotal just
     * before that comparison.
     */
    private String shopTotal;
    /**
     * These four flags record which optional rows the server allowed; the tip methods branch on
     * them first, before looking at what the user ticked.
     */
    private Boolean walletIsVisibility = false;
    private Boolean discountVisibility = false;
    private Boolean aliPayIsVisibility = false;
    private Boolean weChatIsVisibility = false;

    public Boolean getWalletIsVisibility() {
        return walletIsVisibility;
    }

    public void setWalletIsVisibility(Boolean walletIsVisibility) {
        this.walletIsVisibility = walletIsVisibility;
    }

    public Boolean getDiscountVisibility() {
        return discountVisibility;
    }

    public void setDiscountVisibility(Boolean discountVisibility) {
        this.discountVisibility = discountVisibility;
    }

    public Boolean getAliPayIsVisibility() {
        return aliPayIsVisibility;
    }

    public void setAliPayIsVisibility(Boolean aliPayIsVisibility) {
        this.aliPayIsVisibility = aliPayIsVisibility;
    }

    public Boolean getWeChatIsVisibility() {
        return weChatIsVisibility;
    }

    public void setWeChatIsVisibility(Boolean weChatIsVisibility) {
        this.weChatIsVisibility = weChatIsVisibility;
    }

    /**
     * Current selection state read by every tip method and by checkData, checkData2 and
     * checkDataDiscount. The radio listeners set one of Alipay or WeChat to true and the other to
     * false; the wallet and voucher listeners clear both when a balance alone covers the total.
     */
    private Boolean walletIsChoose = false;
    private Boolean discountIsChoose = false;
    private Boolean aliPayIsChoose = false;
    private Boolean weChatIsChoose = false;

    public Boolean getWalletIsChoose() {
        return walletIsChoose;
    }

    public void setWalletIsChoose(Boolean walletIsChoose) {
        this.walletIsChoose = walletIsChoose;
    }

    public Boolean getDiscountIsChoose() {
        return discountIsChoose;
    }

    public void setDiscountIsChoose(Boolean discountIsChoose) {
        this.discountIsChoose = discountIsChoose;
    }

    public Boolean getAliPayIsChoose() {
        return aliPayIsChoose;
    }

    public void setAliPayIsChoose(Boolean aliPayIsChoose) {
        this.aliPayIsChoose = aliPayIsChoose;
    }

    public Boolean getWeChatIsChoose() {
        return weChatIsChoose;
    }

    public void setWeChatIsChoose(Boolean weChatIsChoose) {
        this.weChatIsChoose = weChatIsChoose;
    }

    public String getWalletMoney() {
        return walletMoney;
    }

    public void setWalletMoney(String walletMoney) {
        this.walletMoney = walletMoney;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    private TextView moneyWallet;
    private TextView moneyDiscount;
    private RelativeLayout relatDiscount;
    private PayPropertyEntity propertyEntity;
    private PayShopEntity shopEntity;
    private PayShopMoreEntity shopMoreEntity;
    private PayRepairEntity repairEntity;
    /**
     * Set only by doBountyView; when true, the tip methods hide payTips in their branches without
     * a wallet row instead of showing an amount.
     */
    private Boolean bountyAssess = false;//是否为打赏评价

    private CheckBox checkWallet;
    private CheckBox discountWallet;

    private TextView payTips;

    private ThreePayListener listener;

    private List<HouseKeepingPayDataResponseEntity.voucherList> voucherlist;

    /**
     * Its items carry an ischeck flag that the click handler in initialize toggles; the tip
     * methods scan the items and switch to newCouponsTotal as soon as one is checked.
     */
    public HouseKeepingCouponsPayListAdapter couponsListAdapter; // 优惠券adapter

    /**
     * Rids of the selected coupons, added on select and removed on deselect, so it stays in step
     * with the items' ischeck flags.
     */
    public List<String> voucherids = new ArrayList<>();

    //提交给服务器的支付方式列表
    List<HouseKeepingPayToServiceRequestEntity.PayList> pingPayList = new ArrayList<>();

    //钱包或抵扣券是否足够支付全部金额
    private Boolean isEnough = false;

    public void setListener(ThreePayListener listener) {
        this.listener = listener;
    }

    /**
     * Shop entry point: loads wallet data for the order, passing usewallet through to the server,
     * then builds the wallet checkbox listener and the radio row.
     */
    public void doShopView(String houseId, String orderno, String total, String usewallet) {
        attemptPayParamList(houseId, orderno, total, usewallet);
    }

    /**
     * Repair entry point: same flow as the shop path without the usewallet parameter.
     */
    public void doRepairView(String houseId, String orderno, String total) {
        attemptPayParamList1(houseId, orderno, total);
    }

    /**
     * Property-fee entry point: discountmoney is the voucher-payable part of the total and
     * decides, together with the server's deduct balance, whether the voucher row appears.
     */
    public void doPayView(String houseId, String orderno, String total, String discountmoney) {
        attemptPayParamList2(houseId, orderno, total, discountmoney);
    }

    /**
     * Reward path with no server call. The flags are set before displayPayListView because its
     * changeTips call reads them: with the wallet hidden and Alipay chosen, changeTips reaches the
     * bountyAssess branch and keeps the tip hidden.
     */
    public void doBountyView(String total) { //打赏
        relatWallet.setVisibility(View.GONE);
        payTips.setVisibility(View.GONE);
        bountyAssess = true;
        setWalletIsVisibility(false);
        displayPayListView(total);
    }

    // 点击事件 暂时没用
    @Override
    public void onClick(View v) {
    }

    /**
     * Housekeeping entry point: loads coupons, payment channels and wallet data; this is the only
     * path that fills the coupon list and seeds newCouponsTotal.
     */
    public void doHouseKeepingPayView(String houseId, String orderno, String total, String channeltype, String
            voucherid) {
        requestDataFromService(houseId, orderno, total, channeltype, voucherid);
    }

    private String mTotal;

    /**
     * All setup happens here; the other two constructors chain into it. Storing into the static
     * mContext means the most recently built view supplies the Activity that the static handler,
     * dialogs and SDK calls use.
     */
    public ThreePayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates the layout with this view as parent, so the findViewById calls in initialize
        // find the children.
        LayoutInflater.from(context).inflate(R.layout.three_pay_view, this);
        msgApi = WXAPIFactory.createWXAPI(context, null);
        initialize();
    }

    public ThreePayView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ThreePayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 拼接选中的优惠券id
     */
    private String getVoucherIdList() {
        // Joins the selected coupon ids with commas, e.g. ["a","b"] becomes "a,b"; an empty
        // selection yields "".
        StringBuilder voucherStr = new StringBuilder();
        for (String str : voucherids) {
            voucherStr.append(str).append(",");//分割voucherId
        }
        // Without this guard an empty builder would have deleteCharAt called at index -1 and
        // throw.
        if (voucherStr.length() > 0) {
            voucherStr.deleteCharAt(voucherStr.length() - 1); //删除末尾逗号
        }
        return voucherStr.toString();
    }

    /**
     * 初始化view
     */
    private void initialize() {
        mContext = getContext();
        // Created before any tip method can run, since every one of them formats amounts with it.
        decimalFormat = new DecimalFormat("0.00");
        mPayTypeList = ((LinearLayout) findViewById(R.id.pay_type_list));
        payTips = ((TextView) findViewById(R.id.pay_tips));

        relatWallet = ((RelativeLayout) findViewById(R.id.relat_wallet));
        relatDiscount = ((RelativeLayout) findViewById(R.id.rr_discount));
        checkWallet = ((CheckBox) findViewById(R.id.check));
        discountWallet = ((CheckBox) findViewById(R.id.check_discount));
        moneyWallet = ((TextView) findViewById(R.id.wallet_money));
        moneyDiscount = ((TextView) findViewById(R.id.discount_money));
        payTypeLL = ((LinearLayout) findViewById(R.id.pay_type_list_layout));


        // The coupon list starts empty; requestDataFromService fills it with setNewData once the
        // server replies.
        mCouponsList = ((RecyclerView) findViewById(R.id.rv_coupons));
        mCouponsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        couponsListAdapter = new HouseKeepingCouponsPayListAdapter(new ArrayList<>(0));
        couponsListAdapter.bindToRecyclerView(mCouponsList);
        // Each tap toggles one coupon, keeps voucherids and newCouponsTotal in step, publishes the
        // new state and refreshes the tip line.
        couponsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                HouseKeepingPayDataResponseEntity.voucherList entity = (HouseKeepingPayDataResponseEntity.voucherList)
                        adapter.getItem
                                (position);
                // The item's state before the tap decides the direction: checked means deselect
                // and add the price back, unchecked means select and subtract it.
                if (couponsListAdapter.getItem(position).getIscheck()) {  //判断点击的item是否被选中
                    voucherids.remove(entity.getRid());  //如果被选中,则移除被选中的item
                    couponsListAdapter.getItem(position).setIscheck(false);
                    couponsListAdapter.notifyDataSetChanged();

                    // Deselect adds the price back with BigDecimal, e.g. "70.0" plus "30" gives
                    // 100.0, stored as "100.0" through doubleValue.
                    BigDecimal totle = new BigDecimal(newCouponsTotal);
                    BigDecimal entlitPrice = new BigDecimal(entity.getPrice());
                    newCouponsTotal = String.valueOf(totle.add(entlitPrice).doubleValue());

                    // Posted sticky so a subscriber that registers later still gets the latest
                    // coupon total and joined id list; EventBus keeps one sticky event per class,
                    // so each post replaces the previous map.
                    Map<String, String> map = new HashMap<>();
                    map.put("couponsTotal", newCouponsTotal);
                    map.put("voucherid", getVoucherIdList());
                    EventBus.getDefault().postSticky(map);  //发送优惠券Id和新total

                    // Whatever the sign of the new total, the tip is refreshed by payment choice;
                    // changeTips2 itself shows 0.00 where a coupon total at or below zero applies.
                    if (newCouponsTotal.compareTo("0.0") <= 0) {  //如果选完优惠券后,新的总价<=0
                        // With a payment method chosen, changeTips2 rebuilds the tip from
                        // newCouponsTotal; on the reward path the tip stays hidden.
                        if (getWeChatIsChoose()) {  //如果微信选中,则更改文字显示
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                changeTips2(newCouponsTotal);
                            }
                        } else if (getAliPayIsChoose()) { //如果支付宝选中,则更改文字显示
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                changeTips2(newCouponsTotal);
                            }
                        } else {  //如果微信 支付宝 都没被选中
                            // With neither Alipay nor WeChat chosen the tip asks the user to pick
                            // a payment method instead of showing an amount.
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                payTips.setVisibility(View.VISIBLE);
                                payTips.setText("请选择一种可用的支付方式");//提示选择支付方式
                            }
                        }
                    } else {//如果新的总价>0
                        if (getWeChatIsChoose()) {
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                changeTips2(newCouponsTotal);
                            }
                        } else if (getAliPayIsChoose()) {
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                changeTips2(newCouponsTotal);
                            }
                        } else {
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                payTips.setVisibility(View.VISIBLE);
                                payTips.setText("请选择一种可用的支付方式");
                            }
                        }
                    }
                } else {  //如果没被选中
                    // Selecting a coupon records its rid before the total is reduced, so the map
                    // posted below carries both changes together.
                    voucherids.add(entity.getRid());
                    couponsListAdapter.getItem(position).setIscheck(true);
                    couponsListAdapter.notifyDataSetChanged();

                    // Subtraction can pass zero, e.g. "20" minus "30" gives "-10.0"; the tip
                    // methods then display 0.00 rather than a negative amount.
                    BigDecimal totle = new BigDecimal(newCouponsTotal);
                    BigDecimal entlitPrice = new BigDecimal(entity.getPrice());
                    newCouponsTotal = String.valueOf(totle.subtract(entlitPrice).doubleValue());

                    Map<String, String> map = new HashMap<>();
                    map.put("couponsTotal", newCouponsTotal);
                    map.put("voucherid", getVoucherIdList());
                    // Same sticky publish as on deselect, so subscribers always see the total and
                    // id list of the latest tap.
                    EventBus.getDefault().postSticky(map);

                    if (newCouponsTotal.compareTo("0.0") <= 0) {
                        if (getWeChatIsChoose()) {
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                changeTips2(newCouponsTotal);
                            }
                        } else if (getAliPayIsChoose()) {
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                changeTips2(newCouponsTotal);
                            }
                        } else {
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                payTips.setVisibility(View.VISIBLE);
                                payTips.setText("请选择一种可用的支付方式");
                            }
                        }

                    } else {
                        if (getWeChatIsChoose()) {
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                changeTips2(newCouponsTotal);
                            }
                        } else if (getAliPayIsChoose()) {
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                changeTips2(newCouponsTotal);
                            }
                        } else {
                            if (bountyAssess) {
                                payTips.setVisibility(View.GONE);
                            } else {
                                payTips.setVisibility(View.VISIBLE);
                                payTips.setText("请选择一种可用的支付方式");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取 物业 报修或者商圈获取信息的接口数据
     **/
    private void attemptPayParamList(String houseId, String orderNo, String total, String useWallet) {
        ((XTActionBarActivity) getContext()).onShowLoadingView();
        // Shop path: asks the server for wallet availability and balance for this house and order.
        // The request is queued by performRequest at the end; both callbacks end the loading view
        // before acting.
        LiveFragmentHotModel model = new LiveFragmentHotModel();
        GetPayParamHouseRequestEntity requestEntity = new GetPayParamHouseRequestEntity();
        requestEntity.setHouseid(houseId);
        requestEntity.setOrderno(orderNo);
        requestEntity.setUsewallet(useWallet);
        Request request = model.attemptPayParamList(getContext(), requestEntity, new GSonRequest.Callback<HouseKeepingPayDataResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((XTActionBarActivity) getContext()).onLoadingComplete();
                ((XTActionBarActivity) getContext()).showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseKeepingPayDataResponseEntity response) {
                if (response != null) {
                    ((XTActionBarActivity) getContext()).onLoadingComplete();
                    // The channel list does not decide the offered buttons on this path;
                    // displayPayListView below always offers both Alipay and WeChat.
                    if (response.getChannellist() != null) {
                        response.getChannellist().size();
                    }
                    //判断钱包是否显示
                    if (response.getUsewallet().equals("1")) {  //如果钱包是显示的
                        relatWallet.setVisibility(View.VISIBLE);   //“钱包”的每一项可见
                        // Shows the balance text as given, e.g. "25.00" becomes "¥25.00".
                        moneyWallet.setText(String.format("¥%s", response.getWalletbalance()));
                        setWalletMoney(response.getWalletbalance());
                        setWalletIsVisibility(true);

                        // Installing a listener replaces any earlier one, so repeated loads do not
                        // stack wallet handlers.
                        checkWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // A zero balance refuses the tick and leaves walletIsChoose
                                // untouched, so checkData never sees the wallet chosen with
                                // nothing in it.
                                if (Double.parseDouble(getWalletMoney()) == 0) {  //如果钱包余额为0
                                    checkWallet.setChecked(false);  //则将钱包这一项的“radio是否选中状态”设定为未选中
                                    Toast.makeText(getContext(), "钱包余额不足，请选择其它支付方式", Toast.LENGTH_SHORT).show();
                                } else {  //如果钱包余额不为0
                                    if (isChecked) {  //如果钱包“radio的状态”选中
                                        // changeTotal must run before the comparison below, since
                                        // it fills shopTotal from totalChange or from total.
                                        changeTotal(total);  //改变钱包显示的总价
                                        setWalletIsChoose(true);  //设定钱包“radio的状态”为选中
                                        // Example: wallet "50" against shopTotal "40" makes
                                        // isEnough true and the wallet pays alone; wallet "30"
                                        // leaves isEnough false and the wallet is split with the
                                        // chosen method.
                                        if (Double.parseDouble(getWalletMoney()) >= Double.parseDouble(shopTotal)) {  //如果钱包余额>= 钱包的总价
                                            isEnough = true;  //设定钱包足够的flag为true
                                            // The old row is dropped and displayPayListView adds a
                                            // fresh one with Alipay ticked; the two setters after
                                            // it then clear both flags, so they must run after
                                            // that call or Alipay would stay chosen beside the
                                            // wallet.
                                            mPayTypeList.removeAllViews();
                                            payTypeLL.setVisibility(View.GONE);  //第二、三种支付方式的控件隐藏
                                            displayPayListView(total);
                                            setAliPayIsChoose(false);
                                            setWeChatIsChoose(false);
                                        } else {  //如果钱包余额< 钱包的总价
                                            // The radio row stays visible and the current
                                            // Alipay/WeChat choice is kept, so checkData builds a
                                            // wallet-plus-method split.
                                            isEnough = false;
                                        }
                                    } else {  //如果钱包“radio的状态”未选中
                                        // On untick the row comes back; if WeChat was not chosen
                                        // Alipay becomes chosen, matching the freshly built row
                                        // where Alipay is ticked.
                                        setWalletIsChoose(false);
                                        payTypeLL.setVisibility(View.VISIBLE);
                                        isEnough = false;
                                        aliPayIsChoose = !weChatIsChoose;
                                    }
                                    // Refreshes the tip with the state just set; it runs for both
                                    // tick and untick but not when a zero balance refused the
                                    // tick.
                                    changeTips(total);
                                }
                            }
                        });
                    } else {  //如果钱包是不显示的
                        // Hiding the row also marks the wallet invisible, so the tip methods take
                        // their non-wallet branches.
                        relatWallet.setVisibility(View.GONE);  //“钱包”的每一项消失
                        setWalletIsVisibility(false);
                    }
                    // Adds the radio row after every successful reply, whether or not the wallet
                    // row is shown.
                    displayPayListView(total);
                }
            }
        });
        ((XTActionBarActivity) getContext()).performRequest(request);
    }

    /**
     * 获取物业报修获取信息的接口数据
     **/
    private void attemptPayParamList1(String houseId, String orderNo, String total) {
        ((XTActionBarActivity) getContext()).onShowLoadingView();
        // Repair path: same as the shop load, but the wallet test below compares with the raw
        // total, so totalChange does not affect whether the wallet counts as enough.
        LiveFragmentHotModel model = new LiveFragmentHotModel();
        GetPayParamHouseRequestEntity requestEntity = new GetPayParamHouseRequestEntity();
        requestEntity.setOrderno(orderNo);
        requestEntity.setHouseid(houseId);
        Request request = model.attemptPayParamList1(getContext(), requestEntity, new GSonRequest.Callback<HouseKeepingPayDataResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((XTActionBarActivity) getContext()).onLoadingComplete();
                ((XTActionBarActivity) getContext()).showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseKeepingPayDataResponseEntity response) {
                if (response != null) {
                    ((XTActionBarActivity) getContext()).onLoadingComplete();
                    if (response.getChannellist() != null) {
                        response.getChannellist().size();
                    }
                    //判断钱包是否显示
                    if (response.getUsewallet().equals("1")) {
                        relatWallet.setVisibility(View.VISIBLE);
                        moneyWallet.setText(String.format("¥%s", response.getWalletbalance()));
                        setWalletMoney(response.getWalletbalance());
                        setWalletIsVisibility(true);
                        checkWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (Double.parseDouble(getWalletMoney()) == 0) {
                                    checkWallet.setChecked(false);
                                    Toast.makeText(getContext(), "钱包余额不足，请选择其它支付方式", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (isChecked) {
                                        setWalletIsChoose(true);
                                        // Example: wallet "100" and total "80" give isEnough true;
                                        // wallet "60" gives false and the tip shows the wallet
                                        // plus a remainder of 20.00.
                                        if (Double.parseDouble(getWalletMoney()) >= Double.parseDouble(total)) {
                                            isEnough = true;
                                            mPayTypeList.removeAllViews();
                                            payTypeLL.setVisibility(View.GONE);
                                            displayPayListView(total);
                                            setAliPayIsChoose(false);
                                            setWeChatIsChoose(false);
                                        } else {
                                            isEnough = false;
                                        }
                                    } else {
                                        setWalletIsChoose(false);
                                        // The Alipay flag is restored before the row is shown
                                        // again, so the default choice matches the rebuilt row.
                                        setAliPayIsChoose(!getWeChatIsChoose());
                                        payTypeLL.setVisibility(View.VISIBLE);
                                        isEnough = false;
                                    }
                                    changeTips(total);
                                }
                            }
                        });
                    } else {
                        relatWallet.setVisibility(View.GONE);
                        setWalletIsVisibility(false);
                    }
                    // Radio row with both methods offered and Alipay preselected.
                    displayPayListView(total);
                }
            }
        });
        ((XTActionBarActivity) getContext()).performRequest(request);
    }

    /**
     * 获取物业缴费获取信息的接口数据
     **/
    private void attemptPayParamList2(String houseId, String orderNo, String total, String discountmoneys) {
        ((XTActionBarActivity) getContext()).onShowLoadingView();
        // Property-fee path: loads wallet data and the voucher balance, wiring a listener for each
        // box; both listeners write the shared isEnough, so whichever box changed last decides it.
        LiveFragmentHotModel model = new LiveFragmentHotModel();
        GetPayParamHouseRequestEntity requestEntity = new GetPayParamHouseRequestEntity();
        requestEntity.setHouseid(houseId);
        requestEntity.setOrderno(orderNo);
        Request request = model.attemptPayParamList2(getContext(), requestEntity, new GSonRequest.Callback<HouseKeepingPayDataResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((XTActionBarActivity) getContext()).onLoadingComplete();
                ((XTActionBarActivity) getContext()).showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseKeepingPayDataResponseEntity response) {
                if (response != null) {
                    ((XTActionBarActivity) getContext()).onLoadingComplete();
                    if (response.getChannellist() != null) {
                        response.getChannellist().size();
                    }
                    //判断钱包是否显示
                    if (response.getUsewallet().equals("1")) {
                        relatWallet.setVisibility(View.VISIBLE);
                        moneyWallet.setText(String.format("¥%s", response.getWalletbalance()));
                        setWalletMoney(response.getWalletbalance());
                        setWalletIsVisibility(true);
                        checkWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (Double.parseDouble(getWalletMoney()) == 0) {
                                    checkWallet.setChecked(false);
                                    Toast.makeText(getContext(), "钱包余额不足，请选择其它支付方式", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (isChecked) {
                                        setWalletIsChoose(true);
                                        // Compares the wallet with the full fee total, not with
                                        // discountmoneys.
                                        if (Double.parseDouble(getWalletMoney()) >= Double.parseDouble(total)) {
                                            isEnough = true;
                                            mPayTypeList.removeAllViews();
                                            payTypeLL.setVisibility(View.GONE);
                                            displayPayListView(total);
                                            setAliPayIsChoose(false);
                                            setWeChatIsChoose(false);
                                        } else {
                                            isEnough = false;
                                        }
                                    } else {
                                        setWalletIsChoose(false);
                                        setAliPayIsChoose(!getWeChatIsChoose());
                                        payTypeLL.setVisibility(View.VISIBLE);
                                        isEnough = false;
                                    }
                                    changeTips(total);
                                }

                            }
                        });
                    } else {
                        relatWallet.setVisibility(View.GONE);
                        setWalletIsVisibility(false);
                    }

                    //判断抵扣券是否显示
                    if (TextUtils.isEmpty(response.getDeductBalance()) || Double.parseDouble(discountmoneys) <= 0 || Double.parseDouble(response.getDeductBalance()) <= 0) {
                        // The voucher row is hidden when the deduct balance is empty, when
                        // discountmoneys is zero or less, or when the balance is zero or less;
                        // e.g. balance "80" with discountmoneys "50" shows it.
                        relatDiscount.setVisibility(GONE);
                        setDiscountVisibility(false);
                    } else {
                        relatDiscount.setVisibility(VISIBLE);
                        moneyDiscount.setText(String.format("¥%s", response.getDeductBalance()));
                        setDiscountMoney(response.getDeductBalance());
                        setDiscountVisibility(true);
                        // Voucher checkbox listener; it mirrors the wallet listener but judges
                        // sufficiency against both the voucher-payable amount and the total.
                        discountWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // A zero voucher balance refuses the tick, as the wallet listener
                                // does.
                                if (Double.parseDouble(getDiscountMoney()) == 0) {
                                    discountWallet.setChecked(false);
                                    Toast.makeText(getContext(), "物业抵扣券余额不足，请选择其它支付方式", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (isChecked) {
                                        setDiscountIsChoose(true);
                                        // The voucher alone covers the fee only when its balance
                                        // reaches discountmoneys and discountmoneys reaches the
                                        // total: balance 80, discount 50, total 50 gives true;
                                        // total 60 or balance 40 gives false.
                                        if (Double.parseDouble(getDiscountMoney()) >= Double.parseDouble(discountmoneys)) {
                                            if (Double.parseDouble(discountmoneys) >= Double.parseDouble(total)) {
                                                isEnough = true;
                                                mPayTypeList.removeAllViews();
                                                payTypeLL.setVisibility(View.GONE);
                                                displayPayListView(total);
                                                setAliPayIsChoose(false);
                                                setWeChatIsChoose(false);
                                            } else {
                                                isEnough = false;
                                            }
                                        } else {
                                            isEnough = false;
                                        }
                                    } else {
                                        // Unticking the voucher shows the row again but, unlike
                                        // the wallet listener, leaves the Alipay/WeChat flags as
                                        // they were.
                                        setDiscountIsChoose(false);
                                        payTypeLL.setVisibility(View.VISIBLE);
                                        isEnough = false;
                                    }
                                    // Voucher changes refresh through changeTips3, which knows the
                                    // voucher-payable amount.
                                    changeTips3(total, discountmoneys);
                                }

                            }
                        });
                    }
                    // displayPayListView3 preselects Alipay and routes later radio changes through
                    // changeTips3 with the voucher amount.
                    displayPayListView3(total, true, true, discountmoneys);
                }
            }
        });
        ((XTActionBarActivity) getContext()).performRequest(request);
    }

    // 物业缴费2种支付方式
    public void changeTips3(String total, String discountmoneys) {
        // Tip line for the property-fee path: voucher branches first, then the wallet logic shared
        // with changeTips, then the coupon-aware branch. totalChange, when set, replaces the total
        // here.
        if (getTotalChange() != null && getTotalChange().length() > 0) {
            total = getTotalChange();
        }
        // The voucher row takes precedence; when it is shown the wallet never appears in this tip.
        if (getDiscountVisibility()) {
            if (getDiscountIsChoose()) {
                if (isEnough) {
                    // isEnough here may have been set by either the wallet or the voucher
                    // listener; the text names the voucher.
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("抵扣券" + decimalFormat.format(Double.parseDouble(total)) + "元");
                } else {
                    String weChatPay;
                    if (getWeChatIsChoose() && getDiscountIsChoose()) {
                        payTips.setVisibility(View.VISIBLE);
                        // The voucher part is the smaller of discountmoneys and the voucher
                        // balance: total 100, discount 30, balance 50 shows voucher 30.00 plus
                        // WeChat 70.00; with balance 20 it shows 20.00 plus 80.00.
                        if (Double.parseDouble(discountmoneys) <= Double.parseDouble(getDiscountMoney())) {
                            weChatPay = "" + (Double.parseDouble(total) - Double.parseDouble(discountmoneys));
                            payTips.setText("抵扣券" + decimalFormat.format(Double.parseDouble(discountmoneys)) + "元" + "+微信" + decimalFormat
                                    .format
                                            (Double.parseDouble
                                                    (weChatPay)) + "元");
                        } else {
                            weChatPay = "" + (Double.parseDouble(total) - Double.parseDouble(getDiscountMoney()));
                            payTips.setText("抵扣券" + decimalFormat.format(Double.parseDouble(getDiscountMoney())) + "元" + "+微信" +
                                    decimalFormat.format
                                            (Double.parseDouble
                                                    (weChatPay)) + "元");
                        }
                    } else if (getAliPayIsChoose() && getDiscountIsChoose()) {
                        // Same split as the WeChat case, reported under Alipay.
                        payTips.setVisibility(View.VISIBLE);
                        if (Double.parseDouble(discountmoneys) <= Double.parseDouble(getDiscountMoney())) {
                            weChatPay = "" + (Double.parseDouble(total) - Double.parseDouble(discountmoneys));
                            payTips.setText("抵扣券" + decimalFormat.format(Double.parseDouble(discountmoneys)) + "元" + "+支付宝" + decimalFormat
                                    .format
                                            (Double.parseDouble
                                                    (weChatPay)) + "元");
                        } else {
                            weChatPay = "" + (Double.parseDouble(total) - Double.parseDouble(getDiscountMoney()));
                            payTips.setText("抵扣券" + decimalFormat.format(Double.parseDouble(getDiscountMoney())) + "元" + "+支付宝" +
                                    decimalFormat.format
                                            (Double.parseDouble
                                                    (weChatPay)) + "元");
                        }
                    } else if (!getAliPayIsChoose() && !getWeChatIsChoose()) {
                        // Voucher ticked but not enough and no method chosen: the tip asks for one
                        // more method.
                        payTips.setVisibility(View.VISIBLE);
                        payTips.setText("请再选择一种可用的支付方式");
                    }
                }
            } else {
                // Voucher row shown but not ticked: the chosen method pays the whole total.
                if (getWeChatIsChoose()) {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("微信" + decimalFormat.format(Double.parseDouble(total)) + "元");
                } else if (getAliPayIsChoose()) {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble(total)) + "元");
                } else {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("请选择一种可用的支付方式");
                }
            }
        } else {
            if (getWalletIsVisibility()) {
                if (getWalletIsChoose()) {
                    // Wallet enough: the whole total is shown under the wallet.
                    if (isEnough) {
                        payTips.setVisibility(View.VISIBLE);
                        payTips.setText("钱包" + decimalFormat.format(Double.parseDouble(total)) + "元");
                    } else {
                        String weChatPay;
                        if (getWeChatIsChoose() && getWalletIsChoose()) {
                            payTips.setVisibility(View.VISIBLE);
                            // The wallet gives its whole balance and the method pays the rest:
                            // total 100, wallet 30 shows wallet 30.00 plus WeChat 70.00.
                            weChatPay = "" + (Double.parseDouble(total) - Double.parseDouble(getWalletMoney()));
                            payTips.setText("钱包" + decimalFormat.format(Double.parseDouble(getWalletMoney())) + "元" + "+微信" + decimalFormat
                                    .format(Double
                                            .parseDouble(weChatPay)) + "元");
                        } else if (getAliPayIsChoose() && getWalletIsChoose()) {
                            payTips.setVisibility(View.VISIBLE);
                            weChatPay = "" + (Double.parseDouble(total) - Double.parseDouble(getWalletMoney()));
                            payTips.setText("钱包" + decimalFormat.format(Double.parseDouble(getWalletMoney())) + "元" + "+支付宝" + decimalFormat
                                    .format(Double
                                            .parseDouble(weChatPay)) + "元");
                        } else if (!getAliPayIsChoose() && !getWeChatIsChoose()) {
                            payTips.setVisibility(View.VISIBLE);
                            payTips.setText("请再选择一种可用的支付方式");
                        }
                    }
                } else {
                    if (getWeChatIsChoose()) {
                        payTips.setVisibility(View.VISIBLE);
                        payTips.setText("微信" + decimalFormat.format(Double.parseDouble(total)) + "元");
                    } else if (getAliPayIsChoose()) {
                        payTips.setVisibility(View.VISIBLE);
                        payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble(total)) + "元");
                    } else {
                        payTips.setVisibility(View.VISIBLE);
                        payTips.setText("请选择一种可用的支付方式");
                    }
                }
            } else {
                // No voucher and no wallet row: the chosen method's amount is shown, replaced by
                // newCouponsTotal when a coupon is checked.
                if (getWeChatIsChoose()) {
                    if (bountyAssess) {
                        payTips.setVisibility(View.GONE);
                    } else {
                        payTips.setVisibility(View.VISIBLE);
                        payTips.setText("微信" + decimalFormat.format(Double.parseDouble(total)) + "元");

                        // The first checked coupon replaces the amount with newCouponsTotal and
                        // returns; a value that compares below "0.0", such as "-10.0", is shown as
                        // 0.00.
                        for (int i = 0; i < couponsListAdapter.getData().size(); i++) {
                            if (couponsListAdapter.getData().get(i).getIscheck()) {  //如果抵扣券选中,则显示为newCouponsTotal
                                if (newCouponsTotal.compareTo("0.0") < 0) {
                                    payTips.setText("微信" + decimalFormat.format(Double.parseDouble("0.0")) + "元");
                                } else {
                                    payTips.setText("微信" + decimalFormat.format(Double.parseDouble(newCouponsTotal)) + "元");
                                }
                                return;
                            }

                        }
                    }
                } else if (getAliPayIsChoose()) {
                    if (bountyAssess) {
                        payTips.setVisibility(View.GONE);
                    } else {
                        payTips.setVisibility(View.VISIBLE);
                        payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble(total)) + "元");

                        for (int i = 0; i < couponsListAdapter.getData().size(); i++) {
                            if (couponsListAdapter.getData().get(i).getIscheck()) {  //如果抵扣券选中,则显示为newCouponsTotal
                                if (newCouponsTotal.compareTo("0.0") < 0) {
                                    payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble("0.0")) + "元");
                                } else {
                                    payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble(newCouponsTotal)) + "元");
                                }
                                return;
                            }

                        }
                    }
                } else {
                    if (bountyAssess) {
                        payTips.setVisibility(View.GONE);
                    } else {
                        payTips.setVisibility(View.VISIBLE);
                        payTips.setText("请选择一种可用的支付方式");
                    }

                }
            }
        }
    }

    /**
     * Housekeeping tip: like changeTips but the wallet split and the single-method amounts come
     * from newCouponsTotal, so coupons are already deducted.
     */
    public void changeTips2(String total) {
        // totalChange only affects the wallet-enough case and the branches without a wallet row;
        // the other branches read newCouponsTotal.
        if (getTotalChange() != null && getTotalChange().length() > 0) {
            total = getTotalChange();
        }
        if (getWalletIsVisibility()) {
            if (getWalletIsChoose()) {
                // Wallet judged enough: the passed total, or totalChange, is shown in full under
                // the wallet.
                if (isEnough) {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("钱包" + decimalFormat.format(Double.parseDouble(total)) + "元");
                } else {
                    if (getWeChatIsChoose() && getWalletIsChoose()) {
                        payTips.setVisibility(View.VISIBLE);
                        // Remainder after the wallet: newCouponsTotal "70.0" with wallet "50"
                        // gives walletRest "20.0" and the tip wallet 50.00 plus WeChat 20.00.
                        BigDecimal totalC = new BigDecimal(newCouponsTotal);  //原抵扣券优惠后的总价
                        BigDecimal walletMoney = new BigDecimal(getWalletMoney());
                        String walletRest = String.valueOf(totalC.subtract(walletMoney).doubleValue());  //钱包优惠后的总价
                        int flag = walletRest.compareTo("0.0");  //如果抵扣券-钱包<=0

                        // Coupons already bring the total to zero or below, so both parts read
                        // 0.00.
                        if (newCouponsTotal.compareTo("0.0") <= 0) {
                            payTips.setText("钱包" + "0.00元" + "+微信" + "0.00元");

                        } else {
                            if (flag <= 0) {
                                // Wallet covers the coupon total: wallet "80" against "70.0" gives
                                // walletRest "-10.0", and the tip shows wallet 70.0 (unformatted)
                                // plus WeChat 0.00.
                                payTips.setText("钱包" + newCouponsTotal + "元" + "+微信" + "0.00元");
                            } else {
                                payTips.setText("钱包" + decimalFormat.format(Double.parseDouble(getWalletMoney())) + "元" + "+微信" +
                                        decimalFormat
                                                .format
                                                        (Double.parseDouble
                                                                (walletRest)) + "元");
                            }
                        }

                    } else if (getAliPayIsChoose() && getWalletIsChoose()) {
                        // Same computation as the WeChat branch, reported under Alipay.
                        payTips.setVisibility(View.VISIBLE);

                        payTips.setVisibility(View.VISIBLE);

                        BigDecimal totalC = new BigDecimal(newCouponsTotal);
                        BigDecimal walletMoney = new BigDecimal(getWalletMoney());
                        String walletRest = String.valueOf(totalC.subtract(walletMoney).doubleValue());
                        int flag = walletRest.compareTo("0.0");


                        if (newCouponsTotal.compareTo("0.0") <= 0) {  //如果抵扣券后的总价<=0
                            payTips.setText("钱包" + "0.00元" + "+支付宝" + "0.00元");
                        } else {
                            if (flag <= 0) {
                                payTips.setText("钱包" + newCouponsTotal + "元" + "+支付宝" + "0.00元");
                            } else {
                                payTips.setText("钱包" + decimalFormat.format(Double.parseDouble(getWalletMoney())) + "元" + "+支付宝" +
                                        decimalFormat
                                                .format
                                                        (Double.parseDouble
                                                                (walletRest)) + "元");
                            }

                        }

                    } else if (!getAliPayIsChoose() && !getWeChatIsChoose()) {
                        // Wallet ticked but not enough and no method chosen: the tip asks for one
                        // more method.
                        payTips.setVisibility(View.VISIBLE);
                        payTips.setText("请再选择一种可用的支付方式");
                    }
                }
            } else {
                // Wallet row shown but not ticked: the method pays newCouponsTotal, or 0.00 when
                // it is zero or below.
                if (getWeChatIsChoose()) {
                    payTips.setVisibility(View.VISIBLE);
                    if (newCouponsTotal.compareTo("0.0") <= 0) {

                        payTips.setText("微信" + "0.00元");

                    } else {
                        payTips.setText("微信" + decimalFormat.format(Double.parseDouble(newCouponsTotal)) + "元");

                    }
                } else if (getAliPayIsChoose()) {
                    payTips.setVisibility(View.VISIBLE);
                    if (newCouponsTotal.compareTo("0.0") <= 0) {

                        payTips.setText("支付宝" + "0.00元");

                    } else {
                        payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble(newCouponsTotal)) + "元");

                    }
                } else {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("请选择一种可用的支付方式");
                }
            }
        } else {
            // Without a wallet row this matches changeTips: full total first, then newCouponsTotal
            // once any coupon is checked.
            if (getWeChatIsChoose()) {
                if (bountyAssess) {
                    payTips.setVisibility(View.GONE);
                } else {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("微信" + decimalFormat.format(Double.parseDouble(total)) + "元");

                    // The scan stops at the first checked coupon, since newCouponsTotal already
                    // reflects every selected coupon.
                    for (int i = 0; i < couponsListAdapter.getData().size(); i++) {
                        if (couponsListAdapter.getData().get(i).getIscheck()) {
                            if (newCouponsTotal.compareTo("0.0") < 0) {
                                payTips.setText("微信" + decimalFormat.format(Double.parseDouble("0.0")) + "元");
                            } else {
                                payTips.setText("微信" + decimalFormat.format(Double.parseDouble(newCouponsTotal)) + "元");
                            }
                            return;
                        }

                    }
                }
            } else if (getAliPayIsChoose()) {
                if (bountyAssess) {
                    payTips.setVisibility(View.GONE);
                } else {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble(total)) + "元");
                    for (int i = 0; i < couponsListAdapter.getData().size(); i++) {
                        if (couponsListAdapter.getData().get(i).getIscheck()) {
                            if (newCouponsTotal.compareTo("0.0") < 0) {
                                payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble("0.0")) + "元");
                            } else {
                                payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble(newCouponsTotal)) + "元");
                            }
                            return;
                        }
                    }
                }
            } else {
                if (bountyAssess) {
                    payTips.setVisibility(View.GONE);
                } else {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("请选择一种可用的支付方式");
                }

            }
        }
    }


    /**
     * 更改文字提示
     **/
    public void changeTips(String total) {
        // Tip line for the shop, repair and property paths and for the initial state of every
        // radio row: wallet split first, then the single method, then the coupon-aware branch.
        // totalChange, when set, replaces the total.
        if (getTotalChange() != null && getTotalChange().length() > 0) {
            total = getTotalChange();
        }
        // Wallet row present: its ticked state and isEnough decide between wallet only, a split,
        // or a single method.
        if (getWalletIsVisibility()) {
            if (getWalletIsChoose()) {
                // Wallet enough: the whole total is shown under the wallet.
                if (isEnough) {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("钱包" + decimalFormat.format(Double.parseDouble(total)) + "元");
                } else {
                    String weChatPay;
                    if (getWeChatIsChoose() && getWalletIsChoose()) {
                        payTips.setVisibility(View.VISIBLE);
                        // The wallet gives its full balance and the method pays the difference:
                        // total 80, wallet 60 shows wallet 60.00 plus WeChat 20.00.
                        weChatPay = "" + (Double.parseDouble(total) - Double.parseDouble(getWalletMoney()));
                        payTips.setText("钱包" + decimalFormat.format(Double.parseDouble(getWalletMoney())) + "元" + "+微信" + decimalFormat
                                .format(Double
                                        .parseDouble(weChatPay)) + "元");
                    } else if (getAliPayIsChoose() && getWalletIsChoose()) {
                        payTips.setVisibility(View.VISIBLE);
                        weChatPay = "" + (Double.parseDouble(total) - Double.parseDouble(getWalletMoney()));
                        payTips.setText("钱包" + decimalFormat.format(Double.parseDouble(getWalletMoney())) + "元" + "+支付宝" + decimalFormat
                                .format(Double
                                        .parseDouble(weChatPay)) + "元");
                    } else if (!getAliPayIsChoose() && !getWeChatIsChoose()) {
                        // Wallet ticked, not enough, and neither method chosen: the tip asks for
                        // one more method.
                        payTips.setVisibility(View.VISIBLE);
                        payTips.setText("请再选择一种可用的支付方式");
                    }
                }
            } else {
                // Wallet not ticked: the chosen method pays the whole total.
                if (getWeChatIsChoose()) {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("微信" + decimalFormat.format(Double.parseDouble(total)) + "元");
                } else if (getAliPayIsChoose()) {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble(total)) + "元");
                } else {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("请选择一种可用的支付方式");
                }
            }
        } else {
            // No wallet row: the reward path hides the tip, other paths show the method's amount.
            if (getWeChatIsChoose()) {
                if (bountyAssess) {
                    payTips.setVisibility(View.GONE);
                } else {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("微信" + decimalFormat.format(Double.parseDouble(total)) + "元");

                    //couponsListAdapter.getData()是抵扣券的List
                    for (int i = 0; i < couponsListAdapter.getData().size(); i++) {//如果抵扣券选中,则显示为newCouponsTotal
                        // The first checked coupon switches the text to newCouponsTotal, shown as
                        // 0.00 when it compares below "0.0".
                        if (couponsListAdapter.getData().get(i).getIscheck()) {

                            if (newCouponsTotal.compareTo("0.0") < 0) {
                                payTips.setText("微信" + decimalFormat.format(Double.parseDouble("0.0")) + "元");
                            } else {
                                payTips.setText("微信" + decimalFormat.format(Double.parseDouble(newCouponsTotal)) + "元");
                            }
                            // Returning here keeps the coupon-based text instead of letting later
                            // items overwrite it.
                            return;
                        }
                    }


                }
            } else if (getAliPayIsChoose()) {
                if (bountyAssess) {
                    payTips.setVisibility(View.GONE);
                } else {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble(total)) + "元");

                    for (int i = 0; i < couponsListAdapter.getData().size(); i++) {
                        if (couponsListAdapter.getData().get(i).getIscheck()) {
                            if (newCouponsTotal.compareTo("0.0") < 0) {
                                payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble("0.0")) + "元");
                            } else {
                                payTips.setText("支付宝" + decimalFormat.format(Double.parseDouble(newCouponsTotal)) + "元");
                            }
                            return;
                        }
                    }


                }
            } else {
                if (bountyAssess) {
                    payTips.setVisibility(View.GONE);
                } else {
                    payTips.setVisibility(View.VISIBLE);
                    payTips.setText("请选择一种可用的支付方式");
                }

            }
        }
    }

    /**
     * 更改支付方式
     */
    private void displayPayListView(String userTotal) {
        // Both methods offered, Alipay preselected.
        displayPayListView(userTotal, true, true);
    }

    /**
     * Property-fee radio row: Alipay is always preselected; the first tip comes from changeTips,
     * later radio changes go through changeTips3 with the voucher amount.
     */
    private void displayPayListView3(String couponsTotal, boolean isAliPay, boolean isWeChatPay, String discountMoneys) {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.pay_list_item, null);
        RadioGroup mPayTypeRG = (RadioGroup) customView.findViewById(R.id.pay_rg);
        final RadioButton aliPayRB = (RadioButton) customView.findViewById(R.id.pay_alipay_rb);
        final RadioButton weChatRB = (RadioButton) customView.findViewById(R.id.pay_wechat_rb);
        aliPayRB.setVisibility(isAliPay ? View.VISIBLE : View.GONE);
        weChatRB.setVisibility(isWeChatPay ? View.VISIBLE : View.GONE);

        // Only the Alipay button is ticked here; the WeChat button keeps whatever state the layout
        // gives it.
        aliPayRB.setChecked(true);
        setAliPayIsChoose(true);
        setWeChatIsChoose(false);

        changeTips(couponsTotal);


        // The group reports the newly checked button, so each case sets its own flag and clears
        // the other; a cleared group reports -1 and falls to default, leaving the flags unchanged.
        mPayTypeRG.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.pay_alipay_rb:
                    if (aliPayRB.isChecked()) {
                        setAliPayIsChoose(true);
                        setWeChatIsChoose(false);
                    } else {
                        setAliPayIsChoose(false);
                    }
                    break;
                case R.id.pay_wechat_rb:
                    if (weChatRB.isChecked()) {
                        setWeChatIsChoose(true);
                        setAliPayIsChoose(false);
                    } else {
                        setWeChatIsChoose(false);
                    }


                    break;

                default:
                    break;
            }
            // The tip is refreshed after every change, with the couponsTotal and discount captured
            // when the row was built.
            changeTips3(couponsTotal, discountMoneys);
        });
        // Rows are appended; callers that rebuild first call removeAllViews on mPayTypeList.
        mPayTypeList.addView(customView);


    }
    /**
     * Housekeeping radio row: the default follows the offered channels, Alipay if offered, else
     * WeChat, else neither; e.g. only WeChat offered ticks WeChat and sets only its flag.
     */
    private void displayPayListView2(String couponsTotal, boolean isAliPay, boolean isWeChatPay) {

        View customView = LayoutInflater.from(getContext()).inflate(R.layout.pay_list_item, null);//pay_list_item
        RadioGroup mPayTypeRG = (RadioGroup) customView.findViewById(R.id.pay_rg);
        final RadioButton aliPayRB = (RadioButton) customView.findViewById(R.id.pay_alipay_rb);
        final RadioButton weChatRB = (RadioButton) customView.findViewById(R.id.pay_wechat_rb);
        aliPayRB.setVisibility(isAliPay ? View.VISIBLE : View.GONE);
        weChatRB.setVisibility(isWeChatPay ? View.VISIBLE : View.GONE);

        // Buttons and flags are set together so checkData2 sees the visible default even if the
        // user never taps.
        aliPayRB.setChecked(isAliPay);
        weChatRB.setChecked(!isAliPay && isWeChatPay);
        setAliPayIsChoose(isAliPay);
        setWeChatIsChoose(!isAliPay && isWeChatPay);

        // The first tip uses changeTips; later changes use changeTips2, which reads
        // newCouponsTotal.
        changeTips(couponsTotal);

            // Same flag handling as the other rows, but refreshes through changeTips2 so coupon
            // deductions show.
            mPayTypeRG.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.pay_alipay_rb:
                        if (aliPayRB.isChecked()) {
                            setAliPayIsChoose(true);
                            setWeChatIsChoose(false);
                        } else {
                            setAliPayIsChoose(false);
                        }
                        break;
                    case R.id.pay_wechat_rb:
                        if (weChatRB.isChecked()) {
                            setWeChatIsChoose(true);
                            setAliPayIsChoose(false);
                        } else {
                            setWeChatIsChoose(false);
                        }


                        break;

                    default:
                        break;
                }
                changeTips2(couponsTotal);
            });
            mPayTypeList.addView(customView);


    }

    /**
     * Generic radio row used by the shop, repair and reward paths and when the housekeeping wallet
     * is unticked; refreshes through changeTips.
     */
    private void displayPayListView(String couponsTotal, boolean isAliPay, boolean isWeChatPay) {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.pay_list_item, null);
        RadioGroup mPayTypeRG = (RadioGroup) customView.findViewById(R.id.pay_rg);
        final RadioButton aliPayRB = (RadioButton) customView.findViewById(R.id.pay_alipay_rb);
        final RadioButton weChatRB = (RadioButton) customView.findViewById(R.id.pay_wechat_rb);
        aliPayRB.setVisibility(isAliPay ? View.VISIBLE : View.GONE);
        weChatRB.setVisibility(isWeChatPay ? View.VISIBLE : View.GONE);

        // The checked button and the choice flags are set together, so checkData sees the default
        // (Alipay when offered, else WeChat) even if the user never touches the group.
        aliPayRB.setChecked(isAliPay);
        weChatRB.setChecked(!isAliPay && isWeChatPay);
        setAliPayIsChoose(isAliPay);
        setWeChatIsChoose(!isAliPay && isWeChatPay);

        // Shows the tip for the default choice as soon as the row is built.
        changeTips(couponsTotal);

            // couponsTotal is captured at build time; totalChange still overrides it inside
            // changeTips.
            mPayTypeRG.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.pay_alipay_rb:
                        if (aliPayRB.isChecked()) {
                            setAliPayIsChoose(true);
                            setWeChatIsChoose(false);
                        } else {
                            setAliPayIsChoose(false);
                        }
                        break;
                    case R.id.pay_wechat_rb:
                        if (weChatRB.isChecked()) {
                            setWeChatIsChoose(true);
                            setAliPayIsChoose(false);
                        } else {
                            setWeChatIsChoose(false);
                        }


                        break;

                    default:
                        break;
                }
                changeTips(couponsTotal);
            });

            // Appended after any rows already present in mPayTypeList.
            mPayTypeList.addView(customView);
    }

    /**
     * 微信消息回调结果
     */
    public static class WXResult implements
            IWXAPIEventHandler {

        /**
         * No request from WeChat is handled; only responses matter here.
         */
        @Override
        public void onReq(BaseReq arg0) {

        }

        /**
         * Static so it can run without a view instance; it reaches the UI through the static
         * mHandler and mContext.
         */
        @Override
        public void onResp(BaseResp resp) {
            Log.d("WXonResp", "Success" + resp.errCode);
            // Success is sent as message 2, the value of SDK_PAY_WECHAT_FLAG, so mHandler opens
            // the result screen or closes the recharge screen.
            if (resp.errCode == 0) {
                Message message = new Message();
                message.what = 2;
                message.obj = 0;
                mHandler.sendMessage(message);
            } else if (-1 == resp.errCode) {
                Toast.makeText(DrareViaApplication.getInstance(), "支付失败", Toast.LENGTH_LONG)
                        .show();
                EventBus.getDefault().post(new CancelPayEvent());
            } else if (-2 == resp.errCode) {
                Toast.makeText(DrareViaApplication.getInstance(), DrareViaApplication.getInstance().getString(R.string
                                .prompt_pay_for_failure),
                        Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new CancelPayEvent());
            }
        }
    }

    /**
     * Shared by every instance and by the static handler; the last constructed view sets it. Casts
     * below require it to be an Activity, and the UnionPay start requires an XTActionBarActivity.
     */
    private static Context mContext;
    /**
     * Passed unchanged as the mode argument of UPPayAssistEx.startPayByJAR.
     */
    private static String mMode = "01";
    /**
     * Order type set by each get… entry point before submitting, and read when building the result
     * screen intent.
     */
    private static String interfaceType;
    /**
     * Message codes for mHandler: Alipay results, WeChat success and the fetched UnionPay
     * transaction number.
     */
    private static final int SDK_PAY_ALIPAY_FLAG = 1;
    private static final int SDK_PAY_WECHAT_FLAG = 2;
    private static final int SDK_PAY_UNIONPAY_FLAG = 3;
    public static final String SDK_PAY_REPAIR = "repair";
    public static final String SDK_PAY_SHOP = "shop";
    public static final String SDK_PAY_HOUSE = "housekeeping";
    public static final String SDK_PAY_PAY = "pay";
    private int threePay = 0;
    /**
     * Network model behind the shop, repair, property and fitment submissions.
     */
    private PayDataModel model = new PayDataModel();
    private PayResponseEntity payEntity = new PayResponseEntity();

    /**
     * Bound to the Looper of the thread that first initializes this class; payment threads post
     * their results here. Returning false lets Handler's own handleMessage run after this
     * callback.
     */
    public static Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case SDK_PAY_ALIPAY_FLAG: {
                // 支付宝调用结果
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // payV2's result map is wrapped by PayResult to read its status code.
                String resultStatus = payResult.getResultStatus();
                Log.i("支付宝返回的code::::", resultStatus);
                // resultStatus 为9000或8000时进入支付结果界面
                if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                    // Success opens the result screen with the order id and number saved in
                    // Constants by NewPayData; a request code of -1 means no result is returned,
                    // after which the host Activity is finished.
                    Intent i;
                    i = new Intent(mContext, LivePayForResultsActivity.class);
                    i.putExtra("interfaceType", interfaceType);  //订单类型
                    i.putExtra("orderid", Constants.PAY_ORDEID);
                    i.putExtra("ordernum", Constants.PAY_ORDENO);
                    ((Activity) mContext).startActivityForResult(i, -1);
                    ((Activity) mContext).finish();
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    // Each non-success status shows a prompt and posts CancelPayEvent so listeners
                    // can undo pending state.
                    Toast.makeText(mContext, mContext.getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new CancelPayEvent());
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Toast.makeText(mContext, mContext.getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new CancelPayEvent());
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    Toast.makeText(mContext, mContext.getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new CancelPayEvent());
                } else {
                    // 其他值判断为支付失败
                    Toast.makeText(mContext, "支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new CancelPayEvent());
                }
                break;
            }
            case SDK_PAY_WECHAT_FLAG: {
                // Exact class match: only the recharge screen itself is closed without a result
                // screen, not a subclass of it.
                if (mContext.getClass() == WalletRechargeActivity.class) {
                    ((Activity) mContext).finish();
                } else {
                    Intent i = new Intent(mContext, LivePayForResultsActivity.class);
                    i.putExtra("interfaceType", interfaceType);  //订单类型
                    i.putExtra("orderid", Constants.PAY_ORDEID);
                    i.putExtra("ordernum", Constants.PAY_ORDENO);
                    ((Activity) mContext).startActivityForResult(i, -1);
                    ((Activity) mContext).finish();
                }
                break;
            }
            case SDK_PAY_UNIONPAY_FLAG: {
                // msg.obj is null when the download thread failed, since its result string stays
                // null, or empty when the server returned nothing.
                if (msg.obj == null || ((String) msg.obj).length() == 0) {
                    Toast.makeText(mContext, "网络连接失败,请重试!", Toast.LENGTH_LONG).show();
                } else {
                    // The downloaded text is passed as the transaction number to the UnionPay
                    // plugin.
                    String tn = (String) msg.obj;
                    UPPayAssistEx.startPayByJAR(((XTActionBarActivity) mContext), PayActivity.class, null, null, tn, mMode);
                }
                break;
            }
            default:
                break;
        }
        return false;
    });

    /**
     * 微信支付 & 银联 回调结果显示
     */
    public void sendResult(Intent data, Context context) {
        // Handles the result intent of the UnionPay or WeChat screens, choosing the branch from
        // payEntity's pay type, then always shows msg in a toast, which stays empty on the success
        // paths.
        String msg = "";
        Log.d("res", "sendResult: payEntity.getPaytype()==" + payEntity.getPaytype());
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        if (payEntity.getPaytype().equals("unionpay")) {
            // UnionPay reports through the "pay_result" extra; success, fail and cancel are
            // matched without regard to case.
            String str = data.getExtras().getString("pay_result");
            Log.d("res", "sendResult: str==" + str);
            Log.v("zftphone", "2 " + data.getExtras().getString("merchantOrderId"));
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                Intent i;
                i = new Intent(mContext, LivePayForResultsActivity.class);
                i.putExtra("interfaceType", interfaceType);  //订单类型
                i.putExtra("orderid", Constants.PAY_ORDEID);
                i.putExtra("ordernum", Constants.PAY_ORDENO);
                ((Activity) mContext).startActivityForResult(i, -1);

                ((Activity) getContext()).finish();
                ((Activity) context).finish();


            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
                // A failed UnionPay payment clears the pay data kept in Constants.
                Constants.cleanPayData();
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
        } else if (payEntity.getPaytype().equals("wechatpay")) {
            Log.d("res", "sendResult:data== " + data);
            // WeChat results arrive under Constants.RESULT_KEY; "0" opens the result screen and
            // finishes the host.
            String str = data.getStringExtra(Constants.RESULT_KEY);
            Log.d("res", "sendResult: errCode==" + str);
            if ("0".equals(str)) {
                Intent i;
                i = new Intent(mContext, LivePayForResultsActivity.class);
                i.putExtra("interfaceType", interfaceType);  //订单类型
                i.putExtra("orderid", Constants.PAY_ORDEID);
                i.putExtra("ordernum", Constants.PAY_ORDENO);
                ((Activity) mContext).startActivityForResult(i, -1);

                ((Activity) getContext()).finish();

            } else if ("-1".equals(str)) {
                msg = "支付失败！";
            } else if ("-2".equals(str)) {
                msg = "用户取消了支付";
            }
        }

        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 优先使用修改后的总价
     */
    public void changeTotal(String shopTotal) {
        // Example: totalChange "90" with shopTotal argument "100" stores "90"; a null or empty
        // totalChange stores "100".
        if (getTotalChange() != null && getTotalChange().length() > 0) {
            this.shopTotal = getTotalChange();
        } else {
            this.shopTotal = shopTotal;
        }
    }

    /**
     * 取消钱包选中状态
     */
    public void changeState() {
        // If the box was ticked, setChecked fires the wallet listener, which shows the radio row
        // again; the assignments after it make the flags false even when no listener is installed.
        checkWallet.setChecked(false);
        walletIsChoose = false;
        isEnough = false;
    }

    public int getThreePay() {
        return threePay;
    }

    public void setThreePay(int threePay) {
        this.threePay = threePay;
    }


    /**
     * 判断是否有微信支付
     **/
    private boolean isWXAppInstalledAndSupported(String appID) {
        // Uses its own API instance, registers the app id, and returns true only when WeChat is
        // installed and its supported API level reaches the threshold constant.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), null);
        msgApi.registerApp(appID);
        // 判断是否安装了微信
        boolean isWXAppInstalled_flag = msgApi.isWXAppInstalled();
        // 返回微信的版本信息
        int WXAppSupportAPI_flag = msgApi.getWXAppSupportAPI();
        // 微信版本是否支持支付
        boolean isSdk_flag = (WXAppSupportAPI_flag >= 0x21020001);
        if (isWXAppInstalled_flag && isSdk_flag) {
            return true;
        } else
            return false;
    }

    public interface ThreePayListener {
        void postType(int type);
    }


    /**
     * 获取打赏费用
     *
     * @param mTotal
     * @param orderno
     */
    public void getBounty(String mTotal, String orderno, String interfaceType) {
        // Stored first so the result screen reached later carries the right order type.
        ThreePayView.interfaceType = interfaceType;
        // The total is formatted to two decimals before validation, e.g. "12.5" becomes "12.50";
        // checkData fills pingPayList only when the choice is valid.
        if (checkData(String.valueOf(decimalFormat.format(Double.parseDouble(mTotal))))) {
            // The order is sent only after the user confirms; the callback dismisses the dialog
            // itself.
            showPayConfirmDialog(sweetAlertDialog -> {
                requestDataToBounty(orderno);
                sweetAlertDialog.dismissWithAnimation();
            });
        }
    }

    /**
     * Sends the reward order with the pay list checkData built; getBounty guarantees that list is
     * ready first.
     */
    private void requestDataToBounty(String orderno) {
        ((XTActionBarActivity) getContext()).showProgressDialog("请稍等...");
        HouseKeepingPayToServiceRequestEntity entity = new HouseKeepingPayToServiceRequestEntity();
        entity.setOrderno(orderno);
        entity.setPaylist(pingPayList);
        AssessPageDataModel model = new AssessPageDataModel();

        /**  Start - 向服务器发起请求 */
        Request request = model.getBountyPayFromServer(getContext(), entity,
                new GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing the saved order number on error keeps a later result screen
                        // from showing a stale order.
                        Constants.PAY_ORDENO = "";
                        /**  Start - 关闭进度对话框*/
                        ((XTActionBarActivity) getContext()).removeProgressDialog();

                        /**  Start - 显示错误信息*/
                        ((XTActionBarActivity) getContext()).showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(HouseKeepingPayToServiceResponseEntity response) {
                        // A null reply leaves the progress dialog showing and starts no payment.
                        if (response != null) {

                            /**  Start - 关闭进度对话框*/
                            ((XTActionBarActivity) getContext()).removeProgressDialog();

                            // 进行支付
                            NewPayData(response);

                        }

                    }
                });
        /**  End - 向服务器发起请求 */
        ((XTActionBarActivity) getContext()).performRequest(request);
    }

    /**
     * 获取信息
     **/
    private void requestDataFromService(String houseId, String orderno, String total, String channeltype, String
            voucherid) {
        // Seeds the coupon total with the full amount before any coupon is tapped; each tap then
        // adjusts it from here.
        newCouponsTotal = total;
        mTotal = total;
        /**  Start - 显示加载界面*/
        ((XTActionBarActivity) getContext()).onShowLoadingView();
        /**  Start - 构造出请求参数*/
        HousekeepingToPayRequestEntity requestEntity = new HousekeepingToPayRequestEntity();
        requestEntity.setHouseid(houseId);
        // The orderno argument is not sent; the request carries null for it.
        requestEntity.setOrderno(null);
        requestEntity.setType(channeltype);
        requestEntity.setRid(voucherid);

        HouseKeepingDetailDataModel model1 = new HouseKeepingDetailDataModel();

        /**  Start - 向服务器发起请求 */
        Request request = model1.obtainPayDataFromServer(getContext(), requestEntity, new GSonRequest.Callback<HouseKeepingPayDataResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                /**  Start - 关闭加载界面*/
                ((XTActionBarActivity) getContext()).onLoadingComplete();

                /**  Start - 显示错误信息*/
                ((XTActionBarActivity) getContext()).showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseKeepingPayDataResponseEntity response) {
                if (response != null) {

                    /**  Start - 关闭加载界面*/
                    ((XTActionBarActivity) getContext()).onLoadingComplete();

                    // Filling the adapter replaces earlier coupons, and every item's ischeck flag
                    // comes from the server data.
                    voucherlist = response.getVoucherlist();
                    couponsListAdapter.setNewData(response.getVoucherlist());  //填充优惠券


                    // Only a non-empty channel list builds the radio row; otherwise no row is
                    // added and the method flags keep their earlier values.
                    if (response.getChannellist() != null && response.getChannellist().size() > 0) {
                        for (HouseKeepingPayDataResponseEntity.channelList list :
                                response.getChannellist()) {
                            if ("alipay".equals(list.getChannelcode())) {
                                isAliPay = true;
                            }
                            if ("wechatpay".equals(list.getChannelcode())) {
                                isWeChatPay = true;
                            }
                        }
                        // The row's tips are computed from the original total; changeTips2
                        // replaces it with newCouponsTotal where a coupon applies.
                        displayPayListView2(total,  isAliPay, isWeChatPay);
                    }


                    // "1" shows the wallet row with the server balance; any other value hides it.
                    if (response.getUsewallet().equals("1")) {  //如果钱包显示
                        relatWallet.setVisibility(View.VISIBLE);  //显示“钱包”的那一个字段
                        moneyWallet.setText(String.format("¥%s", response.getWalletbalance()));
                        setWalletMoney(response.getWalletbalance());
                        setWalletIsVisibility(true);
                        // Unlike the other paths, an enough wallet removes the row without
                        // re-adding it, and unticking rebuilds it only if the container was
                        // hidden.
                        checkWallet.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (Double.parseDouble(getWalletMoney()) == 0) {
                                checkWallet.setChecked(false);
                                Toast.makeText(getContext(), "钱包余额不足，请选择其它支付方式", Toast.LENGTH_SHORT).show();
                            } else {
                                if (isChecked) {
                                    setWalletIsChoose(true);
                                    // Compared with the original total, not newCouponsTotal:
                                    // wallet 80, total 100 and coupons down to 70 keep isEnough
                                    // false, and changeTips2 shows wallet 70.0 plus 0.00.
                                    if (Double.parseDouble(getWalletMoney()) >= Double.parseDouble(total)) {  //如果钱包余额>=总价
                                        isEnough = true;  //设定钱包是否足够额商品消费 - 默认false
                                        mPayTypeList.removeAllViews();
                                        payTypeLL.setVisibility(View.GONE);
                                        setAliPayIsChoose(false);
                                        setWeChatIsChoose(false);
                                    } else {  //如果钱包余额<总价
                                        isEnough = false;
                                    }
                                } else { //如果钱包-checkbox状态 = unchecked
                                    setWalletIsChoose(false);
                                    // Rebuilding from newCouponsTotal resets the radio to the
                                    // default channel and refreshes the tip with the coupon total.
                                    if (payTypeLL.getVisibility() == View.GONE) {
                                        payTypeLL.setVisibility(View.VISIBLE);
                                        displayPayListView(newCouponsTotal, isAliPay, isWeChatPay);
                                    }
                                    isEnough = false;
                                }
                                // Refreshes the tip after any wallet change except a refused
                                // zero-balance tick.
                                changeTips2(total);


                            }
                        });
                    } else {  //如果钱包隐藏
                        relatWallet.setVisibility(View.GONE);
                        setWalletIsVisibility(false);
                    }



                }
            }
        });
        /**  End - 向服务器发起请求 */

        ((XTActionBarActivity) getContext()).performRequest(request);

    }


    /**
     * 家政提交订单
     *
     * @param voucherid
     * @param couponsTotal 优惠券完成后的总价
     * @param orderno
     * @param interfaceType 订单类型
     * @param entity
     */
    public void getHouseKeeping(String voucherid, String couponsTotal, String orderno, String interfaceType, HouseKeepingHoldOrderRequestEntity
            entity) {
        // Stored first so the result screen reached later carries the right order type.
        ThreePayView.interfaceType = interfaceType;

        // checkData2 splits the wallet against newCouponsTotal, so the formatted couponsTotal is
        // used only for single-method entries.
        if (checkData2(String.valueOf(decimalFormat.format(Double.parseDouble(couponsTotal))))) {
            showPayConfirmDialog(sweetAlertDialog -> {

                requestDataToService(voucherid, orderno, entity);
                sweetAlertDialog.dismissWithAnimation();
            });

        }
    }

    /**
     * Sends voucher ids, order number, pay list and the hold-order entity in one request; a
     * successful reply goes to NewPayData.
     */
    private void requestDataToService(String voucherid, String orderno, HouseKeepingHoldOrderRequestEntity entity) {
        /**  Start - 显示进度对话框*/
        ((XTActionBarActivity) getContext()).showProgressDialog("请稍等...");
        HouseKeepingPayToServiceRequestEntity requestEntity = new HouseKeepingPayToServiceRequestEntity();
        requestEntity.setVoucherid(voucherid);
        requestEntity.setOrderno(orderno);
        requestEntity.setPaylist(pingPayList);
        requestEntity.setOrderRequestEntity(entity);

        HouseKeepingDetailDataModel model = new HouseKeepingDetailDataModel();


        Request request = model.attemptPayToService(getContext(), requestEntity, new GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The saved order number is cleared on error, as on the other submit paths.
                Constants.PAY_ORDENO = "";
                /**  Start - 关闭进度对话框*/
                ((XTActionBarActivity) getContext()).removeProgressDialog();

                /**  Start - 显示错误信息*/
                ((XTActionBarActivity) getContext()).showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseKeepingPayToServiceResponseEntity response) {
                if (response != null) {

                    /**  Start - 关闭进度对话框*/
                    ((XTActionBarActivity) getContext()).removeProgressDialog();

                    // 进行支付
                    NewPayData(response);
                }
            }
        });

        ((XTActionBarActivity) getContext()).performRequest(request);
    }


    /**
     * 商圈提交订单
     */

    public void getShopData(String total, String channel, List<Goodslist> goodslist, String orderno, String estateid,
                            String remark, String linktel, String linkname, String interfaceType) {
        // Same validate, confirm and submit pattern as getBounty, using checkData.
        ThreePayView.interfaceType = interfaceType;
        if (checkData(String.valueOf(decimalFormat.format(Double.parseDouble(total))))) {
            showPayConfirmDialog(sweetAlertDialog -> {
                shopMoreData(total, channel, goodslist, orderno, estateid, remark, linktel, linkname);
                sweetAlertDialog.dismissWithAnimation();
            });

        }
    }

    /**
     * Builds the shop order body from the arguments and the pay list checkData just filled.
     */
    private void shopMoreData(String total, String channel, List<Goodslist> goodslist, String orderno, String
            estateid, String remark, String linktel, String linkname) {
        // Channel "3" is sent as "0"; any other value passes through unchanged.
        if ("3".equals(channel))
            channel = "0";
        /**  Start - 显示进度对话框*/
        ((XTActionBarActivity) getContext()).showProgressDialog("请稍等...");
        PayShopMoreEntity payShopMoreEntity = new PayShopMoreEntity();
        payShopMoreEntity.setTotal(total);
        payShopMoreEntity.setType(channel);
        payShopMoreEntity.setList(goodslist);
        payShopMoreEntity.setOrderno(orderno);
        payShopMoreEntity.setPaylist(pingPayList);
        payShopMoreEntity.setEstateid(estateid);
        payShopMoreEntity.setRemark(remark);
        payShopMoreEntity.setLinkname(linkname);
        payShopMoreEntity.setLinktel(linktel);

        Request request = model.getPayShopsApi(getContext(), payShopMoreEntity, new GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Constants.PAY_ORDENO = "";
                /**  Start - 关闭进度对话框*/
                ((XTActionBarActivity) getContext()).removeProgressDialog();
                ((XTActionBarActivity) getContext()).showErrorMsg(volleyError);
            }

            // No null check here; NewPayData itself ignores a null reply after the progress dialog
            // is removed.
            @Override
            public void onResponse(HouseKeepingPayToServiceResponseEntity response) {
                /**  Start - 关闭进度对话框*/
                ((XTActionBarActivity) getContext()).removeProgressDialog();
                // 进行支付
                NewPayData(response);
            }
        });
        ((XTActionBarActivity) getContext()).performRequest(request);
    }


    /**
     * 物业报修收支付
     */

    public void getRepairDate(String total, String orderno, String rid, String interfaceType, String offlinepay) {
        // Same validate, confirm and submit pattern, using checkData.
        ThreePayView.interfaceType = interfaceType;
        if (checkData(String.valueOf(decimalFormat.format(Double.parseDouble(total))))) {
            showPayConfirmDialog(sweetAlertDialog -> {
                getRepairData(orderno, rid, offlinepay);
                sweetAlertDialog.dismissWithAnimation();
            });
        }
    }

    /**
     * Repair order body with the offline-pay flag, the coupon rid and the pay list.
     */
    private void getRepairData(String orderno, String rid, String offlinepay) {
        /**  Start - 显示进度对话框*/
        ((XTActionBarActivity) getContext()).showProgressDialog("请稍等...");
        PayRepairEntity payRepairEntity = new PayRepairEntity();
        payRepairEntity.setOfflinepay(offlinepay);
        payRepairEntity.setPaylist(pingPayList);
        payRepairEntity.setOrderno(orderno);
        payRepairEntity.setRid(rid);

        Request request = model.getPayRepairApi(getContext(), payRepairEntity, new GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Constants.PAY_ORDENO = "";
                /**  Start - 关闭进度对话框*/
                ((XTActionBarActivity) getContext()).removeProgressDialog();
                ((XTActionBarActivity) getContext()).showErrorMsg(volleyError);
            }

            @Override
            public void onResponse(HouseKeepingPayToServiceResponseEntity response) {
                /**  Start - 关闭进度对话框*/
                ((XTActionBarActivity) getContext()).removeProgressDialog();
                // 进行支付
                NewPayData(response);
            }
        });
        ((XTActionBarActivity) getContext()).performRequest(request);

    }


    /**
     * 物业获取缴费信息
     *
     * @param total
     * @param discount
     * @param amount
     * @param preamount
     * @param houseid
     * @param orderno
     * @param owedlist
     * @param prelist
     * @param prepayendmonth
     * @param tel
     * @param interfaceType
     */
    public void getPropertyData(String total, String discount, String amount, String preamount, String houseid, String
            orderno, List<PayEntity> owedlist, List<PayPreEntity> prelist, String prepayendmonth, String tel, String
                                        interfaceType) {
        // Uses checkDataDiscount so the voucher can be part of the split; the other arguments go
        // into the order body only after confirmation.
        ThreePayView.interfaceType = interfaceType;
        if (checkDataDiscount(String.valueOf(decimalFormat.format(Double.parseDouble(total))), discount)) {
            showPayConfirmDialog(sweetAlertDialog -> {
                propertyData(amount, preamount, houseid, orderno, owedlist, prelist, prepayendmonth, tel);
                sweetAlertDialog.dismissWithAnimation();
            });
        }
    }

    /**
     * Builds the property-fee body from the arrears and prepay lists and posts it with the pay
     * list.
     */
    private void propertyData(String amount, String preamount, String houseid, String orderno, List<PayEntity>
            owedlist, List<PayPreEntity> prelist, String prepayendmonth, String tel) {
        /**  Start - 显示进度对话框*/
        ((XTActionBarActivity) getContext()).showProgressDialog("请稍等...");
        KindsTypeEntity kindsTypeEntity = new KindsTypeEntity();
        kindsTypeEntity.setPaylist(pingPayList);
        kindsTypeEntity.setAmount(amount);
        kindsTypeEntity.setPreamount(preamount);
        kindsTypeEntity.setHouseid(houseid);
        kindsTypeEntity.setOrderno(orderno);
        kindsTypeEntity.setOwedlist(owedlist);
        kindsTypeEntity.setPrelist(prelist);
        kindsTypeEntity.setPrepayendmonth(prepayendmonth);
        kindsTypeEntity.setTel(tel);


        Request request = model.getPropertyPayApi(getContext(), kindsTypeEntity, new GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Constants.PAY_ORDENO = "";
                /**  Start - 关闭进度对话框*/
                ((XTActionBarActivity) getContext()).removeProgressDialog();
                ((XTActionBarActivity) getContext()).showErrorMsg(volleyError);
            }

            @Override
            public void onResponse(HouseKeepingPayToServiceResponseEntity response) {
                /**  Start - 关闭进度对话框*/
                ((XTActionBarActivity) getContext()).removeProgressDialog();
                // 进行支付
                NewPayData(response);
            }
        });
        ((XTActionBarActivity) getContext()).performRequest(request);
    }

    /**
     * 选择支付类型显示确认框
     **/
    private void showPayConfirmDialog(SweetAlertDialog.OnSweetClickListener callback) {
        // Built on the static mContext; Cancel dismisses the dialog, and the confirm callback is
        // responsible for dismissing it, as each caller does.
        SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("提示")
                .setContentText("是否确认支付？")
                .setCancelText("取消")
                .setConfirmText("确认")
                .showCancelButton(true)
                .setCancelClickListener(SweetAlertDialog::dismissWithAnimation).setConfirmClickListener(callback)
                .show();
    }


    /**
     * Housekeeping validation: turns the choice flags into pingPayList and returns true only when
     * the choice is complete.
     */
    private Boolean checkData2(String amts) {
        // Cleared first so repeated taps do not accumulate entries.
        pingPayList.clear();

        // Nothing chosen: rejected with a toast.
        if (!getAliPayIsChoose() && !getWeChatIsChoose() && !getWalletIsChoose()) {
            Toast.makeText(getContext(), "至少选择一种支付方式", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Alipay and WeChat together are rejected.
        if (getWeChatIsChoose() && getAliPayIsChoose()) {
            Toast.makeText(getContext(), "支付宝和微信任选其一", Toast.LENGTH_SHORT).show();

            return false;
        }

        // The wallet alone is accepted only when isEnough is set, and then pays the whole amount.
        if (getWalletIsChoose() && !getWeChatIsChoose() && !getAliPayIsChoose()) {  //如果只选钱包
            if (isEnough) {  //如果isEnough为真
                HouseKeepingPayToServiceRequestEntity.PayList paylist = new HouseKeepingPayToServiceRequestEntity
                        .PayList();
                paylist.setPaytype("walletpay");  //只用钱包支付
                paylist.setPays(amts);  //用总价钱支付
                pingPayList.add(paylist);

                return true;
            } else {
                Toast.makeText(getContext(), "请再选择一种支付方式", Toast.LENGTH_SHORT).show();

                return false;
            }

        } else if (!getWalletIsChoose() && getWeChatIsChoose() && !getAliPayIsChoose()) {  //如果微信
            // A single method pays the whole formatted amount.
            HouseKeepingPayToServiceRequestEntity.PayList paylist1 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            paylist1.setPaytype("wechatpay");
            paylist1.setPays(amts);
            pingPayList.add(paylist1);

            return true;
        } else if (!getWalletIsChoose() && !getWeChatIsChoose() && getAliPayIsChoose()) {  //如果支付宝
            HouseKeepingPayToServiceRequestEntity.PayList paylist2 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            paylist2.setPaytype("alipay");
            paylist2.setPays(amts);
            pingPayList.add(paylist2);

            return true;


        } else if (getWalletIsChoose() && getAliPayIsChoose() && !getWeChatIsChoose()) {  //如果钱包+支付宝

            // Wallet plus Alipay: the split comes from newCouponsTotal, not from amts.
            HouseKeepingPayToServiceRequestEntity.PayList paylist1 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();  //钱包
            HouseKeepingPayToServiceRequestEntity.PayList paylist2 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();  //支付宝


                    // Example: newCouponsTotal "100.0" and wallet "30" give aliCount "70.0", so
                    // the wallet pays "30.00" and Alipay "70.00".
                    BigDecimal totle = new BigDecimal(newCouponsTotal);
                    BigDecimal wallet = new BigDecimal(getWalletMoney());
                    String aliCount = String.valueOf(totle.subtract(wallet).doubleValue());  //支付宝需要支付的(抵扣后总价-钱包支付)

                    int isChose = aliCount.compareTo("0.0");  //判断抵扣后总价-钱包 <= 0
                    String dingdperice = "";
                    String shouldAli = "";
                    // Coupons cover everything: both entries are "0.00", and the tip line is
                    // rewritten to match.
                    if (newCouponsTotal.compareTo("0.0") <= 0) {  //如果抵扣后总价<=0
                        payTips.setText("钱包" + "0.00元" + "+支付宝" + "0.00元");
                        dingdperice = "0.00";
                        shouldAli = "0.00";
                    } else {
                        // Wallet covers the coupon total: the wallet entry is newCouponsTotal as
                        // is, e.g. "70.0", and Alipay "0.00".
                        if (isChose <= 0) {  //钱包足够支付
                            dingdperice = newCouponsTotal; //支付宝支付为0
                            shouldAli = "0.00";
                        } else {
                            //钱包+支付宝支付
                            dingdperice = decimalFormat.format(Double.parseDouble(getWalletMoney()));  //可用金额
                            shouldAli = decimalFormat.format(Double.parseDouble(aliCount));  //支付宝支付
                        }
                    }
            paylist1.setPaytype("walletpay");
            paylist1.setPays(dingdperice);

            paylist2.setPaytype("alipay");
            paylist2.setPays(shouldAli);

            pingPayList.add(paylist1);
            pingPayList.add(paylist2);

            return true;


        } else if (getWalletIsChoose() && getWeChatIsChoose() && !getAliPayIsChoose()) {
            // Wallet plus WeChat uses the same split rules as wallet plus Alipay.
            HouseKeepingPayToServiceRequestEntity.PayList paylist1 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            HouseKeepingPayToServiceRequestEntity.PayList paylist2 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();


            BigDecimal originTotal = new BigDecimal(newCouponsTotal);  //原抵扣券完毕后的总金额
            BigDecimal walletMoney = new BigDecimal(getWalletMoney());
            String subTotal = String.valueOf(originTotal.subtract(walletMoney).doubleValue());  //优惠券总金额-钱包支付=需要支付的金额

                    int isChose = subTotal.compareTo("0.0");
                    String dingdperice = "";
                    String shouldWeChat = "";

                    if (newCouponsTotal.compareTo("0.0") <= 0) {
                        payTips.setText("钱包" + "0.00元" + "+微信" + "0.00元");
                        dingdperice = "0.00";
                        shouldWeChat = "0.00";
                    } else {

                        if (isChose <= 0) {  //钱包足够支付
                            dingdperice = newCouponsTotal;
                            shouldWeChat = "0.00";
                        } else {
                            dingdperice = decimalFormat.format(Double.parseDouble(getWalletMoney()));
                            shouldWeChat = decimalFormat.format(Double.parseDouble(subTotal));
                        }
                    }

            paylist1.setPaytype("walletpay");
            paylist1.setPays(dingdperice);

            paylist2.setPaytype("wechatpay");
            paylist2.setPays(shouldWeChat);


            pingPayList.add(paylist1);
            pingPayList.add(paylist2);

            return true;
        }

        return false;
    }


    /**
     * When the voucher and the wallet are both ticked, the wallet is not put into the pay list.
     */
    private Boolean checkDataDiscount(String amts, String discount) {
        // Voucher counterpart of checkData; wallet choices without the voucher go to checkData.
        pingPayList.clear();

        if (getWalletIsChoose() && !getDiscountIsChoose()) {
            return checkData(amts);
        }

        if (!getAliPayIsChoose() && !getWeChatIsChoose() && !getDiscountIsChoose()) {
            Toast.makeText(getContext(), "至少选择一种支付方式", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getWeChatIsChoose() && getAliPayIsChoose()) {
            Toast.makeText(getContext(), "支付宝和微信任选其一", Toast.LENGTH_SHORT).show();

            return false;
        }

        // The voucher alone is accepted only when isEnough is set, and then pays the whole amount
        // as "deductpay".
        if (getDiscountIsChoose() && !getWeChatIsChoose() && !getAliPayIsChoose()) {
            if (isEnough) {
                HouseKeepingPayToServiceRequestEntity.PayList payList1 = new HouseKeepingPayToServiceRequestEntity
                        .PayList();
                payList1.setPaytype("deductpay");
                payList1.setPays(amts);
                pingPayList.add(payList1);

                return true;
            } else {
                Toast.makeText(getContext(), "请再选择一种支付方式", Toast.LENGTH_SHORT).show();

                return false;
            }

        } else if (!getDiscountIsChoose() && getWeChatIsChoose() && !getAliPayIsChoose()) {
            HouseKeepingPayToServiceRequestEntity.PayList payList2 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            payList2.setPaytype("wechatpay");
            payList2.setPays(amts);
            pingPayList.add(payList2);

            return true;
        } else if (!getDiscountIsChoose() && !getWeChatIsChoose() && getAliPayIsChoose()) {
            HouseKeepingPayToServiceRequestEntity.PayList payList3 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            payList3.setPaytype("alipay");
            payList3.setPays(amts);
            pingPayList.add(payList3);

            return true;

        } else if (getDiscountIsChoose() && getAliPayIsChoose() && !getWeChatIsChoose()) {
            // Voucher plus Alipay: the voucher entry is discount when the voucher balance covers
            // it, otherwise the whole balance; Alipay gets Arith.sub of amts and that entry.
            HouseKeepingPayToServiceRequestEntity.PayList payList4 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            HouseKeepingPayToServiceRequestEntity.PayList payList5 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();

            String dingdperice = "";

            payList4.setPaytype("deductpay");
            payList5.setPaytype("alipay");

            // Example: discount "30" with balance "50" makes the voucher entry "30.00"; with
            // balance "20" it becomes "20.00".
            if (Double.parseDouble(discount) <= Double.parseDouble(getDiscountMoney())) {
                dingdperice = decimalFormat.format(Arith.sub(Double.parseDouble(amts), Double.parseDouble(discount)));
                payList4.setPays(decimalFormat.format(Double.parseDouble(discount)));
                payList5.setPays(dingdperice);
            } else {
                dingdperice = decimalFormat.format(Arith.sub(Double.parseDouble(amts), Double.parseDouble
                        (getDiscountMoney())));
                payList4.setPays(decimalFormat.format(Double.parseDouble(getDiscountMoney())));
                payList5.setPays(dingdperice);
            }
            pingPayList.add(payList4);
            pingPayList.add(payList5);

            return true;

        } else if (getDiscountIsChoose() && getWeChatIsChoose() && !getAliPayIsChoose()) {
            // Voucher plus WeChat follows the same rules.
            HouseKeepingPayToServiceRequestEntity.PayList payList6 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            HouseKeepingPayToServiceRequestEntity.PayList payList7 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();

            String dingdperice = "";

            payList6.setPaytype("deductpay");
            payList7.setPaytype("wechatpay");

            if (Double.parseDouble(discount) <= Double.parseDouble(getDiscountMoney())) {
                dingdperice = decimalFormat.format(Arith.sub(Double.parseDouble(amts), Double.parseDouble(discount)));
                payList6.setPays(decimalFormat.format(Double.parseDouble(discount)));
                payList7.setPays(dingdperice);
            } else {
                dingdperice = decimalFormat.format(Arith.sub(Double.parseDouble(amts), Double.parseDouble
                        (getDiscountMoney())));
                payList6.setPays(decimalFormat.format(Double.parseDouble(getDiscountMoney())));
                payList7.setPays(dingdperice);
            }
            pingPayList.add(payList6);
            pingPayList.add(payList7);

            return true;

        }
        return false;
    }

    /**
     * General validation for the shop, repair, reward and property paths; fills pingPayList and
     * returns true only for a complete, unambiguous choice.
     */
    private Boolean checkData(String amts) {
        pingPayList.clear();

        if (!getAliPayIsChoose() && !getWeChatIsChoose() && !getWalletIsChoose()) {
            Toast.makeText(getContext(), "至少选择一种支付方式", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getWeChatIsChoose() && getAliPayIsChoose()) {


            Toast.makeText(getContext(), "支付宝和微信任选其一", Toast.LENGTH_SHORT).show();

            return false;
        }


        // The wallet alone needs isEnough and then pays the whole amount.
        if (getWalletIsChoose() && !getWeChatIsChoose() && !getAliPayIsChoose()) {
            if (isEnough) {
                HouseKeepingPayToServiceRequestEntity.PayList paylist = new HouseKeepingPayToServiceRequestEntity
                        .PayList();
                paylist.setPaytype("walletpay");
                paylist.setPays(amts);
                pingPayList.add(paylist);

                return true;
            } else {


                Toast.makeText(getContext(), "请再选择一种支付方式", Toast.LENGTH_SHORT).show();

                return false;
            }

        } else if (!getWalletIsChoose() && getWeChatIsChoose() && !getAliPayIsChoose()) {

            HouseKeepingPayToServiceRequestEntity.PayList paylist1 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            paylist1.setPaytype("wechatpay");
            paylist1.setPays(amts);
            pingPayList.add(paylist1);
            return true;
        } else if (!getWalletIsChoose() && !getWeChatIsChoose() && getAliPayIsChoose()) {

            HouseKeepingPayToServiceRequestEntity.PayList paylist2 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            paylist2.setPaytype("alipay");
            paylist2.setPays(amts);
            pingPayList.add(paylist2);

            return true;

        } else if (getWalletIsChoose() && getAliPayIsChoose() && !getWeChatIsChoose()) {

            // Wallet plus Alipay: the wallet entry is the balance text exactly as the server gave
            // it, and Alipay gets Arith.sub of amts and that balance, formatted to two decimals.
            HouseKeepingPayToServiceRequestEntity.PayList paylist3 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            HouseKeepingPayToServiceRequestEntity.PayList paylist4 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            String walletPay = getWalletMoney();
            String aliPay = String.valueOf(decimalFormat.format(Arith.sub(Double.parseDouble(amts), Double.parseDouble(walletPay))));

            paylist3.setPaytype("walletpay");
            paylist3.setPays(walletPay);


            paylist4.setPaytype("alipay");
            paylist4.setPays(aliPay);



            pingPayList.add(paylist3);
            pingPayList.add(paylist4);


            return true;

        } else if (getWalletIsChoose() && getWeChatIsChoose() && !getAliPayIsChoose()) {

            // Wallet plus WeChat follows the same split.
            HouseKeepingPayToServiceRequestEntity.PayList paylist5 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();
            HouseKeepingPayToServiceRequestEntity.PayList paylist6 = new HouseKeepingPayToServiceRequestEntity
                    .PayList();

            String walletPay = getWalletMoney();
            String weChatPay = String.valueOf(decimalFormat.format(Arith.sub(Double.parseDouble(amts), Double.parseDouble(walletPay))));

            paylist5.setPaytype("walletpay");
            paylist5.setPays(walletPay);


            paylist6.setPaytype("wechatpay");
            paylist6.setPays(weChatPay);

            pingPayList.add(paylist5);
            pingPayList.add(paylist6);


            return true;
        }

        return false;
    }

    /**
     * Same dispatch as the one-argument NewPayData, except the result screen gets the
     * interfaceType passed here instead of the static field.
     */
    public void NewPayData(HouseKeepingPayToServiceResponseEntity response, final String interfaceType) {
        if (response != null) {
            // Saved globally so the handler and sendResult can put the order id and number on the
            // result screen later.
            Constants.PAY_ORDEID = response.getOrderid();
            Constants.PAY_ORDENO = response.getOrderno();
            // "1" means the server already settled the order, e.g. fully by wallet, so no SDK is
            // started.
            if (response.getIsfinish().equals("1")) {
                /**  Start - 界面跳转*/
                Intent intent = new Intent(mContext, LivePayForResultsActivity.class);
                intent.putExtra("interfaceType", interfaceType);  //订单类型
                intent.putExtra("orderid", Constants.PAY_ORDEID);
                intent.putExtra("ordernum", Constants.PAY_ORDENO);
                ((Activity) mContext).startActivityForResult(intent, -1);
                ((Activity) mContext).finish();
            } else if ("alipay".equals(response.getPaytype())) {
                // 支付宝
                final Runnable payRunnable = () -> {
                    // payV2 blocks until the Alipay flow ends, which is why it runs on its own
                    // thread; the result map is posted to mHandler as message 1.
                    PayTask alipay = new PayTask((Activity) mContext);
                    Map<String, String> result = alipay.payV2(response.getPayurl(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_ALIPAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if ("wechatpay".equals(response.getPaytype())) {
                // 微信
                try {

                    // The WeChat parameters arrive as a JSON string in payurl; an empty value is
                    // reported as a server error.
                    if (!TextUtils.isEmpty(response.getPayurl())) {
                        String prePayid = response.getPayurl();
                        Log.e("get server pay params:", prePayid);
                        JSONObject e = new JSONObject(prePayid);

                        // Any "retcode" key marks an error reply, whatever its value, and its
                        // retmsg is shown.
                        if (!e.has("retcode")) {

                            PayReq req = new PayReq();
                            req.appId = e.getString("appid");
                            req.partnerId = e.getString("partnerid");
                            req.prepayId = e.getString("prepayid");
                            req.nonceStr = e.getString("noncestr");
                            req.timeStamp = e.getString("timestamp");
                            req.packageValue = e.getString("package");
                            req.sign = e.getString("sign");
                            req.extData = "app data"; // optional


                            String appid = e.getString("appid");
                            //判断是否安装微信
                            if (!isWXAppInstalledAndSupported(appid)) {
                                // The request below is still sent after this toast.
                                Toast.makeText(mContext, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                            }
                            // Registering this reply's app id on msgApi must precede sendReq.
                            msgApi.registerApp(appid);
                            msgApi.sendReq(req);
                            // Kept on the application instance for code outside this view.
                            DrareViaApplication.getInstance().setAppId(appid);
                        } else {
                            Log.d("PAY_GET", "返回错误" + e.getString("retmsg"));
                            Toast.makeText(mContext, "返回错误" + e.getString("retmsg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("PAY_GET", "服务器请求错误");
                        Toast.makeText(mContext, "服务器请求错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A missing key or bad JSON lands here and is shown in a toast.
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(mContext, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            } else if ("unionpay".equals(response.getPaytype())) {
                // 银联：先从服务器取交易流水号
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Stays null if the download throws, which the handler reports as a
                        // network failure.
                        String str = null;
                        try {
                            String urlstr = response.getPayurl();
                            URL url = new URL(urlstr);
                            URLConnection conn = url.openConnection();
                            // Connect timeout of 120 seconds.
                            conn.setConnectTimeout(120 * 1000);
                            InputStream is = conn.getInputStream();
                            try {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                int i = -1;
                                // Copies the response byte by byte until read returns -1.
                                while ((i = is.read()) != -1) {
                                    out.write(i);
                                }
                                // Decoded with the platform default charset.
                                str = out.toString();
                                out.close();
                            } finally {
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The transaction number is handed to the handler, which starts the
                        // UnionPay plugin.
                        Message msg = mHandler.obtainMessage();
                        msg.obj = str;
                        msg.what = SDK_PAY_UNIONPAY_FLAG;
                        mHandler.sendMessage(msg);
                    }
                }).start();


            } else {
                Toast.makeText(mContext, "返回数据为空", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The dispatch used by every submit path shown; the result screen gets the static
     * interfaceType set by the entry point.
     */
    public void NewPayData(HouseKeepingPayToServiceResponseEntity response) {

        if (response != null) {


            // Saved before branching so every payment outcome can show the order.
            Constants.PAY_ORDEID = response.getOrderid();
            Constants.PAY_ORDENO = response.getOrderno();


            // Already settled orders go straight to the result screen.
            if (response.getIsfinish().equals("1")) {
                /**  Start - 界面跳转*/
                Intent intent = new Intent(mContext, LivePayForResultsActivity.class);
                intent.putExtra("interfaceType", interfaceType);  //订单类型
                intent.putExtra("orderid", Constants.PAY_ORDEID);
                intent.putExtra("ordernum", Constants.PAY_ORDENO);
                ((Activity) mContext).startActivityForResult(intent, -1);
                ((Activity) mContext).finish();
            } else if ("alipay".equals(response.getPaytype())) {
                // 支付宝
                final Runnable payRunnable = () -> {
                    // Runs off the calling thread because payV2 blocks until the user finishes.
                    PayTask alipay = new PayTask((Activity) mContext);
                    Map<String, String> result = alipay.payV2(response.getPayurl(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_ALIPAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if ("wechatpay".equals(response.getPaytype())) {
                // 微信
                try {

                    if (!TextUtils.isEmpty(response.getPayurl())) {
                        String prePayid = response.getPayurl();
                        Log.e("get server pay params:", prePayid);
                        JSONObject e = new JSONObject(prePayid);

                        // As in the two-argument version, the presence of "retcode" signals an
                        // error reply.
                        if (!e.has("retcode")) {

                            PayReq req = new PayReq();
                            req.appId = e.getString("appid");
                            req.partnerId = e.getString("partnerid");
                            req.prepayId = e.getString("prepayid");
                            req.nonceStr = e.getString("noncestr");
                            req.timeStamp = e.getString("timestamp");
                            req.packageValue = e.getString("package");
                            req.sign = e.getString("sign");
                            req.extData = "app data"; // optional


                            String appid = e.getString("appid");
                            //判断是否安装微信
                            if (!isWXAppInstalledAndSupported(appid)) {
                                // The request below is still sent after this toast.
                                Toast.makeText(mContext, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                            }
                            msgApi.registerApp(appid);
                            msgApi.sendReq(req);
                            DrareViaApplication.getInstance().setAppId(appid);
                        } else {
                            Log.d("PAY_GET", "返回错误" + e.getString("retmsg"));
                            Toast.makeText(mContext, "返回错误" + e.getString("retmsg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("PAY_GET", "服务器请求错误");
                        Toast.makeText(mContext, "服务器请求错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(mContext, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            } else if ("unionpay".equals(response.getPaytype())) {
                // 银联：先从服务器取交易流水号
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Null until the download succeeds; the handler treats null or empty as a
                        // failed connection.
                        String str = null;
                        try {
                            String urlstr = response.getPayurl();
                            URL url = new URL(urlstr);
                            URLConnection conn = url.openConnection();
                            conn.setConnectTimeout(120 * 1000);
                            InputStream is = conn.getInputStream();
                            try {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                int i = -1;
                                while ((i = is.read()) != -1) {
                                    out.write(i);
                                }
                                str = out.toString();
                                out.close();
                            } finally {
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Uses obtainMessage so the Message comes from the handler's pool.
                        Message msg = mHandler.obtainMessage();
                        msg.obj = str;
                        msg.what = SDK_PAY_UNIONPAY_FLAG;
                        mHandler.sendMessage(msg);
                    }
                }).start();


            } else {
                Toast.makeText(mContext, "返回数据为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 装修进行支付
     */
    public void goFitmentBuy(FitmentGoBuyRequest entity) {

        /**  Start - 显示进度对话框*/
        ((XTActionBarActivity) getContext()).showProgressDialog("请稍等...");



        // Fitment payment: no validation or confirm dialog; the request entity is sent as given
        // and the reply goes to FitmentNewPayData.
        Request request = model.payorderinfoapi(getContext(), entity, new GSonRequest.Callback<HouseKeepingPayToServiceResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Constants.PAY_ORDENO = "";
                /**  Start - 关闭进度对话框*/
                ((XTActionBarActivity) getContext()).removeProgressDialog();
                ((XTActionBarActivity) getContext()).showErrorMsg(volleyError);
            }

            @Override
            public void onResponse(HouseKeepingPayToServiceResponseEntity response) {
                /**  Start - 关闭进度对话框*/
                ((XTActionBarActivity) getContext()).removeProgressDialog();
                // 进行支付
                FitmentNewPayData(response);
            }
        });
        ((XTActionBarActivity) getContext()).performRequest(request);
    }

    /**
     * Matches NewPayData except a settled order only toasts and finishes the host; Alipay success
     * still reaches the result screen through mHandler.
     */
    private void FitmentNewPayData(HouseKeepingPayToServiceResponseEntity response) {
        if (response != null) {
            Constants.PAY_ORDEID = response.getOrderid();
            Constants.PAY_ORDENO = response.getOrderno();
            // Settled on the server, so no SDK is started.
            if (response.getIsfinish().equals("1")) {
                // The host Activity is closed right after the toast.
                Toast.makeText((Activity) mContext, "支付成功", Toast.LENGTH_SHORT).show();
                ((Activity) mContext).finish();
            } else if ("alipay".equals(response.getPaytype())) {
                // 支付宝
                final Runnable payRunnable = () -> {
                    // Blocking Alipay call on a background thread; the result goes to mHandler as
                    // message 1.
                    PayTask alipay = new PayTask((Activity) mContext);
                    Map<String, String> result = alipay.payV2(response.getPayurl(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_ALIPAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if ("wechatpay".equals(response.getPaytype())) {
                // 微信
                try {

                    if (!TextUtils.isEmpty(response.getPayurl())) {
                        String prePayid = response.getPayurl();
                        Log.e("get server pay params:", prePayid);
                        JSONObject e = new JSONObject(prePayid);

                        // Error replies are detected by the presence of "retcode".
                        if (!e.has("retcode")) {

                            PayReq req = new PayReq();
                            req.appId = e.getString("appid");
                            req.partnerId = e.getString("partnerid");
                            req.prepayId = e.getString("prepayid");
                            req.nonceStr = e.getString("noncestr");
                            req.timeStamp = e.getString("timestamp");
                            req.packageValue = e.getString("package");
                            req.sign = e.getString("sign");
                            req.extData = "app data"; // optional


                            String appid = e.getString("appid");
                            //判断是否安装微信
                            if (!isWXAppInstalledAndSupported(appid)) {
                                Toast.makeText(mContext, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                            }
                            msgApi.registerApp(appid);
                            msgApi.sendReq(req);
                            DrareViaApplication.getInstance().setAppId(appid);
                        } else {
                            Log.d("PAY_GET", "返回错误" + e.getString("retmsg"));
                            Toast.makeText(mContext, "返回错误" + e.getString("retmsg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("PAY_GET", "服务器请求错误");
                        Toast.makeText(mContext, "服务器请求错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(mContext, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            } else if ("unionpay".equals(response.getPaytype())) {
                // Downloads the UnionPay transaction number off the calling thread, as in
                // NewPayData.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Stays null on failure; the handler then shows the network toast.
                        String str = null;
                        try {
                            String urlstr = response.getPayurl();
                            URL url = new URL(urlstr);
                            URLConnection conn = url.openConnection();
                            conn.setConnectTimeout(120 * 1000);
                            InputStream is = conn.getInputStream();
                            try {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                int i = -1;
                                while ((i = is.read()) != -1) {
                                    out.write(i);
                                }
                                str = out.toString();
                                out.close();
                            } finally {
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message msg = mHandler.obtainMessage();
                        msg.obj = str;
                        msg.what = SDK_PAY_UNIONPAY_FLAG;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            } else {
                // An unknown pay type starts no payment and only shows a toast.
                Toast.makeText(mContext, "返回数据为空", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
