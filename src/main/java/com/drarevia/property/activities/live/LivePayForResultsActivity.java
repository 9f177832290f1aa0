/*
 * Shows the outcome of a payment whose kind is given by the "interfaceType" intent extra, along
 * with an order id and number. onCreate reads the extras, initView decides whether the detail
 * button is shown and where it leads, and requestRefreshData sends one status query per kind. Each
 * response stores the pay status in resultsType, and initActionBar and (for some kinds) uiAction
 * turn it into a title, an icon and a text. A failed request shows an error view whose reload
 * button repeats the same query.
 */
package com.drarevia.property.activities.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.housekeeping.MyServiceDetailActivity;
import com.drarevia.property.activities.maintenance_fee.MaintenanceFeeHistoryActivity;
import com.drarevia.property.activities.mine.MainOrderDetailActivity;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.AssessPayResultResponseEntity;
import com.drarevia.property.entities.MaintenanceQueryResponseEntity;
import com.drarevia.property.entities.PayFeeResultEntity;
import com.drarevia.property.entities.request.AssessPayResultRequestEntity;
import com.drarevia.property.entities.request.MaintenanceFeeQueryRequestEntity;
import com.drarevia.property.models.assess.AssessPageDataModel;
import com.drarevia.property.models.live.HotDetailModel;
import com.drarevia.property.models.maintenance_fee.PayFeeModel;
import com.drarevia.property.models.repair.RepairDataModel;
import com.drarevia.property.network.GSonRequest;

public class LivePayForResultsActivity extends XTActionBarActivity {
    private static final String TAG = LivePayForResultsActivity.class.getSimpleName();
    private ImageView mTypeImg;
    /**
     * mDetailBtn opens a follow-up screen chosen by interfaceType; mPayMoney shows the amount or,
     * for bounty, a success label.
     */
    private TextView mTypeText,mPayMoney,mDetailBtn;
    /**
     * Each model issues the query for one payment kind: mDataModel for shop, model for pay and
     * housekeeping, mModel for repair, assessModel for bounty.
     */
    private HotDetailModel mDataModel=new HotDetailModel();
    private PayFeeModel model=new PayFeeModel();
    private RepairDataModel mModel =new RepairDataModel();
    private  AssessPageDataModel  assessModel=new AssessPageDataModel();
    /**
     * resultsType starts empty so that, before a response arrives, no branch of uiAction or
     * initActionBar matches and nothing is changed.
     */
    private String resultsType="",orderNum,orderId,interfaceType;

    /**
     * When true, uiAction keeps the result text the server sent instead of replacing it with a
     * fixed prompt string.
     */
    private Boolean isShop=false;


    public static final String SDK_PAY_REPAIR = "repair";
    public static final String SDK_PAY_SHOP = "shop";
    public static final String SDK_PAY_PAY = "pay";
    public static final String SDK_PAY_BOUNTY = "bounty";

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_live_pay_for_results);
        // The shared refresh flag is cleared on entry; onKeyDown clears it again when the user
        // leaves with the back key.
        Constants.IS_PAY_REFRESH="0";
        orderNum=getIntent().getStringExtra("ordernum");
        orderId=getIntent().getStringExtra("orderid");
        // interfaceType is compared with equals in initView and in requestRefreshData, so the
        // launching intent must carry this extra.
        interfaceType=getIntent().getStringExtra("interfaceType");

        initView();

        requestRefreshData();
    }

    private void initView() {
        mTypeImg=(ImageView)findViewById(R.id.pay_type_img);
        mTypeText=(TextView) findViewById(R.id.pay_type_text);
        mPayMoney=(TextView) findViewById(R.id.pay_for_money_text);
        mDetailBtn=(TextView) findViewById(R.id.detail_view);
        // Repair and bounty results have no detail screen, so the button is hidden for them; every
        // other kind shows it.
        if(interfaceType.equals(SDK_PAY_REPAIR)){
            mDetailBtn.setVisibility(View.GONE);
        }else if(interfaceType.equals(SDK_PAY_BOUNTY)){
            mDetailBtn.setVisibility(View.GONE);
        }else{
            mDetailBtn.setVisibility(View.VISIBLE);
        }
        mDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shop opens the order detail for orderId, housekeeping opens the service detail
                // for orderId, and any other kind except bounty (for example pay) opens the fee
                // history list.
                if(interfaceType.equals(SDK_PAY_SHOP)){
                    Intent intent=new Intent(LivePayForResultsActivity.this,MainOrderDetailActivity.class);
                    intent.putExtra("rid",orderId);
                    intent.putExtra(Constants.IS_PAY_REFRESH,"1");
                    startActivity(intent);
                }else if(interfaceType.equals("housekeeping")){
                    Intent intent=new Intent(LivePayForResultsActivity.this,MyServiceDetailActivity.class);
                    intent.putExtra("rid",orderId);
                    startActivity(intent);
                }else if(!interfaceType.equals(SDK_PAY_BOUNTY)){
                    Intent intent=new Intent(LivePayForResultsActivity.this,MaintenanceFeeHistoryActivity.class);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * Sends exactly one request, chosen by interfaceType; a value that matches none of the five
     * branches sends nothing and leaves the screen unchanged. requestEntity is filled from both
     * ids but is only passed by the repair and shop branches.
     */
    private void requestRefreshData() {
        MaintenanceFeeQueryRequestEntity requestEntity = new MaintenanceFeeQueryRequestEntity();
        requestEntity.setOrderid(orderId);
        requestEntity.setOrderno(orderNum);
        if(interfaceType.equals(SDK_PAY_REPAIR)){
            performRequest(mModel.attemptPayForRESModel(this, requestEntity, new GSonRequest.Callback<MaintenanceQueryResponseEntity>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            requestRefreshData();
                        }
                    });
                }

                @Override
                public void onResponse(MaintenanceQueryResponseEntity response) {
                    onLoadingComplete();
                    if (response != null) {
                        resultsType=response.getPaystatus();
                            mTypeText.setText(response.getResult());
                            // isShop must be set before uiAction runs, otherwise uiAction would
                            // overwrite the server's result text with its own prompt.
                            isShop=true;
                            initActionBar();
                            uiAction();
                            // Repair responses carry no amount to show, so the amount line is
                            // hidden.
                            mPayMoney.setVisibility(View.GONE);
                    }
                }
            }));
        }else if(interfaceType.equals(SDK_PAY_PAY)){
            performRequest(model.attemptResult(this, orderId,orderNum, new GSonRequest.Callback<PayFeeResultEntity>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            requestRefreshData();
                        }
                    });
                }

                @Override
                public void onResponse(PayFeeResultEntity response) {
                    onLoadingComplete();
                    if (response != null) {
                        resultsType=response.getPaystatus();
                        initActionBar();
                        // Pay responses leave isShop false, so uiAction writes its own prompt
                        // text, and the amount comes from getTotalamount.
                        uiAction();
                        mPayMoney.setText("支付金额:￥"+response.getTotalamount());
                    }
                }
            }));
        }else if(interfaceType.equals(SDK_PAY_SHOP)){
            performRequest(mDataModel.attemptPayForRESModel(this, requestEntity, new GSonRequest.Callback<MaintenanceQueryResponseEntity>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            requestRefreshData();
                        }
                    });
                }

                @Override
                public void onResponse(MaintenanceQueryResponseEntity response) {
                    onLoadingComplete();
                    if (response != null) {
                        resultsType=response.getPaystatus();
                        mTypeText.setText(response.getResult());
                        isShop=true;
                        initActionBar();
                        uiAction();
                        mPayMoney.setVisibility(View.GONE);
                    }
                }
            }));
        }else if(interfaceType.equals("housekeeping")){

            // Housekeeping queries by order number only and, unlike the repair, shop and pay
            // branches, sets the icon here itself rather than through uiAction.
            performRequest(model.attemptHouseResult(this, orderNum, new GSonRequest.Callback<PayFeeResultEntity>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            requestRefreshData();
                        }
                    });
                }

                @Override
                public void onResponse(PayFeeResultEntity response) {
                    onLoadingComplete();
                    if (response != null) {
                        resultsType=response.getPaystatus();
                        initActionBar();
                        // The payment type text is shown in place of a status prompt.
                        mTypeText.setText(response.getPaytype());
                        mPayMoney.setText("支付金额:￥"+response.getTotalamount());
                        // A status other than these three leaves the icon as the layout defines
                        // it.
                        if("02".equals(resultsType)){  //付款成功
                            mTypeImg.setImageResource(R.drawable.ic_payment_success);
                        }else if("00".equals(resultsType)){  //付款失败
                            mTypeImg.setImageResource(R.drawable.ic_payment_failure);
                        }else if("01".equals(resultsType)){  //付款处理中
                            mTypeImg.setImageResource(R.drawable.ic_payment_failure);
                        }

                    }
                }
            }));
        }else if(interfaceType.equals(SDK_PAY_BOUNTY)){
            // Bounty uses its own request type that carries only the order number.
            AssessPayResultRequestEntity payRequest = new AssessPayResultRequestEntity();
            payRequest.setOrderno(orderNum);
            performRequest(assessModel.getPayResultFromServer(this, payRequest, new GSonRequest.Callback<AssessPayResultResponseEntity>() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            requestRefreshData();
                        }
                    });
                }

                @Override
                public void onResponse(AssessPayResultResponseEntity response) {
                    onLoadingComplete();

                    if (response != null) {
                        resultsType=response.getPaystatus();
                        initActionBar();
                        mTypeText.setText(response.getPaytype());
                        // The green "支付成功" label is only made visible when the status is "02"; for
                        // any other status it is set but stays hidden.
                        mPayMoney.setVisibility("02".equals(resultsType) ? View.VISIBLE : View.GONE);
                        mPayMoney.setTextColor(getResources().getColor(R.color.btn_green_noraml));
                        mPayMoney.setText("支付成功");
                        if("02".equals(resultsType)){  //付款成功
                            mTypeImg.setBackgroundResource(R.drawable.ic_payment_success);
                        }else if("00".equals(resultsType)){  //付款失败
                            mTypeImg.setBackgroundResource(R.drawable.ic_payment_failure);
                        }else if("01".equals(resultsType)){  //付款处理中
                            mTypeImg.setBackgroundResource(R.drawable.ic_payment_failure);
                        }
                    }
                }
            }));
        }


    }

    /**
     * Maps resultsType to an icon and, when isShop is false, a prompt text: "02" selects the
     * success drawable, "00" and "01" the failure drawable. Any other value, including the initial
     * empty string, changes nothing.
     */
    private void uiAction() {
        if("02".equals(resultsType)){
            //付款成功
            mTypeImg.setBackgroundResource(R.drawable.ic_payment_success);
            if(!isShop){
                mTypeText.setText(R.string.prompt_pay_for_success);
            }
        }else if("00".equals(resultsType)){
            //付款失败
            mTypeImg.setBackgroundResource(R.drawable.ic_payment_failure);
            if(!isShop){
                mTypeText.setText(R.string.prompt_pay_for_null);
            }
        }else if("01".equals(resultsType)){
            //付款处理中
            mTypeImg.setBackgroundResource(R.drawable.ic_payment_failure);
            if(!isShop){
                mTypeText.setText(R.string.prompt_pay_for_processing);
            }
        }
    }

    /**
     * Sets the action bar title from resultsType with the same three codes as uiAction, and makes
     * the bar's left button close the screen. It is called again on every successful response,
     * which also resets the click listener.
     */
    private void initActionBar() {
        if("02".equals(resultsType)){
            //付款成功
            getXTActionBar().setTitleText(R.string.prompt_pay_for_result);
        }else if("00".equals(resultsType)){
            //付款失败
            getXTActionBar().setTitleText(R.string.prompt_pay_for_null);
        }else if("01".equals(resultsType)){
            //付款处理中
            getXTActionBar().setTitleText(R.string.prompt_pay_for_processing);
        }


        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the shared refresh flag before closing. Returning false after finish
        // reports the event as not handled, while the key is still not passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Constants.IS_PAY_REFRESH="0";
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
