/*
 * Shows a tip (bounty) payment screen for one staff evaluation, with the amount and staff name
 * taken from the launching intent's "Money" and "Name" extras and the evaluation entity from its
 * "LIST_BOUNTY" parcelable. onCreate reads these before initView, because initView writes them
 * into the labels and hands the amount to the embedded ThreePayView. That view reports the chosen
 * payment type back through postType. Tapping the pay_for label asks the same view to run the
 * bounty payment with the amount and the entity's order number.
 */
package com.drarevia.property.activities.assess;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.activities.common.pay.ThreePayView;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.AssessStaffValuationResponseEntity;

public class AssessBountyActivity extends XTActionBarActivity implements ThreePayView.ThreePayListener, View.OnClickListener {

    private static final String TAG = AssessBountyActivity.class.getSimpleName();
    private TextView mAllTv;
    private TextView mAllMoneyText;
    private TextView mMoneyBounty;
    private TextView mPayFor;
    private ThreePayView mPayForView;
    private LinearLayout mPayForLayout;
    private ScrollView mScrollView;
    private String payType = "";
    private String name = "";
    private String moneyPay = "";
    private String id = "";
    private AssessStaffValuationResponseEntity assessStaffValuationResponseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_assess_bounty);
        // These must be read before initView runs; a missing string extra is null and is
        // concatenated into the labels as the text "null".
        moneyPay = getIntent().getStringExtra("Money");
        name = getIntent().getStringExtra("Name");
        assessStaffValuationResponseEntity = getIntent().getExtras().getParcelable("LIST_BOUNTY");
        initActionBar();
        initView();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.assess_bounty_title);
        getXTActionBar().setLeftOnClickListener(view -> finish());
    }

    private void initView() {
        mPayForView = (ThreePayView) findViewById(R.id.pay_for_view);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mAllTv = (TextView) findViewById(R.id.all_tv);
        mMoneyBounty = (TextView) findViewById(R.id.money_bounty);
        mAllMoneyText = (TextView) findViewById(R.id.all_money_text);
        mPayFor = (TextView) findViewById(R.id.pay_for);
        mPayFor.setOnClickListener(this);
        mPayForLayout = (LinearLayout) findViewById(R.id.pay_for_layout);
        mAllMoneyText.setText("￥" + moneyPay);
        // Builds the sentence "give name a tip of amount yuan", e.g. name "A" and amount "5" give
        // "给A打赏5元".
        mMoneyBounty.setText("给" + name + "打赏" + moneyPay + "元");
        mPayForView.doBountyView(moneyPay);
    }


    @Override
    public void postType(int type) {
        // Stores the type as its decimal string, e.g. 2 becomes "2".
        this.payType = String.valueOf(type);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_for) {
            // The payment uses the order number carried in the parcelled entity and the fixed kind
            // "bounty".
            mPayForView.getBounty(moneyPay, assessStaffValuationResponseEntity.getOrderno(), "bounty");
        }
    }
}
