/*
 * Runs a booking screen for a monthly service: the user picks a bound house, a start date and a
 * number of months, and the screen shows the end date and price before posting a hold order.
 * onCreate reads the launch extras and the current user, builds the views, then asks the server
 * for the monthly unit price and any discount for the first house. Each later spinner choice asks
 * again. The month wheel and the date picker only recompute locally from the cached vacancyunit,
 * discount and start fields. The pay button validates the contact fields, posts the order with the
 * computed total, and on success hands the response to HouseKeepingPayActivity.
 */
package com.drarevia.property.activities.housekeeping;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.HouseKeepingHoldOrderResponseEntity;
import com.drarevia.property.entities.HouseKeepingOrderResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.HouseKeepingHoldOrderRequestEntity;
import com.drarevia.property.entities.request.HouseKeepingOrderRequestEntity;
import com.drarevia.property.models.housekeeping.HouseKeepingDetailDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.Arith;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the pay button itself through onClick; every other view gets an anonymous listener.
 */
public class VacancyTrustActivity extends XTActionBarActivity implements View.OnClickListener{
    private static final String TAG = VacancyTrustActivity.class.getSimpleName();

    /**
     * Launch values from the extras; rid and code go into both the price request and the hold
     * order, name is used only in the title, and type is passed on to the pay screen.
     */
    private String rid;
    private String code;
    private String name;
    /**
     * House used for the price request; it starts as the first house and then follows the spinner
     * selection.
     */
    private String houseId;
    private UserInfoEntity currentUser;
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();

    private EditText userName;
    private EditText userPhone;
    private Spinner houseSpinner;
    private EditText userMessage;
    private TextView littleMoney;
    private TextView discountText;
    private TextView lessMoney;
    private TextView allMoney;
    private TextView payFor;
    private RelativeLayout relativeDiscount;

    private String useName;
    /**
     * Maps each house name shown in the spinner to its id; insertion order keeps the spinner in
     * the user's house order, and two houses with the same name collapse into one entry holding
     * the later id.
     */
    private Map<String, String> mHouse = new LinkedHashMap<>();
    private HouseKeepingDetailDataModel dataModel = new HouseKeepingDetailDataModel();
    /**
     * True while a hold-order request is in flight, so repeated taps on the pay button do not post
     * a second order; both callbacks clear it.
     */
    private boolean mPostStatus = false;
    private AlertDialog dialog;
    /**
     * Monthly unit price from the last price response, reused by changeDate when the month count
     * changes; it is zero after a failed request.
     */
    double vacancyunit;
    /**
     * Tomorrow's date, with month1 zero-based as Calendar returns it.
     */
    private int year1;
    private int month1;
    private int day1;

    private TextView houseTime;
    private TextView lastTime;
    /**
     * Number of months chosen, first parsed from the layout's text and then set by the wheel
     * dialog.
     */
    private int month;
    private TextView chooseMonth;
    private LinearLayout lineMonth;
    /**
     * Last item reported by the wheel; it survives between dialog openings.
     */
    private String changeMonth;

    /**
     * Start date with a one-based month, set to tomorrow in initView and replaced by the date
     * picker.
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    /**
     * Amount sent with the order, formatted with two decimals by the pricing code.
     */
    private String total = "0.00";
    /**
     * Set just before the first price request so that the spinner's initial selection callback
     * does not repeat that request.
     */
    private Boolean isFirst = false;
    private String type;
    /**
     * DatePicker reports a zero-based month, hence the plus one before the start date is stored
     * and shown and the end date is recomputed.
     */
    private DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            startYear = year;
            startMonth = monthOfYear + 1;
            startDay = dayOfMonth;
            houseTime.setText(startYear + "-" + startMonth + "-" + startDay);
            showLastTime();
        }
    };

    /**
     * Multiplier applied to the subtotal when hasDiscount is set, so 0.8 means paying 80 percent
     * of it.
     */
    Double discount = 0.0;
    private String discountId;
    Boolean hasDiscount = false;

    /**
     * Items for the month wheel; index i holds i+1 months, which the selection index month - 1
     * relies on.
     */
    private static final String[] MONTH_COUNTS = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    /**
     * Builds the launch intent; the four extra keys must match the ones onCreate reads.
     */
    public static Intent getCallingIntent(Context context, String name, String rid, String code,
                                          String type) {
        Intent callingIntent = new Intent(context, VacancyTrustActivity.class);
        callingIntent.putExtra("name", name);
        callingIntent.putExtra("rid", rid);
        callingIntent.putExtra("code", code);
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
        // Falls back to the saved state bundle only when the intent carries no extras; if both are
        // null, the four launch fields stay null.
        Bundle extras = getIntent().getExtras();
        Bundle bundle;
        if(extras == null) {
            bundle = savedInstanceState;
        } else {
            bundle = extras;
        }

        if(bundle != null) {
            rid = bundle.getString("rid");
            code = bundle.getString("code");
            name = bundle.getString("name");
            type = bundle.getString("type");
        }
        setXTContentView(R.layout.activity_express_home);
        currentUser =  DrareViaApplication.getInstance().getCurrentUser();
        DrareViaApplication.getInstance().getCurrentCommunity();
        houses = currentUser.getHouses();
        useName = currentUser.getName();
        // The first house, if any, prices the initial request before the spinner exists.
        houseId = houses.isEmpty() ? null : houses.get(0).getHouseid();
        initActionBar();
        initView();
        // The spinner's initial selection callback arrives later, during layout, so setting the
        // flag here lets that callback skip the request the next line already makes.
        isFirst = true;
        requestOrderData(rid, code, houseId);
    }

    private void initView(){
        userName = (EditText)findViewById(R.id.user_name_text);
        userPhone = (EditText)findViewById(R.id.user_phone_text);
        houseSpinner = (Spinner)findViewById(R.id.house_spinner);
        userMessage = (EditText)findViewById(R.id.message_title_text);
        littleMoney = (TextView)findViewById(R.id.little_money);
        discountText = (TextView)findViewById(R.id.discount_text);
        lessMoney = (TextView)findViewById(R.id.less_money);
        allMoney = (TextView)findViewById(R.id.all_money_text);
        payFor = (TextView)findViewById(R.id.pay_for);
        payFor.setOnClickListener(this);
        relativeDiscount = (RelativeLayout)findViewById(R.id.relative_discount);
        lastTime = (TextView)findViewById(R.id.last_time);
        chooseMonth = (TextView)findViewById(R.id.month);
        // Throws NumberFormatException if the layout's initial text is not an integer.
        month = Integer.parseInt(chooseMonth.getText().toString());
        lineMonth = (LinearLayout)findViewById(R.id.line_month);
        lineMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(VacancyTrustActivity.this);
                View content = inflater.inflate(R.layout.view_wheelview, null);
                WheelView wheelView = (WheelView) content.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(1);
                wheelView.setItems(Arrays.asList(MONTH_COUNTS));
                // Takes a zero-based index into MONTH_COUNTS, so a month count of 3 selects the
                // item "3".
                wheelView.setSeletion(month - 1);
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                        changeMonth = item;
                    }
                });
                // Not cancelable, so only the sure and cancel views inside the content close it.
                dialog = new AlertDialog.Builder(VacancyTrustActivity.this)
                        .setTitle("选择月数")
                        .setView(content)
                        .setCancelable(false)
                        .show();
                TextView sure = (TextView)content.findViewById(R.id.txt_sure);
                TextView cancel = (TextView)content.findViewById(R.id.txt_cancel);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Falls back to one month when the wheel has not reported any item yet;
                        // otherwise the last reported item is used, even if it came from an
                        // earlier opening.
                        if(changeMonth != null && changeMonth.length() > 0){
                            chooseMonth.setText(changeMonth);
                        }else {
                            chooseMonth.setText("1");
                        }
                        month = Integer.parseInt(chooseMonth.getText().toString());
                        // Only local recomputation follows: the end date and prices are rebuilt
                        // from the cached unit price, with no new server request.
                        showLastTime();
                        changeDate();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        houseTime = (TextView)findViewById(R.id.house_time_text);
        Calendar calendar = Calendar.getInstance();
        // Default start is tomorrow; Calendar.add rolls the month and year over as needed.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        year1 = calendar.get(Calendar.YEAR);
        month1 = calendar.get(Calendar.MONTH);
        day1 = calendar.get(Calendar.DAY_OF_MONTH);
        houseTime.setText(year1+"-"+(month1+1)+"-"+day1);
        startYear = year1;
        startMonth = month1 + 1;
        startDay = day1;
        houseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });
        showLastTime();
        userName.setText(useName);
        userPhone.setText(currentUser.getPhone());
        initSpinner();
    }

    private void showLastTime(){
        // End month is the start month plus the month count, wrapped once into the next year. For
        // example, start month 11 with 3 months gives 14, shown as month 2 of the following year.
        // The day is copied unchanged, and with counts of 1 to 12 the sum never exceeds 24, so one
        // wrap is enough.
        if(month + startMonth > 12){
            lastTime.setText("服务时间至" + (startYear+1) + "-" + (month + startMonth - 12) + "-" + startDay);
        }else{
            lastTime.setText("服务时间至" + startYear + "-" + (month + startMonth) + "-" + startDay);
        }
    }

    private void chooseDate(){
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // This local month shadows the month field and is zero-based, as DatePickerDialog expects.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this,
                datelistener,
                year,
                month,
                day);
        // The minimum is the current moment, so today can be picked even though the default start
        // shown is tomorrow.
        dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        dialog.show();
    }

    private void initSpinner(){
        List<UserInfoEntity.Houses> mHouses = DrareViaApplication.getInstance().getCurrentUser().getHouses();
        // The bound check reads the community rather than the house, so either every house is
        // added or none is.
        for(UserInfoEntity.Houses houses : mHouses) {
            String state = DrareViaApplication.getInstance().getCurrentCommunity().getIsBound();
            if("Y".equals(state)) {
                String id = houses.getHouseid();
                String name = houses.getHousename();
                mHouse.put(name, id);
            }
        }
        // finish() does not return from this method; the adapter is still built, empty, before the
        // activity closes.
        if(mHouse.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }
        List<CharSequence> houses = new ArrayList<>();
        for(String value : mHouse.keySet()) {
            houses.add(value);
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                this,
                R.layout.simple_item_left,
                houses);
        houseSpinner.setAdapter(adapter);
        houseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item is a house name, so its id is looked up in mHouse.
                houseId = mHouse.get(houseSpinner.getSelectedItem());
                if(isFirst){
                    isFirst = false;
                }else {
                    requestOrderData(rid, code, houseId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initActionBar(){
        getXTActionBar().setTitleText(name + "预约");
    }

    /**
     * Recomputes the prices for the current month count from cached values. Example: month 3 and
     * vacancyunit 100 give a subtotal of 300.00; with discount 0.8 the saving shown is 300 × 0.2 =
     * 60.00 and total becomes 240.00.
     */
    private void changeDate(){
        DecimalFormat df = new DecimalFormat("0.00");
        littleMoney.setText("￥" + df.format(Arith.mul(month, vacancyunit)));
        if(hasDiscount){
            lessMoney.setText("￥" + df.format(Arith.mul(Arith.mul(month, vacancyunit), Arith.sub(1, discount))));
            total = String.valueOf(df.format(Arith.mul(Arith.mul(month, vacancyunit), discount)));
            allMoney.setText("￥" + df.format(Arith.mul(Arith.mul(month, vacancyunit), discount)));
        }else {
            total = String.valueOf(df.format(Arith.mul(month, vacancyunit)));
            allMoney.setText("￥" + df.format(Arith.mul(month, vacancyunit)));
        }
    }

    /**
     * Shows the loading view and fetches the unit price and discount for one house. The callbacks
     * end the loading state and overwrite vacancyunit, discount, discountId, hasDiscount and
     * total, which later changeDate calls and the order then use.
     */
    private void requestOrderData(String rid, String code, String houseId) {
        onShowLoadingView();
        HouseKeepingOrderRequestEntity entity = new HouseKeepingOrderRequestEntity();
        entity.setRid(rid);
        entity.setCode(code);
        entity.setHouseid(houseId);
        performRequest(dataModel.attemptOrderData(VacancyTrustActivity.this, entity,
                new GSonRequest.Callback<HouseKeepingOrderResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                        // Zeroing the pricing state means an order posted after a failed request
                        // carries total 0.00 and no discount id.
                        relativeDiscount.setVisibility(View.GONE);
                        littleMoney.setText("￥0.00");
                        allMoney.setText("￥0.00");
                        vacancyunit = 0;
                        hasDiscount = false;
                        discount = 0.0;
                        discountId = null;
                        total = "0.00";
                    }

                    @Override
                    public void onResponse(HouseKeepingOrderResponseEntity response) {
                        if(response != null) {
                            // Double.parseDouble throws if the price string is null or not
                            // numeric.
                            vacancyunit = Double.parseDouble(response.getVacancyunit());
                            double little = Arith.mul(month, vacancyunit);
                            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                            littleMoney.setText("￥" + "" + df.format(little));
                            discountId = response.getDiscountid();
                            // A non-empty description alone decides whether the discount applies;
                            // discountId was stored above in either case.
                            if(response.getDiscountdesc() != null && response.getDiscountdesc().length() > 0){
                                hasDiscount = true;
                                relativeDiscount.setVisibility(View.VISIBLE);
                                discountText.setText(response.getDiscountdesc());
                                discount = Double.parseDouble(response.getDiscount());
                                lessMoney.setText("￥" + df.format(Arith.mul(little, Arith.sub(1, discount))));
                                total = String.valueOf(df.format(little*discount));
                                allMoney.setText("￥" + df.format(Arith.mul(little, discount)));
                            }else {
                                hasDiscount = false;
                                relativeDiscount.setVisibility(View.GONE);
                                total = String.valueOf(df.format(little));
                                allMoney.setText("￥" + df.format(little));
                            }
                        }
                        // Also runs for a null response, which leaves the previous pricing in
                        // place.
                        onLoadingComplete();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.pay_for){
            validator();
        }
    }

    /**
     * Checks the name, then that a phone is present, then the phone format, showing a toast only
     * for the first failure. The order is posted only when all checks pass and no earlier post is
     * still pending.
     */
    private void validator(){
        userName.setError(null);
        userPhone.setError(null);
        String name = userName.getText().toString();
        String phone = userPhone.getText().toString();
        boolean cancel = false;
        if(TextUtils.isEmpty(name)){
            cancel = true;
            Toast.makeText(VacancyTrustActivity.this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(phone)) {
            cancel = true;
            Toast.makeText(VacancyTrustActivity.this, VacancyTrustActivity.this.getString(R.string.prompt_username), Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isVaildPhoneNumber(phone)) {
            cancel = true;
            Toast.makeText(VacancyTrustActivity.this, VacancyTrustActivity.this.getString(R.string.error_invalid_username), Toast.LENGTH_SHORT).show();
        }
        if(!cancel && !mPostStatus){
            attemptPostData();
        }
    }

    private void attemptPostData(){
        // Set before the request is queued, so validator ignores a second tap made during the
        // round trip.
        mPostStatus = true;
        HouseKeepingHoldOrderRequestEntity entity = new HouseKeepingHoldOrderRequestEntity();
        entity.setRid(rid);
        entity.setCode(code);
        entity.setLinkname(userName.getText().toString());
        entity.setLinkphone(userPhone.getText().toString());
        // Reads the house from the spinner at submit time instead of using houseId.
        entity.setHouseid(mHouse.get(houseSpinner.getSelectedItem()));
        // The date is sent as the displayed text, year-month-day without zero padding.
        entity.setHouseholddate(houseTime.getText().toString());
        // Fields for other kinds of order are sent empty or null; for this screen only the month
        // count, discount id and total carry values.
        entity.setAmorpm("");
        entity.setFiltercleannum("");
        entity.setExpressmonthnum("");
        entity.setVacancymonthnum("" + month);
        entity.setHomecleanitem(null);
        entity.setSelectareaitem(null);
        entity.setDiscountid(discountId);
        // The string last computed from the price response or from the month wheel.
        entity.setTotal(total);
        entity.setRemark(userMessage.getText().toString());

        performRequest(dataModel.attemptHoldOrder(this, entity,
                new GSonRequest.Callback<HouseKeepingHoldOrderResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mPostStatus = false;
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(HouseKeepingHoldOrderResponseEntity response) {
                        mPostStatus = false;
                        // On success the pay screen receives the whole response plus type, and
                        // this screen closes; a null response leaves the user here with the pay
                        // button usable again.
                        if(response != null){
                            Intent intent = HouseKeepingPayActivity.getCallingIntent(VacancyTrustActivity.this,
                                    response, type);
                            startActivity(intent);
                            finish();
                        }
                    }
                }));
    }
}
