/*
 * Books a monthly express housekeeping service for one of the signed-in user's houses. The launch
 * intent supplies the service name, rid, code, title, picture and type. The screen asks the server
 * for the monthly unit price and any discount for the selected house, then lets the user pick a
 * start date (tomorrow by default) and a month count from 1 to 12. showLastTime turns these into
 * the end date, and changeDate turns them into the amounts. Price state lives in shared fields
 * that the response handler, the error handler and changeDate all overwrite. Tapping pay validates
 * the contact fields and, once a price has loaded, packs the order into a request entity and a
 * display entity and opens HouseKeepingPayActivity with both.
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

public class ExpressHomeActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = ExpressHomeActivity.class.getSimpleName();
    private String rid;
    private String code;
    private String name;
    private String houseId;
    private String title, picture;
    private String type;

    private EditText userName;
    private EditText userPhone;
    private TextView houseTime;
    private TextView lastTime;
    private LinearLayout lineMonth;
    private Spinner houseSpinner;
    private UserInfoEntity currentUser;
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    private Map<String, String> mHouse = new LinkedHashMap<>();
    private HouseKeepingDetailDataModel dataModel = new HouseKeepingDetailDataModel();
    private EditText userMessage;
    private TextView littleMoney;
    private TextView discountText;
    private TextView lessMoney;
    private TextView allMoney;
    private TextView payFor;
    private RelativeLayout relativeDiscount;
    /**
     * Monthly unit price from the last successful response; it is zero before any response and
     * after an error, and every shown amount is the month count times this value.
     */
    double expressunit;

    /**
     * Discount values come from the price response and are copied into both entities at
     * submission; discountamount holds the money saved as a two-decimal string, not the rate.
     */
    private String discountId;
    private String discountdesc;
    private String discountamount;
    /**
     * Undiscounted price, month count times expressunit; it reaches the pay screen through
     * String.valueOf of the double, not in the two-decimal form used for total.
     */
    private double all;

    /**
     * Amount to pay as a two-decimal string; it starts at "0.00", is reset to it on a request
     * error and is what setTotal sends.
     */
    private String total = "0.00";
    private String useName;
    private boolean mPostStatus = false;
    /**
     * Set only by a non-null price response and cleared on error; validator reads it to refetch
     * instead of submitting with a zero price.
     */
    private boolean priceLoaded = false;

    private TextView chooseMonth;
    private AlertDialog dialog;
    /**
     * Last item the wheel reported; it stays set between dialog openings and changes the month
     * count only when the sure button is tapped.
     */
    private String changeMonth;

    /**
     * Leaves out title and picture, so onCreate reads them as null and they pass on as null to
     * both order entities.
     */
    public static Intent getCallingIntent(Context context, String name, String rid, String code, String type) {
        Intent intent = new Intent(context, ExpressHomeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("rid", rid);
        intent.putExtra("code", code);
        intent.putExtra("type", type);

        return intent;
    }


    public static Intent getCallingIntent(Context context, String name, String rid, String code, String title, String picture, String type) {
        Intent intent = new Intent(context, ExpressHomeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("rid", rid);
        intent.putExtra("code", code);
        intent.putExtra("title", title);
        intent.putExtra("picture", picture);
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
        if (extras != null) {

            // Intent extras replace any saved state, so after recreation the fields are read again
            // from the launch intent whenever it has extras.
            savedInstanceState = extras;

        }
        if (savedInstanceState != null) {
            rid = savedInstanceState.getString("rid");
            code = savedInstanceState.getString("code");
            name = savedInstanceState.getString("name");
            picture = savedInstanceState.getString("picture");
            title = savedInstanceState.getString("title");
            type = savedInstanceState.getString("type");
        }
        setXTContentView(R.layout.activity_express_home);
        // The current user is dereferenced right away; its houses, name and phone feed the default
        // house, the contact fields and the spinner.
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        DrareViaApplication.getInstance().getCurrentCommunity();
        houses = currentUser.getHouses();
        useName = currentUser.getName();
        // The first house, if any, is the default until the spinner reports a selection.
        houseId = houses.isEmpty() ? null : houses.get(0).getHouseid();
        initActionBar();
        initView();
        // Set after initView has installed the spinner listener, so the spinner's first selection
        // callback is skipped and only the request below fetches the price for the default house.
        isFirst = true;
        requestOrderData(rid, code, houseId);

    }

    //选择服务开始日期
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            //year是所选的年，monthOfYear是从0开始的,所以实际的月应当加1
            startYear = year;
            startMonth = monthOfYear + 1;
            startDay = dayOfMonth;
            houseTime.setText(startYear + "-" + startMonth + "-" + startDay);

            showLastTime();
        }
    };

    /**
     * Tomorrow's date as read in initView, with month1 zero-based; the start fields hold a 1-based
     * month.
     */
    private int year1;
    private int month1;
    private int day1;
    private Boolean isFirst = false;
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    /**
     * Multiplier on the full price: with 0.8 the user pays 80 percent and 20 percent is shown as
     * saved. It is read only while hasDiscount is true.
     */
    Double discount = 0.0;
    Boolean hasDiscount = false;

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
        lastTime = (TextView) findViewById(R.id.last_time);

        chooseMonth = (TextView) findViewById(R.id.month);
        // The month count starts from the layout's text for this view, which has to parse as an
        // integer or onCreate throws.
        month = Integer.parseInt(chooseMonth.getText().toString());
        lineMonth = (LinearLayout) findViewById(R.id.line_month);
        lineMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View contentView = LayoutInflater.from(ExpressHomeActivity.this).inflate(R.layout.view_wheelview, null);
                final WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheel_view_wv);
                // The selection index is zero-based into MONTH_COUNTS, so month 1..12 maps to index
                // 0..11.
                wheelView.setOffset(1);
                // Items are the strings "1" to "12", so the item passed to onSelected parses
                // directly to the month count.
                wheelView.setItems(Arrays.asList(MONTH_COUNTS));
                wheelView.setSeletion(month - 1);
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                        changeMonth = item;
                    }
                });

                dialog = new AlertDialog.Builder(ExpressHomeActivity.this)
                        .setTitle("选择月数")
                        .setView(contentView)
                        .setCancelable(false)
                        .show();
                TextView sureTv = (TextView) contentView.findViewById(R.id.txt_sure);
                TextView cancelTv = (TextView) contentView.findViewById(R.id.txt_cancel);
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no wheel selection yet the count falls back to 1. The month is then
                        // parsed back from the view so the text and the field agree, and both the
                        // end date and the prices are recomputed.
                        if (changeMonth != null && changeMonth.length() > 0) {
                            chooseMonth.setText(changeMonth);
                        } else {
                            chooseMonth.setText("1");
                        }
                        month = Integer.parseInt(chooseMonth.getText().toString());
                        showLastTime();
                        changeDate();
                        dialog.dismiss();
                    }
                });
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        houseTime = (TextView) findViewById(R.id.house_time_text);
        //获取当前日期
        Calendar c1 = Calendar.getInstance();
        // One day is added so the default start is tomorrow; Calendar carries over month and year
        // ends, so Dec 31 becomes Jan 1 of the next year.
        c1.add(Calendar.DAY_OF_MONTH, 1);

        year1 = c1.get(c1.YEAR); //获取年
        month1 = c1.get(c1.MONTH); //获取月份，0表示1月份
        day1 = c1.get(c1.DAY_OF_MONTH); //获取当前天数

        // The parts are joined as plain ints, so the date shows and is later sent without zero
        // padding, as in 2024-3-5.
        houseTime.setText(year1 + "-" + (month1 + 1) + "-" + day1);        //设置日期

        startYear = year1;
        startMonth = month1 + 1;
        startDay = day1;
        houseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });

        // Runs after the start date and the month count are set above, because both feed the end
        // date text.
        showLastTime();

        userName.setText(useName);
        userPhone.setText(currentUser.getPhone());

        // May finish the activity when no house is listed.
        initSpinner();
    }

    int month = 0;

    /**
     * The end date is the start plus month months on the same day, or on the last day of the end
     * month when that month is shorter. Both values are at most 12, so
     * the sum is at most 24 and one year wrap is enough. For example, start 2024-11-15 with 3
     * months gives 14 > 12, so the end is 2025-2-15.
     */
    private void showLastTime() {
        Calendar end = Calendar.getInstance();
        // clear() drops the time of day, and day 1 keeps set() from spilling into a later month; a
        // month index above 11 rolls into the next year. For start Jan 31 with 1 month, February's
        // length is read and the end day becomes 28 or 29.
        end.clear();
        end.set(startYear, startMonth - 1 + month, 1);
        endDay = Math.min(startDay, end.getActualMaximum(Calendar.DAY_OF_MONTH));

        //判断是否超过12月，是的话，年份加1
        if ((month + startMonth) > 12) {
            lastTime.setText("服务时间至" + (startYear +1) + "-" + (month + startMonth - 12) + "-" + endDay);
        } else {
            lastTime.setText("服务时间至" + startYear + "-" + (month + startMonth) + "-" + endDay);
        }

    }


    //选择日期
    private void chooseDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(c.YEAR); //获取年
        // This local month is a zero-based calendar month and hides the month-count field; the
        // picker opens on today rather than on the chosen start date.
        int month = c.get(c.MONTH); //获取月份，0表示1月份
        int day = c.get(c.DAY_OF_MONTH); //获取当前天数
        DatePickerDialog dialog = new DatePickerDialog(ExpressHomeActivity.this, datelistener, year, month, day);

        dialog.getDatePicker().setMinDate(c.getTimeInMillis());        //不能选择当前天之前的天数

        dialog.show();
    }

    private void initSpinner() {

        // The bound check reads the current community, not each house, so either every house of
        // the user is listed or none is.
        for (UserInfoEntity.Houses house : DrareViaApplication.getInstance().getCurrentUser().getHouses()) {
            if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())) {
                String houseid = house.getHouseid();
                String housename = house.getHousename();
                // Keyed by house name in the user's order; two houses with the same name share one
                // entry holding the later id.
                mHouse.put(housename, houseid);
            }
        }
        // finish() does not end this method, so the adapter and listener below are still set, on
        // an empty list.
        if (mHouse.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }
        List<String> strings = new ArrayList<>();
        for (String k : mHouse.keySet()) {
            strings.add(k);
        }
        houseSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_item_left, strings));
        houseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is looked up by the shown name, so it follows the mHouse entry for that
                // name.
                houseId = mHouse.get(houseSpinner.getSelectedItem());
                if (isFirst) {
                    isFirst = false;
                } else {
                    // Each later selection fetches the price and discount for that house again;
                    // isFirst suppresses only the first callback.
                    requestOrderData(rid, code, houseId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void initActionBar() {
        getXTActionBar().setTitleText(name + "预约");
    }

    private static final String[] MONTH_COUNTS =
            new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    /**
     * Recomputes every amount from the month count and the loaded unit price through Arith. For
     * example, 3 months at 100 with discount 0.8 shows 300.00 in full, 60.00 off and 240.00 to
     * pay, and total becomes "240.00". Without a discount, total is the full 300.00.
     */
    private void changeDate() {
        DecimalFormat df = new DecimalFormat("0.00");
        littleMoney.setText("￥" + df.format(Arith.mul(month, expressunit)));
        if (hasDiscount) {
            discountamount = df.format(Arith.mul(Arith.mul(month, expressunit), Arith.sub(1.0, discount)));
            lessMoney.setText("￥" + discountamount);
            all = Arith.mul(month, expressunit);
            total = String.valueOf(df.format(Arith.mul(Arith.mul(month, expressunit), discount)));
            allMoney.setText("￥" + df.format(Arith.mul(Arith.mul(month, expressunit), discount)));
        } else {
            all = Arith.mul(month, expressunit);
            total = String.valueOf(df.format(Arith.mul(month, expressunit)));
            allMoney.setText("￥" + df.format(Arith.mul(month, expressunit)));
        }

    }

    private void requestOrderData(String rid, String code, String houseId) {
        // The loading view stays until either callback calls onLoadingComplete.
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
                // The displayed amounts and the stored price and discount values are all reset.
                relativeDiscount.setVisibility(View.GONE);
                littleMoney.setText("￥0.00");
                allMoney.setText("￥0.00");
                // Clearing priceLoaded makes the next pay tap fetch the price again instead of
                // submitting.
                priceLoaded = false;
                expressunit = 0;
                hasDiscount = false;
                discountId = null;
                discountdesc = null;
                discountamount = null;
                all = 0;
                total = "0.00";
            }

            @Override
            public void onResponse(HouseKeepingOrderResponseEntity response) {
                if (response != null) {
                    // Unit price and discount arrive as strings, and a non-numeric value makes
                    // parseDouble throw. all uses the month count in effect when the response
                    // arrives.
                    expressunit = Double.parseDouble(response.getExpressunit());
                    priceLoaded = true;
                    all = Arith.mul(month, expressunit);
                    DecimalFormat df = new DecimalFormat("0.00");
                    littleMoney.setText("￥" + df.format(all));
                    discountId = response.getDiscountid();
                    // A non-empty discount description is what turns the discount on; the rate
                    // itself comes from getDiscount.
                    if (response.getDiscountdesc() != null && response.getDiscountdesc().length() > 0) {
                        hasDiscount = true;
                        relativeDiscount.setVisibility(View.VISIBLE);
                        discountdesc = response.getDiscountdesc();
                        discountText.setText(discountdesc);
                        discount = Double.parseDouble(response.getDiscount());
                        discountamount = df.format(Arith.mul(all, Arith.sub(1.0, discount)));
                        lessMoney.setText("￥" + discountamount);
                        total = String.valueOf(df.format(all * discount));
                        allMoney.setText("￥" + df.format(Arith.mul(all, discount)));

                    } else {
                        hasDiscount = false;
                        relativeDiscount.setVisibility(View.GONE);

                        total = String.valueOf(df.format(all));
                        allMoney.setText("￥" + df.format(all));
                    }

                }
                // A null response leaves the earlier amounts and flags as they were and only hides
                // the loading view.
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

    private void validator() {
        // Clears earlier error markers on the fields; failures below are reported by toast, and
        // only the first failing check is shown.
        userName.setError(null);
        userPhone.setError(null);
        String name = userName.getText().toString();
        String phone = userPhone.getText().toString();
        boolean cancel = false;

        if (TextUtils.isEmpty(name)) {
            cancel = true;
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            cancel = true;
            Toast.makeText(this, getString(R.string.prompt_username), Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isVaildPhoneNumber(phone)) {
            cancel = true;
            Toast.makeText(this, getString(R.string.error_invalid_username), Toast.LENGTH_SHORT).show();
        }

        if (!cancel) {
            // Before any price has loaded, the tap only fetches the price again; the user taps pay
            // again once it arrives.
            if (!priceLoaded) {
                requestOrderData(rid, code, houseId);
            } else if (!mPostStatus)
                attemptPostData();
        }
    }

    private void attemptPostData() {
        mPostStatus = true;

        // Request carried to the pay screen. Fields used by other housekeeping types are sent
        // blank or null, so only the date, the month count and the total describe this order.
        HouseKeepingHoldOrderRequestEntity requestEntity = new HouseKeepingHoldOrderRequestEntity();
        requestEntity.setRid(rid);
        requestEntity.setCode(code);
        requestEntity.setLinkname(userName.getText().toString());//联系人
        requestEntity.setLinkphone(userPhone.getText().toString());//手机号
        // The house id comes from the spinner's current name, the same lookup that sets houseId.
        requestEntity.setHouseid(mHouse.get(houseSpinner.getSelectedItem()));//房产id
        requestEntity.setHouseholddate(houseTime.getText().toString());//服务时间
        requestEntity.setAmorpm("");//时间
        requestEntity.setFiltercleannum("");//次数
        // Month count from 1 to 12, sent as a string.
        requestEntity.setExpressmonthnum(month + "");//月数
        requestEntity.setVacancymonthnum("");//月数
        requestEntity.setHomecleanitem(null);//居家保洁
        requestEntity.setSelectareaitem(null);//居家保洁
        requestEntity.setDiscountid(discountId);
        requestEntity.setTotal(total);//总价
        requestEntity.setRemark(userMessage.getText().toString());
        requestEntity.setTitle(title);
        requestEntity.setPicture(picture);
        mPostStatus = false;
        // Display copy of the order for the pay screen; the order number is empty because no order
        // number exists yet.
        HouseKeepingHoldOrderResponseEntity data = new HouseKeepingHoldOrderResponseEntity();

        data.setRid(rid);//服务id
        data.setOrderno("");//订单号
        data.setLinkname(userName.getText().toString());//联系人
        data.setLinkphone(userPhone.getText().toString());//手机号
        data.setHousename((String) houseSpinner.getSelectedItem());//房产名称
        data.setHouseholdtime(houseTime.getText().toString());//服务时间
        data.setHouseholddesc(name);//服务描述
        data.setAmount(String.valueOf(all));//服务费用
        data.setDiscountdesc(discountdesc);
        data.setDiscountamount(discountamount);
        data.setTotal(total);
        data.setRemark(userMessage.getText().toString());
        data.setHouseid(mHouse.get(houseSpinner.getSelectedItem()));
        data.setTitle(title);
        data.setPicture(picture);
        data.setRequestEntity(requestEntity);


        // Nothing is sent from this screen; the pay activity receives the display entity, the
        // request inside it and the type.
        startActivity(HouseKeepingPayActivity.getCallingIntent(this, data, type));
    }

}
