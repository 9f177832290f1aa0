/*
 * Checkout screen for buying one shop item. onCreate takes the item, its price, discount, spec,
 * delivery slot and fees from the launching intent. It also picks the first of the user's houses
 * that belongs to the current community. uiAction then fills the form and works out the unit price
 * after discount, and countTotalMoney turns quantity, unit price and delivery fee into the
 * two-decimal total. ThreePayView receives that total whenever it changes and, on submit, the
 * order data. Constants.PAY_ORDENO and Constants.IS_PAY_REFRESH are shared static state that
 * decide how this screen is closed.
 */
package com.drarevia.property.activities.live;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.pay.ThreePayView;
import com.drarevia.property.activities.visitor.VisitorSelectionActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.Goodslist;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.Arith;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.widgets.DrawLineTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PayForLivesActivity extends XTActionBarActivity implements View.OnClickListener, ThreePayView.ThreePayListener {
    private static final String TAG = PayForLivesActivity.class.getSimpleName();
    /**
     * Request code for the house picker; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int HOUSE_NAME = 0;
    private ImageView leftBack;
    private EditText mUserName, mUserPhone, mRemarks;
    private TextView mHousesMessage;
    private TextView mGoodsName, mGoodsOldPrice, mGoodsRealPrice, mNormsName, mDateTxt, mSemicolon;
    private TextView tvDistribfee;
    private DrawLineTextView tvODistribfee;
    private UserInfoEntity currentUser;
    private String userName;
    /**
     * House chosen from the current community in onCreate, or returned by the picker; when
     * submitting, it is used only if the intent gave no house_id.
     */
    private String houseId, houseName;
    private String rid, goodsName, goodsPrice, goodsNum, goodsInventory, goodsPhoto, remark, goodsRealPrice;
    private String shopTypeID, shopDateID;
    /**
     * Price multiplier from the intent; 1.0 means no discount, and 0.8 on a price of "25" gives a
     * unit price of 20.00.
     */
    private double discount;
    /**
     * Total with two decimals, set by countTotalMoney and read by every ThreePayView call that
     * takes an amount.
     */
    private String allMoney;
    private String shopTypename, shopDateName;
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    private double distribfee;
    private double odistribfee;
    private TextView mAllMoney, mBuyNum, mGoodsNum;
    private ImageView mAddImg, mReductionImg;
    private ImageView mGoodsPhoto;
    private UserInfoEntity userInfoEntity;
    /**
     * House id passed in the intent; when not empty it wins over houseId both in the label and in
     * the submitted order.
     */
    private String house_id;
    private String house_name = "";
    private String payType = "";
    private ThreePayView mGrtPayType;
    private TextView mBuyBtn;
    /**
     * Overwritten in onCreate by the intent's "type" extra; if that extra is missing the value
     * becomes null, which uiAction treats like any value other than "0".
     */
    private String type = "0";

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to the saved state when the intent has no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            rid = bundle.getString("rid");
            goodsName = bundle.getString("name");
            goodsPrice = bundle.getString("price");
            goodsNum = bundle.getString("num");
            goodsInventory = bundle.getString("inventory");
            goodsPhoto = bundle.getString("photo");
            remark = bundle.getString("remark");
            house_id = bundle.getString("house_id");
            shopTypeID = bundle.getString("normsid");
            shopDateID = bundle.getString("dateid");
            discount = bundle.getDouble("discount");
            shopDateName = bundle.getString("datename");
            shopTypename = bundle.getString("normsname");
            // These three values come from the intent itself, not from the bundle chosen above.
            type = getIntent().getStringExtra("type");
            distribfee = getIntent().getDoubleExtra("distribfee", 0);
            odistribfee = getIntent().getDoubleExtra("odistribfee", 0);

            // Clears any earlier order number and id so this checkout starts with no order; the
            // back button uses an empty PAY_ORDENO to mean nothing has been placed yet.
            Constants.PAY_ORDENO = "";
            Constants.PAY_ORDEID = "";
        }

        setXTContentView(R.layout.activity_live_hot_pay);
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        CommunityToken communityToken = DrareViaApplication.getInstance().getCurrentCommunity();
        houses = currentUser.getHouses();
        userName = currentUser.getName();
        // Takes the first house whose community id equals the current community's; if none
        // matches, houseId and houseName stay null.
        if (houses.size() != 0) {
            for (int i = 0; i < houses.size(); i++) {
                if (communityToken.getCommunityId().equals(houses.get(i).getCommunityid())) {
                    houseId = houses.get(i).getHouseid();
                    houseName = houses.get(i).getHousename();
                    break;
                }
            }
        }


        initActionBar();
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // When the shared flag reads "0", it is put back to "1" and this screen closes.
        if(Constants.IS_PAY_REFRESH.equals("0")){
            Constants.IS_PAY_REFRESH="1";
            this.finish();
        }
    }
    private void initActionBar() {
        getXTActionBar().setTitleText("结算");
        getXTActionBar().setLeftOnClickListener(v -> {
            // With no order number the screen just closes. Otherwise a warning dialog opens: its
            // first listener closes the screen and its second only dismisses the dialog.
            if(Constants.PAY_ORDENO==null||Constants.PAY_ORDENO.length()<=0){
                finish();
            }else{
                showPromptDialog("提示","订单未完成，30分钟后订单会自动取消。\n您可以在我的服务中继续支付或者手动取消订单。\n（取消订单后订单锁定金额才可以继续使用）","继续支付", "稍后支付", dialog -> finish(), SweetAlertDialog::dismissWithAnimation);
            }
        });
    }

    private void initView() {
        mGoodsNum = (TextView) findViewById(R.id.goods_num);
        mUserName = (EditText) findViewById(R.id.user_name_text);
        mUserPhone = (EditText) findViewById(R.id.user_phone_text);
        mHousesMessage = (TextView) findViewById(R.id.house_name_text);
        mGoodsPhoto = (ImageView) findViewById(R.id.shop_photo);
        mGoodsName = (TextView) findViewById(R.id.goods_name);
        mGoodsOldPrice = (TextView) findViewById(R.id.goods_old_price);
        mGoodsRealPrice = (TextView) findViewById(R.id.goods_real_price);
        mBuyNum = (TextView) findViewById(R.id.buy_num);
        mAddImg = (ImageView) findViewById(R.id.add_img);
        mReductionImg = (ImageView) findViewById(R.id.reduction_img);
        mRemarks = (EditText) findViewById(R.id.message_title_text);
        mNormsName = (TextView) findViewById(R.id.norms_name);
        mDateTxt = (TextView) findViewById(R.id.date_txt);
        mSemicolon = (TextView) findViewById(R.id.semicolon);
        tvDistribfee = (TextView) findViewById(R.id.tv_distribfee);
        tvODistribfee = (DrawLineTextView) findViewById(R.id.tv_odistribfee);

        // Pre-fills the note field only with a non-empty remark from the intent.
        if (remark != null && remark.length() > 0) {
            mRemarks.setText(remark);
        }
        mGrtPayType = findViewById(R.id.pay_for_view);
        mAllMoney = (TextView) findViewById(R.id.all_money_text);
        mBuyBtn = findViewById(R.id.pay_for);

        // Must run after every view above is found, because it writes to them and to mGrtPayType.
        uiAction();
    }

    private void uiAction() {
        mUserName.setText(userName);
        mUserPhone.setText(currentUser.getPhone());

        userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();

        // Looks up the intent's house_id among the user's houses; if no house matches, house_name
        // stays "" and the label shows empty.
        if (house_id != null && house_id.length() > 0) {
            UserInfoEntity.Houses house = new UserInfoEntity.Houses();
            for (int i = 0; i < userInfoEntity.getHouses().size(); i++) {
                if (userInfoEntity.getHouses().get(i).getHouseid().equals(house_id)) {
                    house_name = userInfoEntity.getHouses().get(i).getHousename();
                    break;
                }
            }

            mHousesMessage.setText(house_name);
        } else {
            mHousesMessage.setText(houseName);
        }
        mHousesMessage.setOnClickListener(this);
        AlbumDisplayUtils.displayShopAlbumFromCDN(mGoodsPhoto, goodsPhoto);
        mGoodsName.setText(goodsName);
        tvDistribfee.setText(String.format("￥%s", distribfee));
        tvODistribfee.setText(String.format("￥%s", odistribfee));
        // The original delivery fee is shown only when it is greater than zero.
        tvODistribfee.setVisibility(Arith.sub(odistribfee, 0) > 0 ? View.VISIBLE:View.GONE);


        // Exact compare: any discount other than 1.0 shows the struck-through old price and a
        // computed real price formatted to two decimals.
        if (discount == 1.0) {
            mGoodsOldPrice.setVisibility(View.GONE);
            mGoodsRealPrice.setText("￥" + goodsPrice);
            goodsRealPrice = goodsPrice;
        } else {
            mGoodsOldPrice.setVisibility(View.VISIBLE);
            double multiply = Arith.mul(discount, Double.parseDouble(goodsPrice));
            DecimalFormat df = new DecimalFormat("0.00");
            goodsRealPrice = df.format(multiply);
            mGoodsRealPrice.setText("￥" + goodsRealPrice);
            mGoodsOldPrice.setText("￥" + goodsPrice);
            mGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        mBuyNum.setText(goodsNum);
        // For quantity "3" this shows "X3".
        mGoodsNum.setText("X".concat(goodsNum));
        mNormsName.setText(shopTypename);

        if (!TextUtils.isEmpty(shopDateName)) {
            mDateTxt.setText("配送:".concat(shopDateName));
            mDateTxt.setVisibility(View.VISIBLE);
            mSemicolon.setVisibility(View.VISIBLE);
        } else {
            mDateTxt.setVisibility(View.GONE);
            mSemicolon.setVisibility(View.GONE);
        }

        // The total must be computed before doShopView, which receives allMoney; the last argument
        // is "1" only when type is "0".
        countTotalMoney();
        mGrtPayType.doShopView(houseId, Constants.PAY_ORDENO, allMoney, "0".equals(type) ? "1" : "0");
        mAddImg.setOnClickListener(this);
        mReductionImg.setOnClickListener(this);
        mBuyBtn.setOnClickListener(this);
    }

    /**
     * Checks the phone first, then the receiver name. The first field that fails gets the error
     * and the focus, and nothing is submitted.
     */
    private void validator() {
        // Reset errors.
        mUserPhone.setError(null);
        // Both fields are trimmed, so a phone of only spaces counts as empty.
        String phone = mUserPhone.getText().toString().trim();

        mUserName.setError(null);
        String userName = mUserName.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            mUserPhone.setError(getString(R.string.prompt_username));
            mUserPhone.requestFocus();
            return;
        }

        if (!StringUtils.isVaildPhoneNumber(phone)) {
            mUserPhone.setError(getString(R.string.error_invalid_username));
            mUserPhone.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            mUserName.setError("请输入收货人姓名");
            mUserName.requestFocus();
            return;
        }

        // Always a single-item order, with the quantity read from the counter text.
        List<Goodslist> goodslists = new ArrayList<>();
        Goodslist goodslist = new Goodslist();
        goodslist.setRid(rid);
        goodslist.setBuynumber(mBuyNum.getText().toString());
        goodslist.setNormsid(shopTypeID);
        goodslist.setDeliveryid(shopDateID);
        goodslists.add(goodslist);
        // The intent's house_id takes priority; otherwise the house from the community match or
        // the picker is used.
        String house = "";
        if (house_id != null && house_id.length() > 0) {
            house = house_id;
        } else {
            house = houseId;
        }

        // Sends the current total, the type and any existing order number, so a retry carries the
        // same PAY_ORDENO.
        mGrtPayType.getShopData(allMoney, type, goodslists, Constants.PAY_ORDENO, house, mRemarks.getText().toString(), phone, userName, "shop");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a null result, such as after backing out of the picker, keeps
        // the current house.
        if (requestCode == HOUSE_NAME) {
            if (data != null) {
                houseName = data.getStringExtra("houseName");
                houseId = data.getStringExtra("houseId");
                mHousesMessage.setText(houseName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_img://增加购物数量
                // Inventory arrives as a string; with inventory 5 and quantity 5, the next tap
                // gives 6 > 5 and only shows a toast.
                int goodsNum = Integer.parseInt(mBuyNum.getText().toString()) + 1;
                if (goodsNum > Integer.valueOf(goodsInventory)) {
                    Toast.makeText(this, "您已超出库存数量", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mBuyNum.setText(String.valueOf(goodsNum));
                    countTotalMoney();
                    // After the total is recomputed, the pay view is updated with the new tips,
                    // then its state, then its total.
                    mGrtPayType.changeTips(allMoney);
                    mGrtPayType.changeState();
                    mGrtPayType.changeTotal(allMoney);
                }
                break;
            case R.id.reduction_img://购物数量减少
                int num = Integer.parseInt(mBuyNum.getText().toString()) - 1;
                // Quantity never drops below 1; from 1, a tap only shows a toast.
                if (num >= 1) {
                    mBuyNum.setText(String.valueOf(num));
                    countTotalMoney();
                    mGrtPayType.changeTips(allMoney);
                    mGrtPayType.changeState();
                    mGrtPayType.changeTotal(allMoney);
                } else {
                    Toast.makeText(this, "至少购买一件商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.pay_for://提交支付
                validator();
                break;
            case R.id.house_name_text:
                // The picker opens only when the user has more than one house, and it gets
                // house_id when the intent supplied one.
                if (houses.size() > 1) {
                    if (house_id != null && house_id.length() > 0) {
                        Intent intent = new Intent(this, VisitorSelectionActivity.class);
                        intent.putExtra("type", "house_pay");
                        intent.putExtra("house_id", house_id);
                        startActivityForResult(intent, HOUSE_NAME);
                    } else {
                        Intent intent = new Intent(this, VisitorSelectionActivity.class);
                        intent.putExtra("type", "house_pay");
                        startActivityForResult(intent, HOUSE_NAME);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void postType(int type) {
        // Keeps the pay type reported by ThreePayView as a string.
        payType = String.valueOf(type);
    }

    /**
     * Total = quantity × discounted unit price + delivery fee. For example 3 × 20.00 + 5.0 =
     * 65.00. It needs goodsRealPrice, which uiAction sets, and it also pushes the result to the
     * pay view.
     */
    private void countTotalMoney() {
        double countMoney = 0.0;
        countMoney = Arith.add(countMoney, Arith.mul(Integer.parseInt(mBuyNum.getText().toString()),
                Double.parseDouble(goodsRealPrice)));
        double allDistribfee = Arith.add(countMoney, distribfee);

        DecimalFormat df = new DecimalFormat("0.00");
        allMoney = String.valueOf(df.format(allDistribfee));
        mAllMoney.setText("￥" + allMoney);
        mGrtPayType.setTotalChange(allMoney);
    }
}
