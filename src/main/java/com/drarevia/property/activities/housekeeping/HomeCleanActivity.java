/*
 * Lets the user book a housekeeping service. The user picks a bound house, enters contact details
 * and checks one or more priced time slots, sees the subtotal, discount and total, and then holds
 * an order that opens the pay screen. onCreate requests slots for the first house, and picking a
 * different house in the spinner requests them again. Each response rebuilds the parallel lists
 * times and dates together with the list rows, so list position i always means times.get(i) on
 * dates.get(i). changeMoney recomputes the amounts after every tap and every load, and
 * attemptPostData sends the stored total.
 */
package com.drarevia.property.activities.housekeeping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭整理预约：选房产、联系人和服务时段（服务端给出的日期及其时段，每个时段有价格），
 * 保存订单后进入支付页面。
 */
public class HomeCleanActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = HomeCleanActivity.class.getSimpleName();
    /**
     * These values come from the launching intent. rid and code go unchanged into both requests,
     * name builds the title, and type is only forwarded to the pay screen.
     */
    private String rid, code, name, type;
    private UserInfoEntity currentUser;
    /**
     * Maps house name to house id. Insertion order keeps the spinner in the order of getHouses().
     * Two houses with the same name collapse into one entry that holds the later id.
     */
    private Map<String, String> mHouse = new LinkedHashMap<>();
    private EditText userName, userPhone, userMessage;
    private Spinner houseSpinner;
    private ListView timeList;
    private TextView littleMoney, discountText, lessMoney, allMoney;
    private RelativeLayout relativeDiscount;
    private HouseKeepingDetailDataModel dataModel = new HouseKeepingDetailDataModel();
    /**
     * 可选的时段，与列表的行一一对应；dates 是每个时段所在的日期
     */
    private List<HouseKeepingOrderResponseEntity.HomeCleanItem.CleanTimeItem> times = new ArrayList<>();
    /**
     * Parallel to times: dates.get(i) is the service date of times.get(i), so the two lists must
     * always be cleared and filled together.
     */
    private List<String> dates = new ArrayList<>();
    /**
     * total is the formatted payable amount ("0.00" until changeMoney runs) and is sent as-is in
     * the order; discountId also goes with the order.
     */
    private String houseId, discountId, discountdesc, total = "0.00";
    /**
     * The fraction of the subtotal that is payable; 1.0 means no discount.
     */
    private Double discount = 1.0;
    private boolean hasDiscount = false;
    /**
     * True while a hold-order request is in flight, so repeated taps on pay do not submit twice.
     */
    private boolean mPostStatus = false;
    /**
     * Used to swallow the spinner's first selection callback, because onCreate has already
     * requested data for that house.
     */
    private Boolean isFirst = false;

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static Intent getCallingIntent(Context context, String name, String rid, String code, String type) {
        Intent intent = new Intent(context, HomeCleanActivity.class);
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
        Bundle extras = getIntent().getExtras();
        // Intent extras win; the saved state is read only when the intent carries no extras.
        Bundle bundle = extras != null ? extras : savedInstanceState;
        if (bundle != null) {
            rid = bundle.getString("rid");
            code = bundle.getString("code");
            name = bundle.getString("name");
            type = bundle.getString("type");
        }
        setXTContentView(R.layout.activity_home_clean);
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        // The first request uses the user's first house, or null when there are none. This can
        // differ from the houses the spinner later offers, since those pass the bound check.
        houseId = currentUser.getHouses().isEmpty() ? null : currentUser.getHouses().get(0).getHouseid();
        getXTActionBar().setTitleText(name + "预约");
        initView();
        // Set after initView. The spinner reports its initial selection only after onCreate
        // returns, so that callback sees true and skips a duplicate of the request below.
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
        relativeDiscount = (RelativeLayout) findViewById(R.id.relative_discount);
        findViewById(R.id.pay_for).setOnClickListener(this);
        timeList = (ListView) findViewById(R.id.clean_time_list);
        // Multiple choice lets several slots be checked; changeMoney and attemptPostData read them
        // through getCheckedItemPositions.
        timeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The list toggles the row's checked state before calling this listener, so changeMoney
        // sees the new selection.
        timeList.setOnItemClickListener((parent, view, position, id) -> changeMoney());
        userName.setText(currentUser.getName());
        userPhone.setText(currentUser.getPhone());
        initSpinner();
    }

    private void initSpinner() {
        for (UserInfoEntity.Houses house : currentUser.getHouses()) {
            // The check is on the current community, not on the house, so either every house is
            // added or none.
            if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())) {
                mHouse.put(house.getHousename(), house.getHouseid());
            }
        }
        // finish() does not return from this method, so the adapter below is still set on an empty
        // list.
        if (mHouse.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }
        houseSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.simple_item_left, new ArrayList<>(mHouse.keySet())));
        houseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Updates the current house id from the selected name before deciding whether to
                // reload.
                houseId = mHouse.get(houseSpinner.getSelectedItem());
                // 首次选中由初始化触发，已在onCreate中请求过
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

    /**
     * 请求可预约的时段和折扣
     */
    private void requestOrderData(String rid, String code, String houseId) {
        // The loading view is cleared in both callbacks through onLoadingComplete.
        onShowLoadingView();
        HouseKeepingOrderRequestEntity entity = new HouseKeepingOrderRequestEntity();
        entity.setRid(rid);
        entity.setCode(code);
        entity.setHouseid(houseId);
        performRequest(dataModel.attemptOrderData(this, entity, new GSonRequest.Callback<HouseKeepingOrderResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
                // On failure the amounts show zero, but the previous slot rows and their check
                // states stay in the list.
                relativeDiscount.setVisibility(View.GONE);
                littleMoney.setText("￥0.00");
                allMoney.setText("￥0.00");
            }

            @Override
            public void onResponse(HouseKeepingOrderResponseEntity response) {
                if (response != null) {
                    discountId = response.getDiscountid();
                    discountdesc = response.getDiscountdesc();
                    // The discount applies only when a non-empty description is returned; the rate
                    // is then parsed from the response string (e.g. "0.8").
                    hasDiscount = discountdesc != null && discountdesc.length() > 0;
                    discount = hasDiscount ? Double.parseDouble(response.getDiscount()) : 1.0;
                    relativeDiscount.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
                    discountText.setText(discountdesc);
                    // Both lists are cleared before refilling so that positions keep lining up
                    // with the new rows.
                    times.clear();
                    dates.clear();
                    List<String> rows = new ArrayList<>();
                    if (response.getHomecleanitem() != null) {
                        for (HouseKeepingOrderResponseEntity.HomeCleanItem item : response.getHomecleanitem()) {
                            // Flattens days × slots in response order. For example, two dates with
                            // 3 and 2 slots give 5 rows, with rows 0–2 on the first date.
                            for (HouseKeepingOrderResponseEntity.HomeCleanItem.CleanTimeItem time : item.getCleantimeitem()) {
                                times.add(time);
                                dates.add(item.getCleandate());
                                rows.add(item.getCleandate() + " " + time.getCleantimestr() + "  ￥" + time.getCost());
                            }
                        }
                    }
                    // Setting a new adapter clears the ListView's checked positions, so no slot
                    // stays selected after a reload.
                    timeList.setAdapter(new ArrayAdapter<>(HomeCleanActivity.this,
                            android.R.layout.simple_list_item_multiple_choice, rows));
                    // With nothing checked after the reset, this shows a subtotal of ￥0.00 and
                    // resets total.
                    changeMoney();
                }
                onLoadingComplete();
            }
        }));
    }

    /**
     * 小计为所选时段价格之和，折扣是应付的比例
     */
    private void changeMoney() {
        // Adds the cost of each checked slot using Arith. The amount saved is subtotal × (1 −
        // discount), and the payable amount is subtotal × discount. For example, checked slots at
        // 100 and 50 with discount 0.8 give 150.00, 30.00 and 120.00.
        double all = 0;
        // Positions that were never toggled are absent from the array, and get(i) returns false
        // for them.
        SparseBooleanArray checked = timeList.getCheckedItemPositions();
        for (int i = 0; i < times.size(); i++) {
            if (checked.get(i)) {
                all = Arith.add(all, Double.parseDouble(times.get(i).getCost()));
            }
        }
        // The pattern always shows two decimals (150 → "150.00").
        DecimalFormat df = new DecimalFormat("0.00");
        littleMoney.setText("￥" + df.format(all));
        lessMoney.setText("￥" + df.format(Arith.mul(all, Arith.sub(1, discount))));
        // Kept as the formatted string because the order request sends it as the total.
        total = df.format(Arith.mul(all, discount));
        allMoney.setText("￥" + total);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_for) {
            validator();
        }
    }

    /**
     * Checks run in order and only the first failure is shown: name, empty phone, phone format,
     * then at least one slot. Submission happens only when no earlier order is still pending.
     */
    private void validator() {
        String username = userName.getText().toString();
        String userphone = userPhone.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userphone)) {
            Toast.makeText(this, getString(R.string.prompt_username), Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isVaildPhoneNumber(userphone)) {
            Toast.makeText(this, getString(R.string.error_invalid_username), Toast.LENGTH_SHORT).show();
        } else if (timeList.getCheckedItemCount() == 0) {
            Toast.makeText(this, "请选择服务时段", Toast.LENGTH_SHORT).show();
        } else if (!mPostStatus) {
            attemptPostData();
        }
    }

    /**
     * 提交订单：所选时段的 rid 放在 homecleanitem，服务日期取第一个所选时段的日期
     */
    private void attemptPostData() {
        // Set before building the request so any tap that arrives meanwhile is ignored by
        // validator.
        mPostStatus = true;
        List<String> chosen = new ArrayList<>();
        String date = "";
        SparseBooleanArray checked = timeList.getCheckedItemPositions();
        for (int i = 0; i < times.size(); i++) {
            if (checked.get(i)) {
                chosen.add(times.get(i).getRid());
                // The date is taken from the lowest checked position, i.e. the earliest row in
                // list order, not the first slot the user tapped.
                date = date.isEmpty() ? dates.get(i) : date;
            }
        }
        HouseKeepingHoldOrderRequestEntity entity = new HouseKeepingHoldOrderRequestEntity();
        entity.setRid(rid);
        entity.setCode(code);
        entity.setLinkname(userName.getText().toString());
        entity.setLinkphone(userPhone.getText().toString());
        // Read from the spinner again; after any selection this equals houseId.
        entity.setHouseid(mHouse.get(houseSpinner.getSelectedItem()));
        entity.setHouseholddate(date);
        entity.setAmorpm("");
        entity.setFiltercleannum("");
        entity.setExpressmonthnum("");
        entity.setVacancymonthnum("");
        entity.setHomecleanitem(chosen.toArray(new String[0]));
        entity.setSelectareaitem(null);
        entity.setDiscountid(discountId);
        entity.setTotal(total);
        entity.setRemark(userMessage.getText().toString());
        performRequest(dataModel.attemptHoldOrder(this, entity, new GSonRequest.Callback<HouseKeepingHoldOrderResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared on both outcomes so the user can retry after a failure.
                mPostStatus = false;
                showErrorMsg(error);
            }

            @Override
            public void onResponse(HouseKeepingHoldOrderResponseEntity response) {
                mPostStatus = false;
                if (response != null) {
                    // The pay screen receives the whole hold-order response plus type, and this
                    // screen closes. A null response leaves the user here.
                    startActivity(HouseKeepingPayActivity.getCallingIntent(HomeCleanActivity.this, response, type));
                    finish();
                }
            }
        }));
    }
}
