/*
 * Lets a user offer a parking space for sharing. It loads a list of spaces from the server, takes
 * a chosen space, a date and time range and a price, and submits them as one request. The four
 * date and time text views are the only record of the chosen range. Date and time pickers, preset
 * range chips and weekday chips all write into them, and doPublish reads them back as plain
 * strings. parkId is set only by a tap on a row of the loaded list, so publishing cannot pass
 * validation until the query has answered and a row has been tapped.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.DateMoneyAdapter;
import com.drarevia.property.adapters.ParkingSelectAdapters;
import com.drarevia.property.adapters.WeekAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.QueryParkResponse;
import com.drarevia.property.entities.request.SavePublishRequest;
import com.drarevia.property.events.ActivityFinishEvent;
import com.drarevia.property.events.CarNoticeEvent;
import com.drarevia.property.models.shareparking.ShareParkingModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.WeekUtils;
import com.drarevia.property.widgets.DatePickerPopWin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The tag returned by setTag is the class's TAG constant; getCallingIntent is the entry point
 * other screens use to open it.
 */
public class ShareParkingPublishActivity extends XTActionBarActivity {


    public static final String TAG = "ShareParkingPublishActivity";
    /**
     * Builds both network requests (the park query and the publish save); each one is run through
     * performRequest.
     */
    private ShareParkingModel mDataModel = new ShareParkingModel();

    private TextView tvStartDate, tvStartTime, tvEndDate, tvEndTime;
    private RelativeLayout parkingSelectLayout;
    private TextView tvBuildName, tvRentDate;
    private EditText etMoney;

    private DateMoneyAdapter dateAdapter, moneyAdapter;
    private WeekAdapter weekAdapter;
    private RecyclerView rvDate, rvMoney, rvWeek, re_shared_parking_list;
    private ParkingSelectAdapters parkingSelectAdapter;
    /**
     * Stays null until the park query succeeds; after that it is the list backing the parking
     * selection adapter.
     */
    private List<QueryParkResponse.CqcwBean> cqcwBeans;
    /**
     * Null until a parking row is tapped. doPublish refuses to submit while it is null. Later taps
     * overwrite it and nothing clears it.
     */
    private String parkId;

    /**
     * The intent carries no extras, because everything the screen needs is loaded or picked after
     * it opens.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ShareParkingPublishActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shareparking_publishs);
        getXTActionBar().setTitleText("发布共享");
        // initView must run before bindListener, because the listeners are attached to views that
        // initView looks up.
        initView();
        bindListener();
        // The loading view is shown before the request starts and is hidden in both callbacks, so
        // a failed query does not leave it on screen.
        onShowLoadingView();
        performRequest(mDataModel.queryPark(this, new GSonRequest.Callback<QueryParkResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(QueryParkResponse response) {
                // The response list is stored before the adapter is built from it, so the field
                // and the adapter refer to the same list.
                cqcwBeans = response.getCqcw();
                onLoadingComplete();
                // The list's layout manager and adapter are created here rather than in initView
                // because they need the response data. An empty-view layout is registered for the
                // case where the list has no rows.
                re_shared_parking_list.setLayoutManager(new LinearLayoutManager(ShareParkingPublishActivity.this));
                parkingSelectAdapter = new ParkingSelectAdapters(cqcwBeans);
                parkingSelectAdapter.setEmptyView(R.layout.parking_empty_view, re_shared_parking_list);
                parkingSelectAdapter.bindToRecyclerView(re_shared_parking_list);
                parkingSelectAdapter.setItemOnClickInterface(new ParkingSelectAdapters.ItemOnClickInterface() {
                    @Override
                    public void onItemClick(String park_id) {
                        // The id reported by the tapped row becomes the parking id that is sent
                        // when publishing.
                        parkId = park_id;
                    }
                });
            }
        }));
    }

    private void bindListener() {
        tvStartDate.setOnClickListener(v -> selectStartDate());
        tvStartTime.setOnClickListener(v -> selectStartTime());
        tvEndDate.setOnClickListener(v -> selectEndDate());
        tvEndTime.setOnClickListener(v -> selectEndTime());
    }

    /**
     * Refuses to open until an end date exists. The picker shows only hours and minutes, with the
     * halfHour option enabled. The chosen parts are each passed through format2LenStr and joined
     * as hour:minute text. The result is not compared with the start time.
     */
    private void selectEndTime() {
        if (TextUtils.isEmpty(tvEndDate.getText().toString())) {
            showToast("请选择结束日期", Toast.LENGTH_SHORT);
            return;
        }
        new DatePickerPopWin.Builder(this, (year, month, day, hour, minute, str) -> {
            String hourS = DatePickerPopWin.format2LenStr(hour);
            String minuteS = DatePickerPopWin.format2LenStr(minute);
            tvEndTime.setText(String.format("%s:%s", hourS, minuteS));
        })
                .showYear(false)
                .showMonth(false)
                .showDay(false)
                .showHourMinute(true)
                .halfHour(true)
                .build()
                .showPopWin(this);
    }

    /**
     * Requires a start date first. The picked string is parsed with sdf and rejected only if it is
     * strictly before the start, so an end date equal to the start date is accepted because
     * before() is false for equal dates. If parsing throws, the stack trace is printed and the
     * picked string is still written.
     */
    private void selectEndDate() {
        if (TextUtils.isEmpty(tvStartDate.getText().toString())) {
            showToast("请选择开始日期", Toast.LENGTH_SHORT);
            return;
        }
        new DatePickerPopWin.Builder(this, (year, month, day, hour, minute, str) -> {
            // The start date is read when the picker returns, not when it opens, so the check uses
            // whatever start date is current at that moment.
            String start = tvStartDate.getText().toString();
            try {
                Date date = sdf.parse(start);
                if (sdf.parse(str).before(date)) {
                    showToast("结束日期不能小于开始日期", Toast.LENGTH_SHORT);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            tvEndDate.setText(str);
        }).build().showPopWin(this);
    }

    private void selectStartTime() {
        if (TextUtils.isEmpty(tvStartDate.getText().toString())) {
            showToast("请选择开始日期", Toast.LENGTH_SHORT);
            return;
        }
        new DatePickerPopWin.Builder(this, (year, month, day, hour, minute, str) -> {
            String hourS = DatePickerPopWin.format2LenStr(hour);
            String minuteS = DatePickerPopWin.format2LenStr(minute);
            tvStartTime.setText(String.format("%s:%s", hourS, minuteS));
        })
                .showYear(false)
                .showMonth(false)
                .showDay(false)
                .showHourMinute(true)
                .halfHour(true)
                .build()
                .showPopWin(this);
    }

    /**
     * This field is declared after some methods, but instance field initialisers run at
     * construction, so it is ready before onCreate and before any picker callback. The same
     * pattern both parses picker strings and formats preset days, so the two must agree.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Can always be opened. A check runs only once an end date exists, and it rejects a start that
     * is strictly after the end; the same day passes.
     */
    private void selectStartDate() {
        new DatePickerPopWin.Builder(this, (year, month, day, hour, minute, str) -> {
            String end = tvEndDate.getText().toString();
            if (!TextUtils.isEmpty(end)) {
                try {
                    Date date = sdf.parse(str);
                    if (date.after(sdf.parse(end))) {
                        showToast("开始日期不能大于结束日期", Toast.LENGTH_SHORT);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            tvStartDate.setText(str);
        }).build().showPopWin(this);
    }

    private void initView() {
        re_shared_parking_list = findViewById(R.id.re_shared_parking_list);
        rvWeek = findViewById(R.id.rv_week);
        rvDate = findViewById(R.id.rv_date);
        rvMoney = findViewById(R.id.rv_money);
        etMoney = findViewById(R.id.et_money);

        tvStartDate = findViewById(R.id.tv_start_date);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvEndTime = findViewById(R.id.tv_end_time);
        parkingSelectLayout = findViewById(R.id.layout_parking);
        tvBuildName = findViewById(R.id.tv_build_name);
        tvRentDate = findViewById(R.id.tv_rent_date);


        // Column counts per row are 6 for the date presets, 5 for the price presets and 7 for the
        // weekdays. displayDteWeek handles positions 0 to 6, which is seven weekday chips.
        rvDate.setLayoutManager(new GridLayoutManager(this, 6));
        rvMoney.setLayoutManager(new GridLayoutManager(this, 5));
        rvWeek.setLayoutManager(new GridLayoutManager(this, 7));
        // All three adapters start with every item unselected, because every entity is built with
        // a false flag.
        dateAdapter = new DateMoneyAdapter(getDateList());
        moneyAdapter = new DateMoneyAdapter(getMoneyList());
        weekAdapter = new WeekAdapter(getWeekList());
        rvDate.setAdapter(dateAdapter);
        rvMoney.setAdapter(moneyAdapter);
        rvWeek.setAdapter(weekAdapter);

        dateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Marks the tapped chip as selected before the preset is applied, so the highlight and
            // the filled fields come from the same position.
            dateAdapter.resetToSelect(position);
            displayDateTime(position);
        });
        moneyAdapter.setOnItemClickListener((adapter, view, position) -> {
            moneyAdapter.resetToSelect(position);
            DateMoneyAdapter adp = (DateMoneyAdapter) adapter;
            DateMoneyAdapter.ItemEntity entity = adp.getItem(position);
            // The amount is taken from the tapped entry's text. Each parking_money entry must end
            // in exactly one unit character. For example, a four-character entry puts its first
            // three characters into the money field, which the user can still edit.
            if (entity != null) {
                String str = entity.getText();
                // drop the trailing unit character to keep only the amount
                String money = str.substring(0, str.length() - 1);
                etMoney.setText(money);
            }
        });
        weekAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped position is used directly as a day offset from today; see displayDteWeek.
            weekAdapter.resetToSelect(position);
            displayDteWeek(position);
        });
    }

    /**
     * Sets the start date and the end date to the same day, today plus the chip position in days,
     * and leaves both times untouched. For example, position 3 puts the day three days ahead into
     * both fields. Position 0 uses today's formatted date, which is the same as an offset of zero.
     * Positions outside 0 to 6 change nothing.
     */
    private void displayDteWeek(int position) {
        // A fresh Calendar is taken on every tap, so offsets count from the current moment, and
        // Calendar.add carries over month and year ends.
        Calendar calendar = Calendar.getInstance();
        String today = sdf.format(new Date());
        switch (position) {
            case 0:
                tvStartDate.setText(today);
                tvEndDate.setText(today);
                break;
            case 1:
                calendar.add(Calendar.DATE, 1);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
            case 2:
                calendar.add(Calendar.DATE, 2);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
            case 3:
                calendar.add(Calendar.DATE, 3);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
            case 4:
                calendar.add(Calendar.DATE, 4);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
            case 5:
                calendar.add(Calendar.DATE, 5);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
            case 6:
                calendar.add(Calendar.DATE, 6);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
        }
    }

    /**
     * Maps each preset chip to a fixed range that starts today: 0 is 07:00 to 24:00, 1 is 07:00 to
     * 12:00, 2 is 12:00 to 18:00, and 3 is 12:00 to 24:00. Positions 4 and 5 run overnight from
     * 18:00 to 08:00 or 12:00 the next day. This order must match the entries of
     * R.array.parking_date, and any other position changes nothing.
     */
    private void displayDateTime(int position) {
        Calendar calendar = Calendar.getInstance();
        String today = sdf.format(new Date());
        switch (position) {
            case 0:
                tvStartDate.setText(today);
                tvStartTime.setText("07:00");
                tvEndDate.setText(today);
                // These time strings are literal text, not picker output, so they reach the
                // request exactly as written, including "24:00".
                tvEndTime.setText("24:00");
                break;
            case 1:
                tvStartDate.setText(today);
                tvStartTime.setText("07:00");
                tvEndDate.setText(today);
                tvEndTime.setText("12:00");
                break;
            case 2:
                tvStartDate.setText(today);
                tvStartTime.setText("12:00");
                tvEndDate.setText(today);
                tvEndTime.setText("18:00");
                break;
            case 3:
                tvStartDate.setText(today);
                tvStartTime.setText("12:00");
                tvEndDate.setText(today);
                tvEndTime.setText("24:00");
                break;
            case 4:
                tvStartDate.setText(today);
                tvStartTime.setText("18:00");
                // The overnight presets move the end date forward one day. For example, position 4
                // covers 18:00 today to 08:00 tomorrow, which is fourteen hours.
                calendar.add(Calendar.DATE, 1);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvEndTime.setText("08:00");
                break;
            case 5:
                tvStartDate.setText(today);
                tvStartTime.setText("18:00");
                calendar.add(Calendar.DATE, 1);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvEndTime.setText("12:00");
                break;
        }
    }

    /**
     * Turns each string in the parking_date resource into an unselected chip, keeping the resource
     * order that displayDateTime relies on.
     */
    private List<DateMoneyAdapter.ItemEntity> getDateList() {
        List<DateMoneyAdapter.ItemEntity> list = new ArrayList<>();
        String[] item = getResources().getStringArray(R.array.parking_date);
        for (String str : item) {
            DateMoneyAdapter.ItemEntity entity = new DateMoneyAdapter.ItemEntity(str, false);
            list.add(entity);
        }
        return list;
    }

    /**
     * Same as getDateList, but for parking_money. The click handler strips the last character of
     * each of these strings to get the amount.
     */
    private List<DateMoneyAdapter.ItemEntity> getMoneyList() {
        List<DateMoneyAdapter.ItemEntity> list = new ArrayList<>();
        String[] item = getResources().getStringArray(R.array.parking_money);
        for (String str : item) {
            DateMoneyAdapter.ItemEntity entity = new DateMoneyAdapter.ItemEntity(str, false);
            list.add(entity);
        }
        return list;
    }

    /**
     * The labels come from WeekUtils.get7week. Because displayDteWeek treats each index as an
     * offset of that many days from today, the labels must run from today onward in that order.
     */
    private List<WeekAdapter.WeekItemEntity> getWeekList() {
        List<WeekAdapter.WeekItemEntity> list = new ArrayList<>();
        String[] item = WeekUtils.get7week();
        for (String str : item) {
            WeekAdapter.WeekItemEntity entity = new WeekAdapter.WeekItemEntity(str, false);
            list.add(entity);
        }
        return list;
    }

    /**
     * Public and taking a View, the signature an XML onClick handler needs; nothing in this class
     * registers it. Checks run in order: parking id, then all four date and time fields, then
     * money. The first failure shows a toast and returns.
     */
    public void doPublish(View view) {
        if (parkId == null) {
            showToast("请选择车位", Toast.LENGTH_SHORT);
            return;
        }
        String startDate = tvStartDate.getText().toString();
        String endDate = tvEndDate.getText().toString();
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)
                || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            showToast("请选择共享日期", Toast.LENGTH_SHORT);
            return;
        }
        String money = etMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            showToast("请填写金额", Toast.LENGTH_SHORT);
            return;
        }
        // Every field is sent as the text shown on screen, with no reformatting or parsing.
        SavePublishRequest savePublishRequest = new SavePublishRequest();
        savePublishRequest.setParkingId(parkId);
        savePublishRequest.setStartDate(startDate);
        savePublishRequest.setEndDate(endDate);
        savePublishRequest.setStartTime(startTime);
        savePublishRequest.setEndTime(endTime);
        savePublishRequest.setMoney(TextUtils.isEmpty(money)? "0":money);

        // The progress dialog is removed in both callbacks before anything else happens.
        showProgressDialog("正在发布", false);
        performRequest(mDataModel.savePublish(this, savePublishRequest, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(Object response) {
                removeProgressDialog();
                // The activity is finished first and then two events with no payload are posted.
                // finish() only schedules the close, so the posts still run.
                finish();
                EventBus.getDefault().post(new CarNoticeEvent());
                EventBus.getDefault().post(new ActivityFinishEvent());
            }
        }));
    }

    @Override
    public String setTag() {
        return TAG;
    }


}
