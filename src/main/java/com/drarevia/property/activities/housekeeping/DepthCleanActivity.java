/*
 * Books a deep-cleaning visit. It reads service identifiers from the launching intent and fills
 * the contact fields and house list from the current user. It then asks the server for the chosen
 * house's price and submits a hold order that opens the payment screen. onCreate wires the views
 * and then fires the first price request; later spinner selections repeat that request, and
 * isFirst stops the initial selection from sending a duplicate. Each price response writes total
 * and discountId, which attemptPostData later submits, so the order carries whatever the most
 * recent price request left behind.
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

/**
 * Listens for clicks itself only for the pay button; the slot images, date text and spinner use
 * their own anonymous listeners.
 */
public class DepthCleanActivity extends XTActionBarActivity implements View.OnClickListener{

    private static final String TAG = DepthCleanActivity.class.getSimpleName();
    /**
     * Filled from the intent extras: rid and code go into both the price and hold requests, name
     * builds the title, and type is handed to the payment screen.
     */
    private String rid, code, name, type;
    private UserInfoEntity currentUser;
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    /**
     * Maps house display name to house id; insertion order is kept, so spinner positions follow
     * the user's house order, and two houses with the same name collapse into one entry holding
     * the later id.
     */
    private Map<String, String> mHouse = new LinkedHashMap<>();
    private EditText userName, userPhone, userMessage;
    private Spinner houseSpinner;
    private HouseKeepingDetailDataModel dataModel = new HouseKeepingDetailDataModel();
    private TextView houseTime, allMoney, littleMoney, discountText,
            lessMoney, depthArea;
    private TextView payFor;
    private ImageView morningImage, afternoonImage;
    /**
     * At most one of these is true at a time, but both may be false after the selected slot is
     * tapped again; validator rejects that state.
     */
    private Boolean morningImageIsChoose, afternoonImageIsChoose;
    /**
     * total is the two-decimal price string from the last price response and is reset to "0.00"
     * when that request fails.
     */
    private String useName, houseId, total = "0.00", discountId;
    /**
     * True while a hold-order request is in flight, so repeated taps on pay do not submit twice.
     */
    private boolean mPostStatus = false;
    /**
     * Sent as the morning/afternoon value; it starts as "am" to match the preselected morning
     * slot.
     */
    private String timeState = "am";
    private RelativeLayout relativeDiscount;
    /**
     * Marks that the spinner's first selection callback should be skipped, because onCreate
     * already requested the price for the default house.
     */
    private Boolean isFirst = false;

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static Intent getCallingIntent(Context context,
            String name, String rid, String code, String type) {
        Intent intent = new Intent(context, DepthCleanActivity.class);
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

        final Bundle extras = getIntent().getExtras();
        // Intent extras take precedence; savedInstanceState is consulted only when the intent
        // carries no extras.
        final Bundle savedState = extras != null ? extras : savedInstanceState;
        if (savedState != null) {
            rid = savedState.getString("rid");
            code = savedState.getString("code");
            name = savedState.getString("name");
            type = savedState.getString("type");
        }
        setXTContentView(R.layout.activity_depth_clean);
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        DrareViaApplication.getInstance().getCurrentCommunity();
        houses = currentUser.getHouses();
        useName = currentUser.getName();
        // The first house, if any, is the default for the initial price request.
        houseId = houses.isEmpty() ? null : houses.get(0).getHouseid();
        // init view
        initActionBar();
        initView();
        // Set after initView but before the spinner delivers its first selection, which the
        // framework posts later, so that callback only clears the flag.
        isFirst = true;
        // The initial price uses the user's first house, which is also the first spinner entry
        // when every house is listed.
        requestOrderData(rid, code, houseId);
    }

    /**
     * 初始化view
     */
    private void initView() {

        userName = findViewById(R.id.user_name_text);
        userPhone = findViewById(R.id.user_phone_text);
        houseSpinner = findViewById(R.id.house_spinner);
        userMessage = findViewById(R.id.message_title_text);
        littleMoney = findViewById(R.id.little_money);
        discountText = findViewById(R.id.discount_text);
        lessMoney = findViewById(R.id.less_money);
        allMoney = findViewById(R.id.all_money_text);
        payFor = findViewById(R.id.pay_for);
        payFor.setOnClickListener(this);
        relativeDiscount = findViewById(R.id.relative_discount);


        morningImage = (ImageView) findViewById(R.id.morning_image);
        afternoonImage = (ImageView) findViewById(R.id.afternoon_image);
        // Morning starts selected, consistent with timeState's initial "am".
        morningImageIsChoose = true;
        afternoonImageIsChoose = false;
        chooseTime();
        /**
         * 面积
         */
        depthArea = (TextView) findViewById(R.id.depth_area);
        // 服务时间
        houseTime = (TextView) findViewById(R.id.house_time_text);
        // 默认显示明天的日期
        Calendar current = Calendar.getInstance();
        // Defaults to tomorrow; Calendar rolls over month and year ends, so the last day of a
        // month becomes day 1 of the next.
        current.add(Calendar.DATE, 1);
        year1 = current.get(Calendar.YEAR);
        month1 = current.get(Calendar.MONTH);
        day1 = current.get(Calendar.DATE);
        // Calendar months are zero-based, hence the +1; the text is unpadded, so month index 2
        // with day 5 shows as "...-3-5", and this string is sent as the service date unchanged.
        houseTime.setText(year1 + "-" + (month1 + 1) + "-" + day1);
        houseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });
        userName.setText(useName);
        userPhone.setText(currentUser.getPhone());
        initSpinner();

    }

    /**
     * 选择时间
     */
    private void chooseTime() {
        morningImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected slot just deselects it and leaves timeState untouched;
                // tapping the other slot selects it, sets timeState and clears its partner.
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


    //设置年月日
    private int year1, month1, day1;
    //创建一个日期监听事件处理DatePickerDialog.OnDateSetListener()对象
    private DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        //重写onDateSet方法
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            //设置TextView显示最新时间
            houseTime.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
        }
    };
    /**
     * 选择时间
     */
    private void chooseDate() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        //设置时间为年、月、日
        //第二个参数为日期监听事件处理对象，第三到第五个参数为初始化年月和日
        DatePickerDialog dialog = new DatePickerDialog(this, datelistener, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
        // Today is the earliest selectable day, so past dates cannot be picked.
        dialog.getDatePicker().setMinDate(ca.getTimeInMillis());//设置最小日期为当前日期
        dialog.show();//显示日期对话框
    }

    private void initSpinner() {
        List<UserInfoEntity.Houses> housesList = DrareViaApplication.getInstance().getCurrentUser().getHouses();

        for (UserInfoEntity.Houses houses : housesList) {
            // The bound check reads the community, not the house, so it gives the same answer for
            // every house: either all houses are listed or none.
            if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())) {
                String houseId = houses.getHouseid();
                String houseName = houses.getHousename();
                mHouse.put(houseName, houseId);
            }
        }
        // finish only schedules the close; the rest of this method still runs and installs an
        // empty adapter.
        if (mHouse.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }
        List<String> mHouseName = new ArrayList<>();

        for (String key : mHouse.keySet()) {
            mHouseName.add(key);
        }
        ArrayAdapter<String> houseAdapter = new ArrayAdapter<>(this,
                R.layout.simple_item_left, mHouseName);
        houseSpinner.setAdapter(houseAdapter);
        houseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected name is translated back to its id through mHouse.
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
     * 设置actionBar
     */
    private void initActionBar() {
        // The incoming service name with a booking suffix becomes the title.
        getXTActionBar().setTitleText(name + "预约");
    }

    /**
     * 请求订单数据
     */
    private void requestOrderData(String rid, String code, String houseId) {
        // Both callbacks call onLoadingComplete, so the loading view is cleared on success and on
        // failure.
        onShowLoadingView();

        HouseKeepingOrderRequestEntity entity = new HouseKeepingOrderRequestEntity();
        entity.setRid(rid);
        entity.setCode(code);
        entity.setHouseid(houseId);
        performRequest(dataModel.attemptOrderData(this, entity,
                new GSonRequest.Callback<HouseKeepingOrderResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                        // On failure the discount row is hidden and the price, total and
                        // discountId are reset, so a later submit cannot carry figures from a
                        // previously selected house.
                        relativeDiscount.setVisibility(View.GONE);
                        littleMoney.setText("￥0.00");
                        allMoney.setText("￥0.00");
                        total = "0.00";
                        discountId = null;
                    }

                    @Override
                    public void onResponse(HouseKeepingOrderResponseEntity responseEntity) {
                        if (responseEntity != null) {
                            depthArea.setText(responseEntity.getHousearea());
                            // Subtotal is area times unit price, using Arith.mul; for example,
                            // area 85.5 at unit 4 gives 342.0, shown as "￥342.00".
                            Double money = Arith.mul(
                                    Double.parseDouble(responseEntity.getHousearea()),
                                    Double.parseDouble(responseEntity.getDepthcleanunit()));
                            DecimalFormat df = new DecimalFormat("0.00");
                            littleMoney.setText("￥" + df.format(money));
                            discountId = responseEntity.getDiscountid();
                            // A non-empty description means a discount applies, and discount is a
                            // multiplier: with 0.9 on 342, the saving shown is 342 × 0.1 = 34.20
                            // and the total is 307.80.
                            if (responseEntity.getDiscountdesc() != null &&
                                    responseEntity.getDiscountdesc().length() > 0) {
                                relativeDiscount.setVisibility(View.VISIBLE);
                                discountText.setText(responseEntity.getDiscountdesc());
                                discount = Double.parseDouble(responseEntity.getDiscount());
                                lessMoney.setText("￥" + df.format(Arith.mul(money,
                                        Arith.sub(1.0, discount))));
                                // total is stored already formatted to two decimals, which is the
                                // form attemptPostData sends.
                                total = String.valueOf(df.format(discount*money));
                                allMoney.setText("￥" + df.format(Arith.mul(money, discount)));
                            } else {
                                relativeDiscount.setVisibility(View.GONE);
                                // Without a discount, the total equals the subtotal.
                                total = String.valueOf(df.format(money));
                                allMoney.setText("￥" + df.format(money));
                            }
                        }
                        // A null response leaves the previous figures on screen.
                        onLoadingComplete();
                    }
                }));
    }

    /**
     * Holds the last discount multiplier; it is only written when a discount description is
     * present.
     */
    Double discount = 0.00;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the pay button is registered with this listener.
            case R.id.pay_for:
                // 确定支付
                validator();
                break;
        }
    }
    /**
     * 验证表单
     */
    private void validator() {
        userName.setError(null);
        userPhone.setError(null);
        String username = userName.getText().toString();
        String userphone = userPhone.getText().toString();


        boolean cancel = false;
        // Name, empty phone and phone format are checked in order, and only the first failure
        // shows a toast.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this,"请输入您的姓名",Toast.LENGTH_SHORT).show();
            cancel = true;
        }else if(TextUtils.isEmpty(userphone)){
            Toast.makeText(this,getString(R.string.prompt_username),Toast.LENGTH_SHORT).show();
            cancel = true;
        } else if (!StringUtils.isVaildPhoneNumber(userphone)) {
            Toast.makeText(this,getString(R.string.error_invalid_username),Toast.LENGTH_SHORT).show();
            cancel = true;
        }  if (!morningImageIsChoose && !afternoonImageIsChoose) {
            // This check is not chained to the ones above, so it runs even after a name or phone
            // failure and can show a second toast; it also clears timeState when no slot is
            // chosen.
            Toast.makeText(this,"请选择服务时间段", Toast.LENGTH_SHORT).show();
            timeState = "";
            cancel = true;
        }
        // Submits only when every check passed and no hold request is pending.
        if (!cancel && !mPostStatus) {
            attemptPostData();
        }
    }

    /**
     * 提交订单
     */
    private void attemptPostData() {
        // Set before the request goes out; both callbacks clear it, so a retry is possible after
        // either outcome.
        mPostStatus = true;
        HouseKeepingHoldOrderRequestEntity entity = new HouseKeepingHoldOrderRequestEntity();
        entity.setRid(rid);
        entity.setCode(code);
        entity.setLinkname(userName.getText().toString());
        entity.setLinkphone(userPhone.getText().toString());
        // The id is read again from the current spinner selection rather than from the houseId
        // field.
        entity.setHouseid(mHouse.get(houseSpinner.getSelectedItem()));
        entity.setHouseholddate(houseTime.getText().toString());
        entity.setAmorpm(timeState);
        // This screen has no inputs for these fields, so they are sent as empty strings or null.
        entity.setFiltercleannum("");
        entity.setExpressmonthnum("");
        entity.setVacancymonthnum("");
        entity.setHomecleanitem(null);
        entity.setSelectareaitem(null);
        entity.setDiscountid(discountId);
        // The amount comes from the most recent price response, or "0.00" if that request failed.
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
                    public void onResponse(HouseKeepingHoldOrderResponseEntity responseEntity) {
                        // On success the payment screen opens and this screen finishes, so back
                        // does not return to the form; a null response leaves the form open with
                        // submission re-enabled.
                        mPostStatus = false;
                        if (responseEntity != null) {
                            Intent intent = HouseKeepingPayActivity.getCallingIntent(
                                    DepthCleanActivity.this, responseEntity, type);
                            startActivity(intent);
                            finish();
                        }
                    }
                }));
    }
}
