/*
 * Shows a payment summary for one house and hands the payment itself to an embedded ThreePayView.
 * The house, amounts, phone and both item lists arrive as intent extras under the keys
 * PayForFeeActivity fills. initView reads them, sums a discount from the prepayment list, sets up
 * the pay view, shows the total and builds one row per arrears and prepayment item. The pay button
 * forwards all of this state to the pay view. On every resume the shared Constants.IS_PAY_REFRESH
 * flag is checked, and when it reads "0" the screen resets the shared payment state and closes
 * with RESULT_OK.
 */
package com.drarevia.property.activities.maintenance_fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.activities.common.pay.ThreePayView;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.PayEntity;
import com.drarevia.property.entities.PayPreEntity;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * As a ThreePayListener it receives the chosen pay type through postType, which stores it as a
 * string.
 */
public class MoneyPayActivity extends XTActionBarActivity implements ThreePayView.ThreePayListener{
    private ThreePayView threePayView;
    private TextView tvPrice;
    private TextView btnSure;
    /**
     * Total amount string from the intent; it is shown as is and passed unchanged to the pay view,
     * twice on pay.
     */
    private String money;
    private String prepayendmonth;
    private String houseid;
    private String estatename;

    private LinearLayout llAddArrearage;
    private LinearLayout llAddPrepayment;
    private TextView tvName;
    /**
     * Start empty so insetDate has lists to check when the intent carries no extras; initView
     * replaces them with the intent's lists.
     */
    private ArrayList<PayPreEntity> payPreList = new ArrayList<>();
    private ArrayList<PayEntity> payList = new ArrayList<>();
    private LinearLayout llArrearage;
    private LinearLayout llPrepayment;

    private String payType = "";
    private TextView tvArrearage;
    private TextView tvPrepayment;
    /**
     * Sum of the precash values of prepayment items whose pretype is "901"; it stays zero when
     * there are no extras or no such items.
     */
    private BigDecimal discountMoney = new BigDecimal(0);
    private String preamount;
    private String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_pay_money);
        onShowLoadingView();
        initView();
    }

    private void initView() {
        getXTActionBar().setTitleText(getResources().getString(R.string.pay_fee));
        if (getIntent().getExtras() != null) {
            estatename = getIntent().getStringExtra("estatename");
            houseid = getIntent().getStringExtra("houseid");
            phone = getIntent().getStringExtra("phone");
            money = getIntent().getStringExtra("money");
            preamount = getIntent().getStringExtra("preamount");
            prepayendmonth = getIntent().getStringExtra("prepayendmonth");
            payPreList = getIntent().getParcelableArrayListExtra("dataList");
            payList = getIntent().getParcelableArrayListExtra("payList");
            // Each matching precash string is parsed as a BigDecimal and added, so items of 100
            // and 50.5 give a discount of 150.5; a non-numeric string throws
            // NumberFormatException.
            for (PayPreEntity payPreEntity : payPreList){
                if (payPreEntity.getPretype().equals("901")){
                    BigDecimal bigDecimal = new BigDecimal(payPreEntity.getPrecash());
                    discountMoney = discountMoney.add(bigDecimal);
                }
            }
        }
        tvName = (TextView) findViewById(R.id.house_name_text);

        threePayView = (ThreePayView) findViewById(R.id.three_pay);
        // Must run after the loop above, because the discount is passed as a string snapshot of
        // the finished sum.
        threePayView.doPayView(houseid, Constants.PAY_ORDENO,money,discountMoney.toString());
        tvPrice = (TextView) findViewById(R.id.cash_money_text);
        btnSure = (TextView) findViewById(R.id.pay_for);
        tvArrearage = (TextView) findViewById(R.id.tv_arrearage);
        tvPrepayment = (TextView) findViewById(R.id.tv_prepayment);

        llAddArrearage = (LinearLayout) findViewById(R.id.ll_arrearage_add_type);
        llAddPrepayment = (LinearLayout) findViewById(R.id.ll_prepayment_add_type);

        llArrearage = (LinearLayout) findViewById(R.id.ll_arrearage);
        llPrepayment = (LinearLayout) findViewById(R.id.ll_prepayment);

        tvName.setText(estatename);


        ForegroundColorSpan grayForegroundColorSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.gray_333333));
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("总计：¥%s", money));
        // The span covers the first three characters, the "总计：" label, so only the label takes the
        // gray color and the amount keeps the view's own color.
        ssb.setSpan(grayForegroundColorSpan, 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(ssb);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Reads the discount and lists at click time and sends them with the phone, house
                 // id, shared order number and the "pay" mode string.
                 threePayView.getPropertyData(money,discountMoney.toString(),money,preamount,houseid,Constants.PAY_ORDENO,payList,payPreList,prepayendmonth,phone,"pay");
            }
        });

        // Runs last because it needs both the lists from the intent and the layout containers
        // found above.
        insetDate();
    }

    /*添加物业费缴纳记录*/
    private void insetDate() {
        // An empty list hides the whole arrears section instead of showing an empty header.
        if (payList.size() > 0) {
            llArrearage.setVisibility(View.VISIBLE);
            // Old rows are removed first so a repeated call rebuilds the section rather than
            // appending duplicates.
            llAddArrearage.removeAllViews();
            for (int i = 0; i < payList.size(); i++) {
            /*动态获取记录*/
                View addView = LayoutInflater.from(MoneyPayActivity.this).inflate(R.layout.pay_history_add_view, null);
                // Each row shows the item's content as its label and its cash string as its price,
                // unformatted.
                PayEntity payEntity = payList.get(i);
                TextView tvType = (TextView) addView.findViewById(R.id.tv_pay_type);
                TextView tvPrice = (TextView) addView.findViewById(R.id.tv_pay_price);
                tvPrice.setText(payEntity.getCash());
                tvType.setText(payEntity.getContent());
                llAddArrearage.addView(addView);
            }
        }else {
            llArrearage.setVisibility(View.GONE);
        }
        // Same pattern as the arrears section, using the prepayment item's precontent and precash.
        if (payPreList.size() > 0) {
            llPrepayment.setVisibility(View.VISIBLE);
            llAddPrepayment.removeAllViews();
            for (int j = 0; j < payPreList.size(); j++) {
            /*动态获取记录*/
                View addPreView = LayoutInflater.from(MoneyPayActivity.this).inflate(R.layout.pay_history_add_view, null);
                PayPreEntity payPreEntity = payPreList.get(j);
                TextView tvPreType = (TextView) addPreView.findViewById(R.id.tv_pay_type);
                TextView tvPrePrice = (TextView) addPreView.findViewById(R.id.tv_pay_price);
                tvPrePrice.setText(payPreEntity.getPrecash());
                tvPreType.setText(payPreEntity.getPrecontent());
                llAddPrepayment.addView(addPreView);
            }
        }else {
            llPrepayment.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void postType(int type) {
        payType = String.valueOf(type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Anything that sets the shared flag to "0" while this screen is in the background makes
        // it close on return; the flag goes back to "1" and the order number is cleared before
        // finishing, so the next screen starts fresh.
        if (Constants.IS_PAY_REFRESH.equals("0")) {
            Constants.IS_PAY_REFRESH = "1";
            Constants.PAY_ORDENO="";
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public String setTag() {
        return null;
    }
}
