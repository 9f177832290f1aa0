/*
 * Runs the booking form for a filter-cleaning order and turns the entered quantity into a priced
 * hold order. onCreate reads the service ids from the launching intent, fills the contact fields
 * from the current user and lists the user's houses in a spinner. It then asks the server for the
 * unit price and any discount, and asks again on each later house change. The quantity watcher
 * recomputes subtotal, saving and payable total from the stored price and discount. The pay button
 * validates the form and posts a hold order carrying the stored total and discount id; success
 * opens the payment screen and closes this one.
 */
package com.drarevia.property.activities.housekeeping;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterCleanActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = FilterCleanActivity.class.getSimpleName();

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
    private EditText editNum;
    private TextView houseTime;
    private ImageView morningImage;
    private ImageView afternoonImage;
    /**
     * After any tap at most one of these two flags is true, but both can be false, because tapping
     * the selected slot only deselects it; validator rejects that state.
     */
    private Boolean morningImageIsChoose;
    private Boolean afternoonImageIsChoose;

    private UserInfoEntity currentUser;
    private List<UserInfoEntity.Houses> houses = new ArrayList<UserInfoEntity.Houses>();
    /**
     * Maps each house's display name to its id; insertion order is kept so spinner positions
     * follow the user's house list, and two houses with the same name collapse into one entry
     * holding the later id.
     */
    private Map<String, String> mHouse = new LinkedHashMap<String, String>();
    private HouseKeepingDetailDataModel dataModel = new HouseKeepingDetailDataModel();

    private String houseId;
    private String useName;
    private String discountId;
    /**
     * Sent as the am/pm value of the order; it changes only when a slot is selected, so
     * deselecting leaves the old value until validator clears it to an empty string.
     */
    private String timeState = "am";

    /**
     * Tomorrow's date, computed once in initView for the default date text; the date picker does
     * not update these.
     */
    private int year1, month1, day1;

    /**
     * True while a hold-order post is in flight, so repeated taps on the pay button send only one
     * request.
     */
    private boolean mPostStatus = false;
    /**
     * Payable amount as a two-decimal string, written by changeDate and the price response and
     * sent unchanged as the order total.
     */
    private String total = "0.00";

    private String rid;
    private String code;
    private String name;
    private String type;

    /**
     * Set true in onCreate just before the first price request, so the spinner's initial selection
     * callback does not request the same house a second time.
     */
    private Boolean isFirst = false;

    /**
     * Stores the four strings under the same keys onCreate reads; name only feeds the title and
     * type is only passed on to the payment screen.
     */
    public static Intent getCallingIntent(Context context, String name, String rid, String code, String type) {
        Intent intent = new Intent(context, FilterCleanActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("rid", rid);
        intent.putExtra("code", code);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Intent extras win; the saved state is read only when the intent carries no extras at
        // all.
        bundle = (bundle == null) ? savedInstanceState : bundle;
        if (bundle != null) {
            rid = bundle.getString("rid");
            code = bundle.getString("code");
            name = bundle.getString("name");
            type = bundle.getString("type");
        }
        setXTContentView(R.layout.activity_filter_clean);
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        DrareViaApplication.getInstance().getCurrentCommunity();
        houses = currentUser.getHouses();
        useName = currentUser.getName();
        // The first house, if any, is the default and must match the spinner's first entry.
        houseId = houses.isEmpty() ? null : houses.get(0).getHouseid();

        // The views must exist before the request starts, because both response callbacks write to
        // them.
        initActionBar();
        initView();

        // Set after initView, whose spinner adapter triggers a selection callback later during
        // layout, so the flag is still true when that callback arrives and is consumed there.
        isFirst = true;
        requestOrderData(rid, code, houseId);
    }

    private void initView() {
        userName = (EditText) findViewById(R.id.user_name_text);
        userPhone = (EditText) findViewById(R.id.user_phone_text);
        houseSpinner = (Spinner) findViewById(R.id.house_spinner);
        userMessage = (EditText) findViewById(R.id.message_title_text);
        littleMoney = (TextView) findViewById(R.id.little_money);
        discountText = (TextView) findViewById(R.id.discount_text);
        lessMoney = (TextView) findViewById(R.id.less_money);
        allMoney = (TextView) findViewById(R.id.all_money_text);
        payFor = (TextView) findViewById(R.id.pay_for);
        payFor.setOnClickListener(this);
        relativeDiscount = (RelativeLayout) findViewById(R.id.relative_discount);
        editNum = (EditText) findViewById(R.id.edit_num);
        houseTime = (TextView) findViewById(R.id.house_time_text);

        Calendar calendar = Calendar.getInstance();
        // Adding one day rolls month and year as needed, so on the last day of a month the default
        // becomes the 1st of the next month.
        calendar.add(Calendar.DATE, 1);

        year1 = calendar.get(calendar.YEAR);
        month1 = calendar.get(calendar.MONTH);
        day1 = calendar.get(calendar.DAY_OF_MONTH);

        // Calendar months are zero-based, hence the +1; the text has no zero padding, and
        // attemptPostData sends this text as the service date.
        houseTime.setText(year1 + "-" + (month1 + 1) + "-" + day1);
        houseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });

        morningImage = (ImageView) findViewById(R.id.morning_image);
        afternoonImage = (ImageView) findViewById(R.id.afternoon_image);
        morningImageIsChoose = true;
        afternoonImageIsChoose = false;
        chooseTime();

        userName.setText(useName);
        userPhone.setText(currentUser.getPhone());

        initSpinner();
        editNum.addTextChangedListener(textWatcher);
    }

    /**
     * Installs the slot toggles: tapping an unselected slot selects it, sets timeState and clears
     * the other slot, while tapping the selected slot only clears it.
     */
    private void chooseTime() {
        morningImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (morningImageIsChoose) {
                    morningImage.setImageResource(R.drawable.ic_order_unchoose);
                    morningImageIsChoose = false;
                } else {
                    morningImage.setImageResource(R.drawable.ic_order_choose);
                    timeState = "am";
                    morningImageIsChoose = true;
                    afternoonImage.setImageResource(R.drawable.ic_order_unchoose);
                    afternoonImageIsChoose = false;
                }
            }
        });
        afternoonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (afternoonImageIsChoose) {
                    afternoonImage.setImageResource(R.drawable.ic_order_unchoose);
                    afternoonImageIsChoose = false;
                } else {
                    afternoonImage.setImageResource(R.drawable.ic_order_choose);
                    timeState = "pm";
                    afternoonImageIsChoose = true;
                    morningImage.setImageResource(R.drawable.ic_order_unchoose);
                    morningImageIsChoose = false;
                }
            }
        });
    }

    /**
     * Opens at today with today as the earliest choice, so the user can pick today even though the
     * default text is tomorrow.
     */
    private void chooseDate() {
        Calendar myCalendar = Calendar.getInstance();
        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datelistener, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Fills mHouse from the current user's houses, but only while the current community reports
     * "Y"; that check does not depend on the house, so either every house is added or none is.
     */
    private void initSpinner() {
        UserInfoEntity user = DrareViaApplication.getInstance().getCurrentUser();
        for (UserInfoEntity.Houses x : user.getHouses()) {
            if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())) {
                String houseId = x.getHouseid();
                String houseName = x.getHousename();
                mHouse.put(houseName, houseId);
            }
        }
        // With no bound house a toast is shown and the activity finishes, though the rest of this
        // method still runs and sets an empty adapter.
        if(mHouse.size() == 0){
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }
        List<String> houseArray = new ArrayList<String>();
        for (String s : mHouse.keySet()) {
            houseArray.add(s);
        }

        houseSpinner.setAdapter(new ArrayAdapter<String>(this,
                R.layout.simple_item_left, houseArray));
        houseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner holds display names, so the selection is mapped back to the house id
                // through mHouse.
                houseId = mHouse.get(houseSpinner.getSelectedItem());
                if (isFirst) {
                    isFirst = false;
                } else {
                    requestOrderData(rid, code, houseId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //initActionBar
    private void initActionBar() {
        getXTActionBar().setTitleText(name + "预约");
    }

    /**
     * Writes the chosen date in the same year-month-day form as the default; only the text
     * changes, and the post reads the date from that text.
     */
    private DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // 点击定后显示
            houseTime.setText(year + "-" + (monthOfYear + 1) + "-" +
                    dayOfMonth );
        }
    };

    /**
     * Every edit of the quantity field ends in changeDate, including edits made by changeDate
     * itself.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("TAG", "afterTextChanged--------------->");
            changeDate();
        }
    };

    /**
     * Prices the quantity with the stored unit price and discount factor; for example 3 items at
     * 25.0 with discount 0.8 give subtotal 75.00, saving 75 × (1 − 0.8) = 15.00 and total 60.00.
     */
    private void changeDate() {

        DecimalFormat df = new DecimalFormat("0.00");

        if (editNum.getText().toString() != null && editNum.getText().toString().length() > 0) {
            double num = Double.parseDouble(editNum.getText().toString());
            double totalM = Arith.mul(num, filtercleanunit);
            if (num > 0) {
                littleMoney.setText("￥" + df.format(totalM));
                if (hasDiscount == true) {
                    lessMoney.setText("￥" + df.format(Arith.mul(totalM, Arith.sub(1, discount))));
                    total = String.valueOf(df.format(Arith.mul(totalM, discount)));
                    allMoney.setText("￥" + df.format(Arith.mul(totalM, discount)));
                } else {
                    total = String.valueOf(df.format(totalM));
                    allMoney.setText("￥" + df.format(totalM));
                }
            } else {
                // A zero or negative count clears the field, which fires the watcher again with
                // empty text and shows the at-least-one toast.
                editNum.setText("");
            }
        } else {
            // An empty field leaves total and the displayed amounts at their previous values.
            Toast.makeText(this, "请至少输入一扇", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The factor applied to the subtotal when hasDiscount is true; a later response without a
     * discount leaves the old factor here but turns hasDiscount off, so it is not used.
     */
    Double discount = 0.00;
    Boolean hasDiscount = false;
    /**
     * Assigned in onResponse. Until then it stays 0, and
     * every total shows 0.00.
     */
    double filtercleanunit ;

    /**
     * Fetches the unit price, discount id, discount factor and description for the service and
     * house, and reprices the current quantity when the answer arrives.
     */
    private void requestOrderData(String rid, String code, String houseId) {
        onShowLoadingView();
        HouseKeepingOrderRequestEntity requestEntity = new HouseKeepingOrderRequestEntity();
        requestEntity.setRid(rid);
        requestEntity.setCode(code);
        requestEntity.setHouseid(houseId);
        performRequest(dataModel.attemptOrderData(this, requestEntity, new GSonRequest.Callback<HouseKeepingOrderResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                showErrorMsg(volleyError);
                // The displayed figures and the stored price, discount and total are reset.
                total = "0.00";
                hasDiscount = false;
                discountId = null;
                filtercleanunit = 0;
                relativeDiscount.setVisibility(View.GONE);
                littleMoney.setText("￥0.00");
                allMoney.setText("￥0.00");
            }

            @Override
            public void onResponse(HouseKeepingOrderResponseEntity response) {
                // A null response changes nothing, but the loading view is still closed below.
                if (response != null) {
                    discountId = response.getDiscountid();
                    filtercleanunit = Double.parseDouble(response.getFiltercleanunit());
                    // A discount counts as present only when its description is non-empty; only
                    // then are the factor parsed and the discount row shown.
                    hasDiscount = response.getDiscountdesc() != null && response.getDiscountdesc().length() > 0;
                    if (hasDiscount) {
                        discount = Double.parseDouble(response.getDiscount());
                        discountText.setText(response.getDiscountdesc());
                    }
                    relativeDiscount.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
                    // Repeats the changeDate pricing with the new values, so a house change
                    // reprices the quantity that is already entered.
                    if (editNum.getText().toString() != null && editNum.getText().toString().length() > 0) {
                        double num = Double.parseDouble(editNum.getText().toString());
                        filtercleanunit = Double.parseDouble(response.getFiltercleanunit());
                        double totalMoney = Arith.mul(num, filtercleanunit);
                        DecimalFormat df = new DecimalFormat("0.00");
                        littleMoney.setText("￥" + df.format(totalMoney));
                        if (response.getDiscountdesc() != null && response.getDiscountdesc().length() > 0) {
                            hasDiscount = true;
                            relativeDiscount.setVisibility(View.VISIBLE);
                            discountText.setText(response.getDiscountdesc());
                            discount = Double.parseDouble(response.getDiscount());
                            lessMoney.setText("￥" + df.format(Arith.mul(totalMoney, Arith.sub(1, discount))));
                            total = String.valueOf(df.format(Arith.mul(totalMoney, discount)));
                            allMoney.setText("￥" + df.format(Arith.mul(totalMoney, discount)));
                        } else {
                            hasDiscount = false;
                            relativeDiscount.setVisibility(View.GONE);
                            total = String.valueOf(df.format(totalMoney));
                            allMoney.setText("￥" + df.format(totalMoney));
                        }
                    } else {
                        // Without a quantity the price and discount are still stored for the next
                        // edit, but total keeps its previous value.
                        Toast.makeText(FilterCleanActivity.this, "请输入数量", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every response, null or not, to close the loading view.
                onLoadingComplete();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_for) {
            validator();
        }
    }

    /**
     * The contact checks form one else-if chain, so at most one of those toasts appears, while the
     * time-slot and quantity checks run on their own and can each add a toast.
     */
    private void validator() {
        // Reset errors.
        userName.setError(null);
        userPhone.setError(null);

        String username = userName.getText().toString();
        String phone = userPhone.getText().toString();

        boolean cancel = false;

        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            cancel = true;
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.prompt_username), Toast.LENGTH_SHORT).show();
            cancel = true;
        } else if (!StringUtils.isVaildPhoneNumber(phone)) {
            Toast.makeText(this, getString(R.string.error_invalid_username), Toast.LENGTH_SHORT).show();
            cancel = true;
        }


        // Neither slot selected means no service period; timeState is blanked so no stale value
        // stays stored.
        if (morningImageIsChoose || afternoonImageIsChoose) {

        } else {
            Toast.makeText(this, "请选择服务时间段", Toast.LENGTH_SHORT).show();
            timeState = "";
            cancel = true;
        }

        if (TextUtils.isEmpty(editNum.getText().toString())) {
            Toast.makeText(this, "请输入数量", Toast.LENGTH_SHORT).show();
            cancel = true;

        }

        // A post starts only when every check passed and no earlier post is still waiting.
        if (!cancel) {
            if (!mPostStatus) {
                attemptPostData();
            }
        }
    }


    /**
     * Builds the hold order from the current field texts; the house id is read again from the
     * spinner's selection, and the amount is the total stored by the last pricing, not recomputed
     * here.
     */
    private void attemptPostData() {
        mPostStatus = true;
        HouseKeepingHoldOrderRequestEntity requestEntity = new HouseKeepingHoldOrderRequestEntity();
        requestEntity.setRid(rid);
        requestEntity.setCode(code);
        requestEntity.setLinkname(userName.getText().toString());
        requestEntity.setLinkphone(userPhone.getText().toString());
        requestEntity.setHouseid(mHouse.get(houseSpinner.getSelectedItem()));
        requestEntity.setHouseholddate(houseTime.getText().toString());
        requestEntity.setAmorpm(timeState);
        requestEntity.setFiltercleannum(editNum.getText().toString());
        // These two counts are sent empty and the two item lists null; this form fills only the
        // filter-clean count.
        requestEntity.setExpressmonthnum("");
        requestEntity.setVacancymonthnum("");
        requestEntity.setHomecleanitem(null);
        requestEntity.setSelectareaitem(null);
        requestEntity.setDiscountid(discountId);
        requestEntity.setTotal(total);
        requestEntity.setRemark(userMessage.getText().toString());

        performRequest(dataModel.attemptHoldOrder(this, requestEntity, new GSonRequest.Callback<HouseKeepingHoldOrderResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Clearing the flag on failure lets the user tap pay again to retry.
                mPostStatus = false;
                showErrorMsg(volleyError);
            }

            @Override
            public void onResponse(HouseKeepingHoldOrderResponseEntity response) {
                // The flag is cleared before the null check, so a null response leaves the user on
                // this form able to post again.
                mPostStatus = false;
                if (response != null) {
                    // The hold-order response and the type from the launching intent are passed to
                    // the payment screen, and finishing keeps this form out of the back stack.
                    Intent intent = HouseKeepingPayActivity.getCallingIntent(FilterCleanActivity.this, response, type);
                    startActivity(intent);
                    finish();
                }
            }
        }));
    }

}
