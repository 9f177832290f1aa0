/*
 * A booking screen for a housekeeping service. It loads selectable areas and an optional discount
 * for one of the user's houses, collects contact details, a date, a morning or afternoon slot and
 * the chosen areas, then submits a hold order and moves to HouseKeepingPayActivity. onCreate reads
 * the launch extras, builds the views and spinner, and makes the first order-data request with the
 * first house. Selection changes feed money, allItemMoney and areaRidList, and upsetUI turns them
 * into the displayed totals, the total string and the areaRid array that attemptPostData sends.
 * The pay button runs validator, which posts only when every check passes and no post is already
 * in flight.
 */
package com.drarevia.property.activities.housekeeping;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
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
import com.drarevia.property.adapters.AreaListAdapter;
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
import com.drarevia.property.views.NoScrollGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FloorWaxActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = FloorWaxActivity.class.getSimpleName();
    private NoScrollGridView areaList;

    private EditText userName;
    private EditText userPhone;
    private Spinner houseSpinner;
    private EditText userMessage;

    /**
     * Area items shown in the grid. This list object is shared with every AreaListAdapter built
     * here, so clearing it or adding to it changes what the grid shows once the adapter is
     * notified or recreated.
     */
    private List<HouseKeepingOrderResponseEntity.SelectAreaItem> areaItems = new ArrayList<>();
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    /**
     * Maps house name to house id and feeds the spinner. Insertion order sets the spinner order.
     * Two houses with the same name collapse into one entry, and the later id wins.
     */
    private Map<String, String> mHouse = new LinkedHashMap<>();

    private HouseKeepingDetailDataModel dataModel = new HouseKeepingDetailDataModel();
    private UserInfoEntity currentUser;


    private AreaListAdapter areaListAdapter;

    private TextView littleMoney;
    private TextView discountText;
    private TextView lessMoney;
    private TextView allMoney;
    private TextView payFor;

    private RelativeLayout relativeDiscount;
    private LinearLayout linear;

    /**
     * Amount for individually picked areas. upsetUI adds it to allItemMoney, and choosing the
     * whole-house item resets it to 0.
     */
    public double money = 0;
    public String allRid;
    /**
     * Whether the whole-house item, identified by allRid, is currently selected.
     */
    public Boolean allItemIsChoose = false;
    public String areaMoney;
    public String areaName;
    private String code;
    private String name;
    private String rid;
    private String type;

    private TextView houseTime;
    /**
     * Default service date, set to tomorrow in initView. month1 is Calendar's 0-based month.
     */
    private int year1;
    private int month1;
    private int day1;

    /**
     * Payable amount as a two-decimal string, such as "160.00", sent as the order total. It is
     * rewritten by upsetUI and by every successful order-data response.
     */
    private String total = "0.00";

    /**
     * True while a hold-order post is in flight. validator refuses to post again until one of the
     * post callbacks clears it.
     */
    private boolean mPostStatus = false;

    /**
     * Rids of the selected areas. Choosing the whole-house item replaces its contents with allRid
     * alone. validator requires it to be non-empty.
     */
    public List<String> areaRidList = new ArrayList<>();
    /**
     * Array snapshot of areaRidList, rebuilt only by upsetUI. It is what attemptPostData sends, so
     * it is null until upsetUI has run.
     */
    private String[] areaRid;
    public double allItemMoney = 0;
    private String useName;
    private String discountId;
    private String houseId;
    /**
     * Set just before the first spinner callback, so the callback Spinner fires on initial layout
     * skips a duplicate request for the house onCreate already loaded.
     */
    private Boolean isFirst = false;
    private ImageView afternoonImage;
    private ImageView morningImage;

    private ImageView areaItemImage;
    private TextView areaItemName;
    private TextView areaItemMoney;

    private Boolean morningImageIsChoose;
    private Boolean afternoonImageIsChoose;
    /**
     * Sent as the slot: "am" or "pm". It keeps its last value when a slot is unticked. validator
     * blanks it when neither slot is ticked.
     */
    private String timeState = "am";

    public double getAllItemMoney() {
        return allItemMoney;
    }

    public void setAllItemMoney(double allItemMoney) {
        this.allItemMoney = allItemMoney;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getAllRid() {
        return allRid;
    }

    public void setAllRid(String allRid) {
        this.allRid = allRid;
    }

    public List<String> getAreaRidList() {
        return areaRidList;
    }


    public void setAreaRidList(List<String> areaRidList) {
        this.areaRidList = areaRidList;
    }

    public Boolean getAllItemIsChoose() {
        return allItemIsChoose;
    }

    public void setAllItemIsChoose(Boolean allItemIsChoose) {
        this.allItemIsChoose = allItemIsChoose;
    }

    public String getAreaMoney() {
        return areaMoney;
    }

    public void setAreaMoney(String areaMoney) {
        this.areaMoney = areaMoney;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }


    /**
     * Builds the launch intent. The four extra keys must match the keys onCreate reads back.
     */
    public static Intent getCallingIntent(Context context,String name, String rid, String code, String type) {
        Intent intent = new Intent(context, FloorWaxActivity.class);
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
        // Launch extras replace any saved state, so rid, code, name and type always come from the
        // intent when it carries extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            savedInstanceState = extras;
        }
        if (savedInstanceState != null) {
            rid = savedInstanceState.getString("rid");
            code = savedInstanceState.getString("code");
            name = savedInstanceState.getString("name");
            type = savedInstanceState.getString("type");
        }

        setXTContentView(R.layout.activity_floor_wax);
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        // Its result is discarded. initSpinner fetches the current community again itself.
        DrareViaApplication.getInstance().getCurrentCommunity();

        houses = currentUser.getHouses();
        useName = currentUser.getName();
        // The first house's id, if any, prices the first request, before the spinner has made
        // any choice.
        houseId = houses.isEmpty() ? null : houses.get(0).getHouseid();
        initActionBar();
        initView();
        // Set only after initView, so the spinner's initial onItemSelected clears this flag
        // instead of issuing a second request.
        isFirst = true;
        requestOrderData(rid, code, houseId);
    }

    private void initActionBar() {
        // The screen title is the launch name with a fixed suffix appended.
        getXTActionBar().setTitleText(name + "预约");
    }


    private void initView() {
        areaList = (NoScrollGridView) findViewById(R.id.area_list);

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

        morningImage = (ImageView) findViewById(R.id.morning_image);
        afternoonImage = (ImageView) findViewById(R.id.afternoon_image);
        morningImageIsChoose = true;
        afternoonImageIsChoose = false;
        // Starts with morning ticked, which matches the default timeState of "am".
        chooseTime();

        areaItemImage = (ImageView) findViewById(R.id.area_item_image);

        areaItemName = (TextView) findViewById(R.id.area_item_name);
        areaItemMoney = (TextView) findViewById(R.id.area_item_money);

        linear = (LinearLayout) findViewById(R.id.line1);

        houseTime = (TextView) findViewById(R.id.house_time_text);
        Calendar califor = Calendar.getInstance();
        // The default date is tomorrow. Adding one day rolls over month and year boundaries, so
        // Dec 31 becomes Jan 1 of the next year.
        califor.add(Calendar.DAY_OF_MONTH, 1);
        year1 = califor.get(Calendar.YEAR);
        month1 = califor.get(Calendar.MONTH);
        day1 = califor.get(Calendar.DAY_OF_MONTH);

        // Shown as year-month-day without zero padding. Month index 2 and day 5 display as "-3-5"
        // after the year.
        houseTime.setText(year1 + "-" + (month1 + 1) + "-" + day1);
        houseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });


        userName.setText(useName);
        userPhone.setText(currentUser.getPhone());

        // Must run after the views above exist, since its selection listener touches areaItemImage
        // and starts requests.
        initSpinner();
    }

    /**
     * Sets up the whole-house row and its toggle. getAreaMoney must hold a numeric string, or
     * parseDouble throws.
     */
    public void setItemUI() {
        if (getAllRid() != null && getAllRid().length() > 0) {
            linear.setVisibility(View.VISIBLE);
        } else {
            linear.setVisibility(View.GONE);
        }

        // Drops the first item of areaItems before building the grid, so areaItems must hold at
        // least one item here or remove(0) throws.
        areaItems.remove(0);
        areaListAdapter = new AreaListAdapter(FloorWaxActivity.this, areaItems, true);
        areaList.setAdapter(areaListAdapter);

        areaItemName.setText(getAreaName());
        DecimalFormat df = new DecimalFormat("0.00");
        areaItemMoney.setText("￥" + df.format(Double.parseDouble(getAreaMoney())));


        // Toggles the whole-house item. Choosing it discards any individual area picks, leaving
        // only allRid in areaRidList and money at 0, and rebuilds the grid adapter over the same
        // items. Unchoosing removes allRid and zeroes allItemMoney. Either way upsetUI then
        // recomputes totals and areaRid.
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAllItemIsChoose()) {
                    areaItemImage.setImageResource(R.drawable.ic_order_unchoose);
                    setAllItemIsChoose(false);
                    areaRidList.remove(getAllRid());
                    setAllItemMoney(0);
                } else {
                    areaItemImage.setImageResource(R.drawable.ic_order_choose);
                    setAllItemIsChoose(true);
                    setAllItemMoney(Double.parseDouble(getAreaMoney()));
                    areaRidList = new ArrayList<String>();
                    areaRidList.add(getAllRid());
                    setMoney(0);
                    areaListAdapter = new AreaListAdapter(FloorWaxActivity.this, areaItems, true);
                    areaList.setAdapter(areaListAdapter);
                }
                upsetUI();
            }
        });
    }

    /**
     * Morning and afternoon behave as a pair where ticking one unticks the other. Tapping the
     * ticked one just unticks it, leaving neither ticked. validator rejects that case.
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
     * The picker opens on today and disallows earlier days, while the text defaults to tomorrow.
     * So today remains selectable.
     */
    private void chooseDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datelistener, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Created during construction, before onCreate. It reads houseTime only when the user confirms
     * a date, by which time initView has set it.
     */
    private DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Same unpadded year-month-day format as the default date. attemptPostData sends this
            // text as the service date.
            houseTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    };

    private void initSpinner() {
        String houid;
        String housename;
        for (UserInfoEntity.Houses house : DrareViaApplication.getInstance().getCurrentUser()
                .getHouses()) {
            // The check uses the community's bound flag rather than a per-house flag. So either
            // all of the user's houses are added or none are.
            if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity()
                    .getIsBound())) {
                houid = house.getHouseid();
                housename = house.getHousename();
                mHouse.put(housename, houid);
            }
        }
        if (0 == mHouse.size()) {
            showToast("您还未绑定房产",Toast.LENGTH_SHORT);
            // finish() does not return from this method. The spinner below is still set up, with
            // an empty list.
            finish();
        }
        List<String> houses = new ArrayList<>();
        for (String houseName : mHouse.keySet()) {
            houses.add(houseName);
        }

        houseSpinner.setAdapter(new ArrayAdapter(this, R.layout.simple_item_left,
                houses));
        houseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The map key is the displayed house name, so the id comes from the selected name.
                houseId = mHouse.get(houseSpinner.getSelectedItem());
                if (isFirst) {
                    isFirst = false;
                } else {
                    // On a later house change every selection and amount is cleared before
                    // reloading, because area items and discount are fetched per house.
                    areaItemImage.setImageResource(R.drawable.ic_order_unchoose);
                    setMoney(0);
                    setAllItemMoney(0);
                    setAllRid("");
                    areaRidList.clear();

                    requestOrderData(rid, code, houseId);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Pre-discount sum of money and allItemMoney, shared by upsetUI and the order-data response.
     */
    double all;
    /**
     * Recomputes the subtotal, the saving and the payable total from money, allItemMoney and the
     * last response's discount, and refreshes the whole-house tick. DecimalFormat "0.00" always
     * shows two decimals: a sum of 12.5 shows "12.50" and a sum of 0 shows "0.00". When the
     * whole-house item is not chosen, its rid is dropped from areaRidList before areaRid is
     * copied, so areaRid never carries allRid in that state.
     */
    public void upsetUI() {
        all = getMoney() + getAllItemMoney();
        DecimalFormat df = new DecimalFormat("0.00");
        littleMoney.setText("￥" + df.format(all));
        if (hasDiscount) {
            lessMoney.setText("￥" + df.format(Arith.mul(all, Arith.sub(1,discount))));
            total = String.valueOf(df.format(Arith.mul(all,discount)));
            allMoney.setText("￥" + df.format(Arith.mul(all,discount)));
        } else {
            total = String.valueOf(df.format(all));
            allMoney.setText("￥" + df.format(all));
        }
        if (getAllItemIsChoose()) {
            areaItemImage.setImageResource(R.drawable.ic_order_choose);
        } else {
            areaRidList.remove(getAllRid());
            areaItemImage.setImageResource(R.drawable.ic_order_unchoose);
        }
        areaRid = new String[areaRidList.size()];
        for (int i = 0; i < areaRidList.size(); i++) {
            areaRid[i] = areaRidList.get(i);
        }

    }


    /**
     * Fetches area items and discount data for one house, with a loading view shown until a
     * callback finishes.
     */
    private void requestOrderData(String rid, String code, String houseid) {
        onShowLoadingView();
        HouseKeepingOrderRequestEntity requestEntity = new HouseKeepingOrderRequestEntity();
        requestEntity.setRid(rid);
        requestEntity.setCode(code);
        requestEntity.setHouseid(houseid);
        performRequest(dataModel.attemptOrderData(this, requestEntity,
                new GSonRequest.Callback<HouseKeepingOrderResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the discount row is hidden and the subtotal and total labels
                        // read ￥0.00.
                        onLoadingComplete();
                        showErrorMsg(error);
                        relativeDiscount.setVisibility(View.GONE);
                        littleMoney.setText("￥0.00");
                        allMoney.setText("￥0.00");
                    }

                    @Override
                    public void onResponse(HouseKeepingOrderResponseEntity response) {
                        if (null != response) {
                            // Kept so attemptPostData can send it with the order.
                            discountId = response.getDiscountid();

                            all = Arith.add(getMoney(), getAllItemMoney());
                            DecimalFormat df = new DecimalFormat("0.00");
                            littleMoney.setText("￥" + df.format(all));
                            // A non-empty discount description is what turns discount mode on. The
                            // discount string must then parse as a number, or parseDouble throws.
                            if (null != response.getDiscountdesc() && response.getDiscountdesc().length() > 0) {
                                hasDiscount = true;
                                relativeDiscount.setVisibility(View.VISIBLE);
                                discountText.setText(response.getDiscountdesc());
                                discount = Double.parseDouble(response.getDiscount());
                                lessMoney.setText("￥" + df.format(Arith.mul(all, Arith.sub(1,discount))));
                                total = String.valueOf(df.format(Arith.mul(all,discount)));
                                allMoney.setText("￥" + df.format(Arith.mul(all,discount)));
                            } else {
                                hasDiscount = false;
                                relativeDiscount.setVisibility(View.GONE);
                                total = String.valueOf(df.format(all));
                                allMoney.setText("￥" + df.format(all));
                            }

                            // New items replace the old list contents. An existing adapter is only
                            // notified, while a new one is built with false as its third argument.
                            // An empty or missing item list clears the grid.
                            if (null != response.getSelectareaitem() &&
                                    response.getSelectareaitem().size() > 0) {
                                if (null != areaItems) {
                                    areaItems.clear();
                                }

                                areaItems.addAll(response.getSelectareaitem());
                                if (null != areaListAdapter) {
                                    areaListAdapter.notifyDataSetChanged();
                                } else {
                                    areaListAdapter = new AreaListAdapter(FloorWaxActivity.this, areaItems, false);
                                    areaList.setAdapter(areaListAdapter);
                                }
                            } else {
                                areaItems.clear();
                                areaListAdapter = new AreaListAdapter(FloorWaxActivity.this, areaItems, false);
                                areaList.setAdapter(areaListAdapter);
                            }
                        }
                        // Runs even for a null response. The row is visible only when allRid holds
                        // a non-empty value, which this response does not set.
                        if (getAllRid() != null && getAllRid().length() > 0) {
                            linear.setVisibility(View.VISIBLE);
                        } else {
                            linear.setVisibility(View.GONE);
                        }
                        onLoadingComplete();
                    }
                }));
    }


    /**
     * Multiplier applied to the subtotal while hasDiscount is true. Both fields hold the values of
     * the last successful order-data response.
     */
    Double discount = 0.0;
    Boolean hasDiscount = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // pay_for is the only view registered with this listener in initView.
            case R.id.pay_for:
                validator();
                break;
        }
    }

    private void validator() {
        // Reset errors.
        userName.setError(null);
        userPhone.setError(null);

        String userNameStr = userName.getText().toString();
        String userPhoneStr = userPhone.getText().toString();

        boolean cancel = false;

        // Name must be filled in, phone must be filled in and valid.
        if (TextUtils.isEmpty(userNameStr)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            cancel = true;
        } else if (TextUtils.isEmpty(userPhoneStr)) {
            Toast.makeText(this, getString(R.string.prompt_username), Toast.LENGTH_SHORT).show();
            cancel = true;
        } else if (!StringUtils.isVaildPhoneNumber(userPhoneStr)) {
            Toast.makeText(this, getString(R.string.error_invalid_username), Toast.LENGTH_SHORT).show();
            cancel = true;
        }

        // An empty branch means the slot check passes when either slot is ticked.
        if (morningImageIsChoose || afternoonImageIsChoose) {

        } else {
            Toast.makeText(this, "请选择服务时间段", Toast.LENGTH_SHORT).show();
            timeState = "";
            cancel = true;
        }

        // At least one area rid is required. A null list counts as no areas.
        if(areaRidList != null && areaRidList.size() > 0){

        }else {
            Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
            cancel = true;
        }



        // Submits only if every check passed and no earlier post is still pending, which blocks
        // double taps.
        if (!cancel && !mPostStatus) {
            attemptPostData();
        }
    }

    private void attemptPostData() {
        // Set before the request starts and cleared in both callbacks. An unanswered post keeps
        // further submits blocked.
        mPostStatus = true;
        HouseKeepingHoldOrderRequestEntity requestEntity = new HouseKeepingHoldOrderRequestEntity();
        requestEntity.setRid(rid);
        requestEntity.setCode(code);
        requestEntity.setLinkname(userName.getText().toString());
        requestEntity.setLinkphone(userPhone.getText().toString());
        // The house id is read from the spinner's current name at submit time, not from the
        // houseId field.
        requestEntity.setHouseid(mHouse.get(houseSpinner.getSelectedItem()));
        requestEntity.setHouseholddate(houseTime.getText().toString());
        requestEntity.setAmorpm(timeState);
        // These order fields are sent empty or null from this screen. Only the area rids in
        // areaRid carry the selection.
        requestEntity.setFiltercleannum("");
        requestEntity.setExpressmonthnum("");
        requestEntity.setVacancymonthnum("");
        requestEntity.setHomecleanitem(null);
        requestEntity.setSelectareaitem(areaRid);
        requestEntity.setDiscountid(discountId);
        // total is the string last produced by upsetUI or the order-data response, so it reflects
        // the discount known at that time.
        requestEntity.setTotal(total);
        requestEntity.setRemark(userMessage.getText().toString());

        performRequest(dataModel.attemptHoldOrder(this, requestEntity,
                new GSonRequest.Callback<HouseKeepingHoldOrderResponseEntity>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mPostStatus = false;
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(HouseKeepingHoldOrderResponseEntity response) {
                        mPostStatus = false;
                        if (null != response) {
                            // A non-null response opens the pay screen with that response and the
                            // launch type, then closes this screen. A null response leaves this
                            // screen open and submittable again.
                            Intent intent = HouseKeepingPayActivity.getCallingIntent(FloorWaxActivity.this, response,type);
                            startActivity(intent);
                            finish();
                        }
                    }
                }));
    }
}
