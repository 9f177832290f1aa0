/*
 * Lets the user review a house's arrears, optionally add a prepayment period, and go on to pay.
 * onCreate reads the house and name extras, builds the views, then requests the arrears list. That
 * response fills the arrears list, the arrears total and the spinner of prepayment periods.
 * Picking a period resets the total to arrears, then asks for that period's prepayment list and
 * adds its total. The confirm button, enabled only for a non-zero total, validates the phone and
 * starts MoneyPayActivity with both lists and amounts. A RESULT_OK from that screen closes this
 * one with RESULT_OK as well.
 */
package com.drarevia.property.activities.maintenance_fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.ArrearagePayEntity;
import com.drarevia.property.entities.PayEntity;
import com.drarevia.property.entities.PayPreEntity;
import com.drarevia.property.entities.PreTime;
import com.drarevia.property.entities.RepairFeePayEntity;
import com.drarevia.property.exception.ValidateException;
import com.drarevia.property.models.maintenance_fee.PayFeeModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.ExpandListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayForFeeActivity extends XTActionBarActivity {

    private TextView tvName;
    private TextView tvHomeNum;
    private EditText etPhone;

    private TextView tvMoney;
    private TextView tvOweBill;
    private TextView tvNoneOweBill;


    private Button btnSure;
    private String estatename;
    private String houseid;
    private String name;
    private ImageView ivChangePhone;
    private Spinner chooseTimeSpinner;
    private ExpandListView lvCom;
    private ExpandListView lvPrepayment;
    /**
     * Builds the arrears and monthly prepayment requests that performRequest sends.
     */
    private PayFeeModel model = new PayFeeModel();
    /**
     * Spinner labels; the prompt entry is added in initView, and setMonthData then appends one
     * label per period, so index 0 is always the prompt.
     */
    private List<String> mItems = new ArrayList<>();
    private RelativeLayout llError;
    private LinearLayout llListData;
    private MyPayFeeAdapter payAdapter;
    private MyPayRepairAdapter repairAdapter;
    private ArrayList<PayPreEntity> dataList = new ArrayList<>();
    private ArrayList<PayEntity> payList = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    /**
     * After setMonthData this is index-aligned with mItems, because a placeholder is inserted at 0
     * to match the prompt.
     */
    private List<PreTime> preTimeList = new ArrayList<>();
    /**
     * money is the arrears total, preMoney is the chosen period's prepayment total, and totalMoney
     * is kept as money plus preMoney.
     */
    private BigDecimal money = new BigDecimal(0);
    private BigDecimal totalMoney = new BigDecimal(0);
    private BigDecimal preMoney = new BigDecimal(0);
    /**
     * datekey of the period whose prepayment list is loaded; it stays empty while none is loaded.
     */
    private String prepayendmonth = "";
    private static int REQUESTCODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_pay_fee);
        estatename = getIntent().getStringExtra("estatename");
        houseid = getIntent().getStringExtra("houseid");
        name = getIntent().getStringExtra("name");
        initView();
        // Called after initView because the response handler writes to the views and the spinner
        // set up there.
        getArrearsList();
    }

    private void initView() {
        getXTActionBar().setTitleText(getResources().getString(R.string.pay_fee));
        tvMoney = (TextView) findViewById(R.id.all_money_text);
        tvOweBill = (TextView) findViewById(R.id.tv_owe_bill);
        tvNoneOweBill = (TextView) findViewById(R.id.tv_none_owe_bill);

        tvName = (TextView) findViewById(R.id.user_name_text);
        tvHomeNum = (TextView) findViewById(R.id.home_num_text);
        etPhone = (EditText) findViewById(R.id.telephone_num_text);
        ivChangePhone = (ImageView) findViewById(R.id.have_tel);
        chooseTimeSpinner = (Spinner) findViewById(R.id.sp_choose_time);
        lvCom = (ExpandListView) findViewById(R.id.lv_list_com);
        lvPrepayment = (ExpandListView) findViewById(R.id.lv_list_prepayment);
        llError = (RelativeLayout) findViewById(R.id.error_layout);
        llListData = (LinearLayout) findViewById(R.id.ll_list_data);
        btnSure = (Button) findViewById(R.id.affirm_text);

        mItems.add("请选择年份");
        tvName.setText(name);
        etPhone.setText(DrareViaApplication.getInstance().getCurrentUser().getPhone());
        tvHomeNum.setText(estatename);

        // Starting from zero leaves the confirm button disabled until arrears or a prepayment
        // raises the total.
        setTextCont(totalMoney);
        btnSure.setOnClickListener(v -> {
            String str = etPhone.getText().toString().trim();
            // An empty or invalid phone shows an inline error, and nothing is started.
            if (TextUtils.isEmpty(str)) {
                etPhone.setError(getString(R.string.prompt_username));
            } else if (!StringUtils.isVaildPhoneNumber(str)) {
                etPhone.setError(getString(R.string.error_invalid_username));
            } else {
                // The shared order number is cleared so the next payment screen starts without an
                // earlier order.
                Constants.PAY_ORDENO="";
                Intent intent = new Intent(PayForFeeActivity.this, MoneyPayActivity.class);
                intent.putExtra("houseid",houseid);
                intent.putExtra("estatename",estatename);
                // Both lists go as parcelable extras under the keys MoneyPayActivity reads, with
                // the amounts as BigDecimal strings.
                intent.putExtra("dataList",dataList);
                intent.putExtra("payList",payList);
                intent.putExtra("money",totalMoney.toString());
                intent.putExtra("preamount",preMoney.toString());
                intent.putExtra("phone",str);
                intent.putExtra("prepayendmonth",prepayendmonth);
                startActivityForResult(intent,REQUESTCODE);

            }
        });
        chooseTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView)view).setTextColor(getResources().getColor(R.color.colorAccent));
                // Each selection rebuilds the total from arrears alone, so an earlier period's
                // amount is dropped before a new one is added: with 120.50 owed, the total becomes
                // 120.50 again.
                totalMoney = new BigDecimal("0");
                totalMoney = totalMoney.add(money);

                /*判断选择的月份是否是第0个*/
                if (position == 0) {
                    /*点击的是第0个 那么应该清空维修金额和维修列表*/
                    if (repairAdapter!= null) {
                        // This branch acts only once a prepayment list has been shown; it clears
                        // the period, amount and list so the display falls back to arrears only.
                        setTextCont(totalMoney);
                        prepayendmonth = "";
                        preMoney = BigDecimal.ZERO;
                        dataList.clear();
                        repairAdapter.notifyDataSetChanged();
                    }
                } else {
                    /*点击了有数据的月份 展示月份对应的维修列表和金额*/
                    prepayendmonth = "";
                    // State is cleared before the request, so a failed or empty response leaves
                    // only arrears in the total.
                    preMoney = BigDecimal.ZERO;
                    dataList.clear();
                    if (repairAdapter != null) {
                        repairAdapter.notifyDataSetChanged();
                    }
                    setTextCont(totalMoney);
                    showProgressDialog();
                    // The position can index preTimeList directly because setMonthData inserted a
                    // placeholder at 0 to match the prompt label.
                    getMonthData(preTimeList.get(position).getDatekey());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes a successful payment back up the chain, so the screen that opened this one also
        // sees RESULT_OK.
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据房屋ID获取拖欠账单列表接口
     */
    private void getArrearsList() {
        llError.setVisibility(View.GONE);
        onShowLoadingView();
        // The loading view covers the screen until the response or error arrives.
        performRequest(model.attemptArrearagelist(this, houseid, new GSonRequest.Callback<ArrearagePayEntity>() {


            @Override
            public void onResponse(ArrearagePayEntity response) {
                onLoadingComplete();
                if (response != null) {
                    ArrayList<PayEntity> payEntities = response.getList();

                    // With no arrears, money stays zero and only a prepayment can enable payment.
                    if (!payEntities.isEmpty()){
                        payList = payEntities;
                        payAdapter = new MyPayFeeAdapter(payList, PayForFeeActivity.this);
                        lvCom.setAdapter(payAdapter);
                        tvNoneOweBill.setVisibility(View.INVISIBLE);
                        // owetotal is parsed from its string form and added to the running total,
                        // which is still zero at this point.
                        money = new BigDecimal(response.getOwetotal());
                        totalMoney = totalMoney.add(money);
                        setTextCont(totalMoney);
                    }else {
                        tvNoneOweBill.setVisibility(View.VISIBLE);
                    }
                    // The server's period list becomes preTimeList and is passed on to fill the
                    // spinner, along with the period to preselect.
                    preTimeList = response.getPrepaymonth();
                    String prepaymonthcheck = response.getPrepaymonthcheck();
                    /*设置spinner月份*/
                    setMonthData(preTimeList,prepaymonthcheck);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }
        }));
    }

    private void setTextCont(BigDecimal money) {
        ForegroundColorSpan grayForegroundColorSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.gray_333333));
        // The format yields "总计：¥ " plus the amount, and the span below colors the first three
        // characters, the label.
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("总计：¥ %s", money.toString()));
        ssb.setSpan(grayForegroundColorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMoney.setText(ssb);
        // compareTo ignores scale, so "0", "0.0" and "0.00" all count as zero and disable the
        // button.
        if (money.compareTo(new BigDecimal("0.0")) == 0 || money.compareTo(BigDecimal.ZERO) == 0) {
            btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_button_bg));
            btnSure.setEnabled(false);
        } else {
            btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_major_button_bg));
            btnSure.setEnabled(true);
        }
    }

    private void getMonthData(String date) {

        performRequest(model.attemptMonthlist(this, houseid, date, new GSonRequest.Callback<RepairFeePayEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                // A ValidateException with code "8009" gets its own toast; any other error goes to
                // the generic handler.
                if (error instanceof ValidateException && "8009".equals(((ValidateException) error).getCode())) {
                    showToast("未找到房产信息", Toast.LENGTH_SHORT);
                } else {
                    showErrorMsg(error);
                }
            }

            @Override
            public void onResponse(RepairFeePayEntity response) {
                removeProgressDialog();
                // An empty result only shows a toast, so the total stays at the arrears value set
                // on selection.
                if (response == null || response.getList().isEmpty()){
                    showToast("没有预缴的数据",Toast.LENGTH_LONG);
                }else {
                    dataList = response.getList();
                    prepayendmonth = date;
                    preMoney = new BigDecimal(response.getPretotal());
                    // The prepayment total is added to a total already reset to arrears, so 120.50
                    // owed plus a pretotal of 300 gives 420.50.
                    totalMoney =  totalMoney.add(preMoney);
                    setTextCont(totalMoney);
                    // A new adapter is made because dataList now points to the response's list,
                    // which the next selection will clear.
                    repairAdapter = new MyPayRepairAdapter(dataList,PayForFeeActivity.this);
                    lvPrepayment.setAdapter(repairAdapter);
                }
            }
        }));
    }

    private void setMonthData(List<PreTime> keyList,String check) {
        for (int j = 0; j < keyList.size(); j++) {
            mItems.add(keyList.get(j).getDatevalue());
        }
        // keyList is this same list object, so the placeholder shifts every period one place,
        // matching the prompt in mItems.
        preTimeList.add(0, new PreTime("0", "请选择年份"));

        arrayAdapter = new ArrayAdapter<>(PayForFeeActivity.this, android.R.layout.simple_spinner_item, mItems);
        chooseTimeSpinner.setAdapter(arrayAdapter);

        /*设置选中的月份*/
        int position = 0;
        // The loop includes the placeholder, so its position counts match spinner indexes; if
        // several keys match, the last one is selected, and with no match the prompt stays
        // selected.
        for (PreTime preTime : keyList) {
            String datekey = preTime.getDatekey();
            if (datekey.equals(check)){
                chooseTimeSpinner.setSelection(position);
            }
            position ++ ;
        }
    }

    @Override
    public String setTag() {
        return null;
    }


}
