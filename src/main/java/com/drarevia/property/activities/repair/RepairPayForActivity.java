/*
 * Payment screen for a repair bill: it reads the amount, record id, order number, house id and
 * offline-pay flag from the launching intent and shows the amount twice. It hands these values to
 * a ThreePayView, and when the pay button is tapped it passes them to ThreePayView.getRepairDate
 * with the type "repair". Completion is signalled through the shared Constants.IS_PAY_REFRESH
 * flag, which is checked each time the screen resumes.
 */
package com.drarevia.property.activities.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.activities.common.pay.ThreePayView;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;

public class RepairPayForActivity extends XTActionBarActivity implements ThreePayView.ThreePayListener {
    public static final String TAG = "RepairPayForActivity";
    private TextView mMoney,mPayMoney,mPay;
    private ThreePayView mGrtPayType;
    private String allMoney,payType;
    private String payOrder,houseid;
    private String rid;
    private String offlinepay;
    private String orderno;

    /**
     *  allmoney： 总缴费金额
     *  orderno：缴费账单单号
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_repair_payfor);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            allMoney = bundle.getString("allmoney");
            rid = bundle.getString("rid");
            // The order number is also written to the global Constants.PAY_ORDENO, so other code
            // reading that field sees this bill's order.
            payOrder = Constants.PAY_ORDENO = bundle.getString("orderno");
            houseid = bundle.getString("houseid");
            offlinepay = bundle.getString("offlinepay");
        }
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of "0" makes this screen finish; the flag is reset to "1" so the check fires
        // once, and the caller gets RESULT_OK with the extra lodaing set to "1".
        if(Constants.IS_PAY_REFRESH.equals("0")){
            Constants.IS_PAY_REFRESH = "1";
            Intent intent = new Intent();
            intent.putExtra("lodaing","1");
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private void initialize() {
        getXTActionBar().setTitleText("在线付");
        mGrtPayType = (ThreePayView)findViewById(R.id.pay_for_view);
        mGrtPayType.doRepairView(houseid,payOrder,allMoney);
        mMoney = (TextView)findViewById(R.id.money_text);
        mPayMoney = (TextView)findViewById(R.id.all_money_text);
        mPay = (TextView)findViewById(R.id.pay_for);
        mMoney.setText("￥"+allMoney);
        mPayMoney.setText("￥"+allMoney);
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGrtPayType.getRepairDate(allMoney,payOrder,rid,"repair",offlinepay);
            }
        });
    }

    @Override
    public void postType(int index) {
        // Stores the chosen payment option index as text in payType.
        payType = String.valueOf(index);
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
