/*
 * Loads the bill for a decoration application, shows the contact, the estate and the fee lines,
 * totals the fees, and sends the payment through the shared pay view. onCreate reads rid, binds
 * the views, sets the title and requests the bill. The response fills the adapter and builds
 * goBuyRequest with the house id, the total and each fee line's rid. Pressing the pay button adds
 * the chosen pay type and amount to that same request object and passes it to the pay view, so it
 * uses what the response stored.
 */
package com.drarevia.property.activities.fitment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.pay.ThreePayView;
import com.drarevia.property.adapters.FitmentBuyAccountAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.FitmentBuyAccountEntity;
import com.drarevia.property.entities.request.FitmentGoBuyRequest;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 装修支付 Activity
 */

public class FitmentPayActivity extends XTActionBarActivity implements View.OnClickListener, ThreePayView.ThreePayListener {

    public static final String TAG = "FitmentAddApplyActivity";

    private FitmentDataModel mDataModel = new FitmentDataModel();
    private FitmentBuyAccountAdapter buyAccountAdapter;

    private String rid;
    /**
     * Running total of the fee lines. It is 0 until the bill loads, and it is also the amount sent
     * as pays.
     */
    private Float allPrice = 0f;
    /**
     * Sent unchanged when the pay view reports that neither Alipay nor WeChat is chosen.
     */
    private String payType = "1";
    /**
     * A single payment entry reused on every press; each press overwrites its type and amount and
     * wraps it in a new one-item list.
     */
    private FitmentGoBuyRequest.PayEntitys payEntity = new FitmentGoBuyRequest.PayEntitys();
    private FitmentGoBuyRequest goBuyRequest = new FitmentGoBuyRequest();

    private TextView mFitmentNameTv, mFitmentPhoneTv, mFitmentLocalTv, mFitmentAllPices,
            mPayAlipayTv, mPayWechatTv;
    private LinearLayout mPayAlipayLl, mPayWechatLl, mLinear;
    private RadioButton mPayAlipayRb, mPayWechatRb;
    private ListView mFitmentBuyRc;
    private RadioGroup mPayRg;
    private Button mFitmentGobuyBt;
    private ThreePayView mGrtPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_fitment_pay);
        rid = getIntent().getStringExtra("rid");
        initView();
        initialize();
        initData();
    }

    private void initData() {
        onShowLoadingView();
        performRequest(mDataModel.decoratepayorderapi(this, rid,
                new GSonRequest.Callback<FitmentBuyAccountEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(FitmentBuyAccountEntity response) {
                        onLoadingComplete();
                        buyAccountAdapter.addItem(response.getList());
                        mFitmentNameTv.setText(response.getLinkperson());
                        mFitmentPhoneTv.setText(response.getPhone());
                        mFitmentLocalTv.setText(response.getEstatename());
                        List<String> ridList = new ArrayList<>();
                        // Summing BigDecimals built from decimal strings keeps each fee's printed
                        // value. For example, fees 12.5 and 30 become "12.5" and "30.0", the sum
                        // 0.0 + 12.5 + 30.0 gives 42.5, and the total text and request field read
                        // "42.5". The sum starts from allPrice, which is 0 on this single load.
                        BigDecimal sum = new BigDecimal(allPrice.toString());
                        for (final FitmentBuyAccountEntity.ListBean listBean : response.getList()) {
                            sum = sum.add(new BigDecimal(Float.valueOf(listBean.getFee()).toString()));
                            // Each fee line's rid goes into the request list in the order the
                            // response lists them.
                            ridList.add(listBean.getRid());
                        }
                        // Converted back to float because the screen text, the request total and
                        // pays are all built from this field.
                        allPrice = sum.floatValue();
                        goBuyRequest.setEstateid(response.getHouseid());
                        goBuyRequest.setTotal("" + allPrice);
                        goBuyRequest.setList(ridList);
                        mFitmentAllPices.setText("" + allPrice);
                    }
                }));
    }


    private void initialize() {
        getXTActionBar().setTitleText("装修支付");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void initView() {
        mGrtPayType = (ThreePayView) findViewById(R.id.pay_for_view);
        mFitmentNameTv = (TextView) findViewById(R.id.fitment_name_tv);
        mFitmentPhoneTv = (TextView) findViewById(R.id.fitment_phone_tv);
        mFitmentLocalTv = (TextView) findViewById(R.id.fitment_local_tv);
        mFitmentBuyRc = (ListView) findViewById(R.id.fitment_buy_rc);
        mPayAlipayTv = (TextView) findViewById(R.id.pay_alipay_tv);
        mPayAlipayRb = (RadioButton) findViewById(R.id.pay_alipay_rb);
        mPayWechatTv = (TextView) findViewById(R.id.pay_wechat_tv);
        mPayWechatRb = (RadioButton) findViewById(R.id.pay_wechat_rb);
        mPayRg = (RadioGroup) findViewById(R.id.pay_rg);
        mLinear = (LinearLayout) findViewById(R.id.linear);
        buyAccountAdapter = new FitmentBuyAccountAdapter(getApplicationContext());
        mFitmentBuyRc.setAdapter(buyAccountAdapter);


        mPayAlipayLl = (LinearLayout) findViewById(R.id.pay_alipay_ll);
        mPayAlipayLl.setOnClickListener(this);
        mPayWechatLl = (LinearLayout) findViewById(R.id.pay_wechat_ll);
        mPayWechatLl.setOnClickListener(this);
        mFitmentAllPices = (TextView) findViewById(R.id.fitment_all_pices);
        mFitmentAllPices.setOnClickListener(this);
        mFitmentGobuyBt = (Button) findViewById(R.id.fitment_gobuy_bt);
        mFitmentGobuyBt.setOnClickListener(this);
        // Runs before the bill arrives, while allPrice is still 0f, so the pay view receives
        // "0.0". The loaded total is not passed to the view here.
        mGrtPayType.doBountyView("" + allPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fitment_gobuy_bt:
                // Alipay is checked first, so if the view reports both as chosen, the request says
                // alipay.
                if (mGrtPayType.getAliPayIsChoose()) {
                    payType = "alipay";
                } else if (mGrtPayType.getWeChatIsChoose()) {
                    payType = "wechatpay";
                }
                payEntity.setPaytype(payType);
                payEntity.setPays("" + allPrice);
                ArrayList<FitmentGoBuyRequest.PayEntitys> payEntityList = new ArrayList<>();
                payEntityList.add(payEntity);
                goBuyRequest.setPaylist(payEntityList);
                // The request is built in place from the fields the bill response filled. If the
                // button is pressed before that response, those fields hold whatever a new
                // FitmentGoBuyRequest starts with.
                mGrtPayType.goFitmentBuy(goBuyRequest);
                break;
        }

    }

    @Override
    public void postType(int type) {

    }

    @Override
    public String setTag() {
        return TAG;
    }
}
