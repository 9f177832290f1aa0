/*
 * Shows a checkout screen for a cart of goods and hands the order to the embedded ThreePayView for
 * payment. onCreate reads the cart, totals and delivery fees from the launching intent, keeps the
 * user's houses in the current community and preselects the first one. initView then fills the
 * contact form and the goods grid. The pay button validates the form and passes a goods list to
 * ThreePayView. The screen shares static state in Constants: PAY_ORDENO and PAY_ORDEID are cleared
 * on a fresh launch, PAY_ORDENO is given to the pay view and checked on back, and IS_PAY_REFRESH
 * set to "0" makes the screen close on resume.
 */
package com.drarevia.property.activities.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.pay.ThreePayView;
import com.drarevia.property.activities.visitor.VisitorSelectionActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.BuyCarListResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.Goodslist;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.Arith;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.NoScrollGridView;
import com.drarevia.property.widgets.DrawLineTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PayForLivesGoodsCarActivity extends XTActionBarActivity implements View.OnClickListener, ThreePayView.ThreePayListener {
    private static final String TAG = PayForLivesGoodsCarActivity.class.getSimpleName();

    /**
     * Request code for the house picker, matched again in onActivityResult.
     */
    private static final int HOUSE_NAME = 0;
    /**
     * Holds only the user's houses in the current community; more than one entry is needed before
     * the picker opens.
     */
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();

    private TextView mAllMoney;
    private TextView mBuyBtn;
    private TextView mHousesMessage;
    private TextView tvDistribfee, tvODistribfee;
    private ImageView leftBack;
    private EditText mUserName;
    private ThreePayView mGrtPayType;
    private EditText mUserPhone;

    private NoScrollGridView mGoodsListView;
    private EditText mRemarks;

    private ArrayList<BuyCarListResponseEntity.BuyCarList> payList;
    private String allMoney;
    private String userName;
    private String houseName;
    private String houseId;
    private String money;
    /**
     * Overwritten in onCreate by the "type" extra whenever a bundle exists, so it becomes null if
     * that extra is absent.
     */
    private String type = "0";
    private double distribfee,odistribfee;

    private UserInfoEntity currentUser;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Saved state only decides whether the values are read; the values themselves always come
        // from the intent.
        if (bundle == null){
            bundle = savedInstanceState;
        }
        if (bundle != null){
            allMoney = getIntent().getStringExtra("allmoney");
            payList = getIntent().getParcelableArrayListExtra("goodslist");
            money = getIntent().getStringExtra("money");
            type = getIntent().getStringExtra("type");
            distribfee = getIntent().getDoubleExtra("distribfee",0.00);
            odistribfee = getIntent().getDoubleExtra("odistribfee",0.00);

            //清空支付ID
            if (savedInstanceState == null) {
            Constants.PAY_ORDENO = "";
            Constants.PAY_ORDEID = "";
            }
        }
        setXTContentView(R.layout.activity_live_hot_pay_for);

        CommunityToken token = DrareViaApplication.getInstance().getCurrentCommunity();
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        // Each matching house is copied as a new Houses holding only its id and name.
        for (int i = 0; i < currentUser.getHouses().size(); i++) {
            if (token.getCommunityId().equals(currentUser.getHouses().get(i).getCommunityid())) {
                UserInfoEntity.Houses data = new UserInfoEntity.Houses();
                data.setHouseid(currentUser.getHouses().get(i).getHouseid());
                data.setHousename(currentUser.getHouses().get(i).getHousename());
                houses.add(data);
            }
        }
        userName = currentUser.getName();

            // With no house in the current community, houseId and houseName stay null and are
            // passed on as null to the pay view and the order.
            if (houses.size() != 0) {
                houseId = houses.get(0).getHouseid();
                houseName = houses.get(0).getHousename();
            }

        // Must run after the fields above are set, because initView hands houseId, money and type
        // straight to the pay view.
        initActionBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payList.clear();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_name_text:
                // With one house or none, a tap on the house field does nothing.
                if (houses.size() > 1) {
                    Intent intent = new Intent(PayForLivesGoodsCarActivity.this, VisitorSelectionActivity.class);
                    intent.putExtra("type", "house_pay");
                    startActivityForResult(intent, HOUSE_NAME);
                }
                break;
            case R.id.pay_for:
                validator();
                break;
            default:
                break;
        }
    }

    public static final String PAY_TYPE_WALLET = "walletpay";
    private String payType = "";

    @Override
    protected void onResume() {
        super.onResume();
        // IS_PAY_REFRESH is global, so it is reset to "1" before closing; otherwise the next
        // screen that checks it would close too.
        if (Constants.IS_PAY_REFRESH.equals("0")) {
            Constants.IS_PAY_REFRESH = "1";
            finish();
        }
    }

    @Override
    public void postType(int payType) {
        this.payType = String.valueOf(payType);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned intent replaces the house, including with
        // null extras.
        if (requestCode == HOUSE_NAME && data != null) {
            houseName = data.getStringExtra("houseName");
            houseId = data.getStringExtra("houseId");
            mHousesMessage.setText(houseName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        mUserName = (EditText) findViewById(R.id.user_name_text);
        mUserPhone = (EditText) findViewById(R.id.user_phone_text);
        mHousesMessage = (TextView) findViewById(R.id.house_name_text);
        mRemarks = (EditText) findViewById(R.id.message_title_text);

        mGrtPayType = (ThreePayView) findViewById(R.id.pay_for_view);
        // The last argument inverts the type: "0" gives "1", and any other value, null included,
        // gives "0".
        mGrtPayType.doShopView(houseId, Constants.PAY_ORDENO, money, "0".equals(type) ? "1" : "0");

        tvDistribfee = (TextView) findViewById(R.id.tv_distribfee);
        tvODistribfee = (DrawLineTextView) findViewById(R.id.tv_odistribfee);
        mAllMoney = (TextView) findViewById(R.id.all_money_text);



        mBuyBtn = (TextView) findViewById(R.id.pay_for);
        mGoodsListView = (NoScrollGridView) findViewById(R.id.goods_list);
        uiAction();
    }

    private void uiAction() {
        mUserName.setText(userName);
        mUserPhone.setText(currentUser.getPhone());
        mAllMoney.setText(allMoney);
        mHousesMessage.setText(houseName);
        mHousesMessage.setOnClickListener(this);
        // %s prints the double as is, so a fee of 5 shows as "￥5.0", not "￥5.00".
        tvDistribfee.setText(String.format("￥%s", distribfee));
        tvODistribfee.setText(String.format("￥%s", odistribfee));
        //原始运费>0才显示，否则屏蔽
        tvODistribfee.setVisibility((Arith.sub(odistribfee,0) > 0)?View.VISIBLE:View.GONE);

        mBuyBtn.setOnClickListener(this);

        // On first use this creates the adapter over payList itself, so the grid shows the
        // intent's cart items directly.
        if (mAdapter != null) {
            mAdapter.clear();
        } else {
            mAdapter = new GoodsListAdapter(PayForLivesGoodsCarActivity.this, R.layout.view_goods_list_iten, payList);
            mGoodsListView.setAdapter(mAdapter);
        }
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("购物车结算");
        getXTActionBar().setLeftOnClickListener(v -> {
            // A non-empty order number means an order is already pending. In that case one dialog
            // action closes the screen and the other only dismisses the dialog.
            if (Constants.PAY_ORDENO != null && Constants.PAY_ORDENO.length() > 0) {
                showPromptDialog("提示", "订单未完成，30分钟后订单会自动取消。\n您可以在我的服务中继续支付或者手动取消订单。\n（取消订单后订单锁定金额才可以继续使用）",
                        "继续支付",
                        "稍后支付",
                        dialog -> finish(),
                        SweetAlertDialog::dismissWithAnimation);
            } else {
                finish();
            }
        });
    }

    private GoodsListAdapter mAdapter;

    /**
     * Renders one cart item per grid cell, showing a struck-out original price when the item is
     * discounted.
     */
    private static class GoodsListAdapter extends ArrayAdapter<BuyCarListResponseEntity.BuyCarList> {
        private LayoutInflater inflater;
        private int res;
        private DecimalFormat decimalFormat = new DecimalFormat("0.00");

        public GoodsListAdapter(Context context, int resource, ArrayList<BuyCarListResponseEntity.BuyCarList> object) {
            super(context, resource, object);
            inflater = LayoutInflater.from(context);
            res = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Recycled rows reuse the ViewHolder stored in the tag, so every field below must be
            // set or hidden on each call.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(res, null);
                holder.mGoodsName = (TextView) view.findViewById(R.id.name_txt);
                holder.goodsOldPrice = (TextView) view.findViewById(R.id.goods_old_price);
                holder.goodsRealPrice = (TextView) view.findViewById(R.id.goods_real_price);
                holder.semicolon = (TextView) view.findViewById(R.id.semicolon);
                holder.mNorms = (TextView) view.findViewById(R.id.norms_name);
                holder.mDate = (TextView) view.findViewById(R.id.date_txt);
                holder.mNum = (TextView) view.findViewById(R.id.goods_num);
                holder.mGoodsPhoto = (ImageView) view.findViewById(R.id.img);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            BuyCarListResponseEntity.BuyCarList data = getItem(position);
            holder.mGoodsName.setText(data.getName());
            holder.mNorms.setText(data.getNormsname());
            // The delivery label and its separator are shown or hidden together, based on whether
            // a delivery name exists.
            if (!TextUtils.isEmpty(data.getDeliveryname())) {
                holder.mDate.setText("配送:".concat(data.getDeliveryname()));
                holder.mDate.setVisibility(View.VISIBLE);
                holder.semicolon.setVisibility(View.VISIBLE);
            } else {
                holder.mDate.setVisibility(View.GONE);
                holder.semicolon.setVisibility(View.GONE);
            }

            // Any non-empty discount other than "1f" is parsed as a price multiplier. For example,
            // discount "0.8" with price "50" gives 40, shown as "￥40.00" with "￥50" struck out. An
            // empty price gives "￥0.00".
            if (!"1f".equals(data.getDiscount()) && !TextUtils.isEmpty(data.getDiscount())) {
                holder.goodsOldPrice.setVisibility(View.VISIBLE);
                double costCount = Double.parseDouble(data.getDiscount());
                double cost = 0;
                if (!TextUtils.isEmpty(data.getNormsprice())){
                    cost = Arith.mul(costCount, Double.parseDouble(data.getNormsprice()));
                }
                String costStr = decimalFormat.format(cost);
                holder.goodsRealPrice.setText("￥".concat(costStr));
                holder.goodsOldPrice.setText("￥".concat(data.getNormsprice()));
                // Strike-through is added to the paint's existing flags.
                holder.goodsOldPrice.getPaint().setFlags(holder.goodsOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.goodsOldPrice.setVisibility(View.GONE);
                holder.goodsRealPrice.setText("￥".concat(data.getNormsprice()));
            }

            // The quantity is a string, so "3" shows as "X3".
            holder.mNum.setText("X".concat(data.getNum()));
            AlbumDisplayUtils.displayShopAlbumFromCDN(holder.mGoodsPhoto, data.getPhoto());
            return view;
        }

        private static class ViewHolder {
            private TextView mGoodsName;
            private TextView mNorms;
            private TextView mDate;
            private TextView mNum;
            private TextView goodsOldPrice;
            private TextView goodsRealPrice;
            private ImageView mGoodsPhoto;
            private TextView semicolon;
        }
    }

    /**
     * Checks, in order, for an empty phone, a phone that fails the format check and an empty name.
     * The first failure marks its field, focuses it and stops. Otherwise it builds one Goodslist
     * per cart item and sends the order with the trimmed phone and name, the untrimmed remarks and
     * the pending order number.
     */
    private void validator() {
        // Clears errors left from the previous attempt before checking again.
        mUserPhone.setError(null);
        String phone = mUserPhone.getText().toString().trim();

        mUserName.setError(null);
        String name = mUserName.getText().toString().trim();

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

        if (TextUtils.isEmpty(name)) {
            mUserName.setError("请输入收货人姓名");
            mUserName.requestFocus();
            return;
        }

        List<Goodslist> goodslists = new ArrayList<Goodslist>();
        for (int i = 0; i < payList.size(); i++) {
            Goodslist goodslist = new Goodslist();
            goodslist.setRid(payList.get(i).getProdid());
            goodslist.setBuynumber(payList.get(i).getNum());
            goodslist.setNormsid(payList.get(i).getNormsid());
            goodslist.setDeliveryid(payList.get(i).getDeliveryid());
            goodslists.add(goodslist);
        }
        mGrtPayType.getShopData(money, type, goodslists, Constants.PAY_ORDENO, houseId, mRemarks.getText().toString(), phone, name, "shop");

    }
}
