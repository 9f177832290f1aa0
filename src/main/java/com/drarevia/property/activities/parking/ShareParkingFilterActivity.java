/*
 * Lets the user pick shared communities, a date range, a time range and a price range, then sends
 * them as a parking-space search and hands the result back to the calling screen. onCreate finds
 * the views and builds the four grids, binds the date and time pickers, and then loads the
 * community list into the first grid. Preset grids (day, time slot, price) only write text into
 * the date, time and price fields, and the pickers also read and write those same fields. doCommit
 * reads the fields back, checks them, builds a ScreenShareRequests and, on a non-null response,
 * finishes with RESULT_OK.
 */
package com.drarevia.property.activities.parking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.DateMoneyAdapter;
import com.drarevia.property.adapters.FilterCommunityAdapter;
import com.drarevia.property.adapters.WeekAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.MyShareCommunityAreaNameResponses;
import com.drarevia.property.entities.ScreenShareResponses;
import com.drarevia.property.entities.request.ScreenShareRequests;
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

public class ShareParkingFilterActivity extends XTActionBarActivity {
    private static final String TAG = "ShareParkingFilterActivity";
    /**
     * Supplies both requests, the community list in initRequest and the search in doCommit; each
     * is run through performRequest.
     */
    private ShareParkingModel mDataModel = new ShareParkingModel();

    private RecyclerView rvPlace;//小区区域列表
    private RecyclerView rvWeek;//周
    private RecyclerView rvDate;//时间段
    private RecyclerView rvMoney;//金额
    private TextView tvStartDate;//开始日期
    private TextView tvStartTime;//开始时间
    private TextView tvEndDate;//结束日期
    private TextView tvEndTime;//结束时间
    private EditText etStartMoney;//开始金额
    private EditText etEndMoney;//结束金额
    private FilterCommunityAdapter filterCommunityAdapter;
    private WeekAdapter weekAdapter;
    private DateMoneyAdapter dateAdapter;
    private DateMoneyAdapter moneyAdapter;

    /**
     * Comma-joined rid values built in doCommit; reset to null at the start of every commit so an
     * earlier selection never carries over.
     */
    private String appendrid;//选中的共享小区id
    /**
     * Single "yyyy-MM-dd" formatter for every date written to or parsed from the date fields, so
     * any text placed there must follow that pattern or parsing falls into the catch blocks.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Only written by the week listener; nothing in this class reads it.
     */
    private String formatTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shareparking_filter);
        getXTActionBar().setTitleText("查找车位");
        // initView must run before initRequest because the response callback fills
        // filterCommunityAdapter, which initView creates; bindListener also needs the text views
        // initView has found.
        initView();
        bindListener();
        initRequest();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * 获取共享小区列表
     */
    private void initRequest() {
        // The loading view is cleared in both the error and the success callback, so it cannot
        // stay up after the request ends.
        onShowLoadingView();
        performRequest(mDataModel.getMyShareCommunityAreaName(this, new GSonRequest.Callback<MyShareCommunityAreaNameResponses>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                ShareParkingFilterActivity.this.showErrorMsg(error);
            }

            @Override
            public void onResponse(MyShareCommunityAreaNameResponses response) {
                onLoadingComplete();
                // Replaces the empty list the adapter was built with in initView with the server's
                // community entries.
                filterCommunityAdapter.setNewData(response.getResult());
            }
        }));
    }

    /**
     * 初始化View
     */
    private void initView() {
        rvPlace = (RecyclerView) findViewById(R.id.rv_place);
        rvWeek = (RecyclerView) findViewById(R.id.rv_week);
        rvDate = (RecyclerView) findViewById(R.id.rv_date);
        rvMoney = (RecyclerView) findViewById(R.id.rv_money);
        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        etStartMoney = (EditText) findViewById(R.id.et_start_money);
        etEndMoney = (EditText) findViewById(R.id.et_end_money);
        // Column counts match the grids: 4 communities per row, 7 days, 6 time slots and 5 price
        // presets.
        rvPlace.setLayoutManager(new GridLayoutManager(this, 4));
        rvWeek.setLayoutManager(new GridLayoutManager(this, 7));
        rvDate.setLayoutManager(new GridLayoutManager(this, 6));
        rvMoney.setLayoutManager(new GridLayoutManager(this, 5));
        filterCommunityAdapter = new FilterCommunityAdapter(new ArrayList<>(0));
        weekAdapter = new WeekAdapter(getWeekList());
        dateAdapter = new DateMoneyAdapter(getDateList());
        moneyAdapter = new DateMoneyAdapter(getMoneyList());
        filterCommunityAdapter.bindToRecyclerView(rvPlace);
        rvWeek.setAdapter(weekAdapter);
        rvDate.setAdapter(dateAdapter);
        rvMoney.setAdapter(moneyAdapter);

        //选择周
        weekAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Marks only the tapped day, then displayDteWeek fills both date fields; the end date
            // read just below is the one it has just written.
            weekAdapter.resetToSelect(position);
            displayDteWeek(position);
            String endTime = tvEndDate.getText().toString();
            Date dateEnd = null;
            try {
                dateEnd = sdf.parse(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateEnd);
            // formatTime is the chosen day plus one. Calendar rolls the month over, so the 31st
            // becomes the 1st of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            Date datePlus = calendar.getTime();
            formatTime = sdf.format(datePlus);
        });

        dateAdapter.setOnItemClickListener((adapter, view, position) -> {
            dateAdapter.resetToSelect(position);
            displayDateTime(position);
        });

        moneyAdapter.setOnItemClickListener((adapter, view, position) -> {
            moneyAdapter.resetToSelect(position);
            // Each preset sets the price range from 0 up to 100, 6, 10, 15 or 20; any position
            // past 4 leaves both fields unchanged, and the user can still type other values.
            if (position == 0) {
                etStartMoney.setText("0");
                etEndMoney.setText("100");
            } else if (position == 1) {
                etStartMoney.setText("0");
                etEndMoney.setText("6");
            } else if (position == 2) {
                etStartMoney.setText("0");
                etEndMoney.setText("10");
            } else if (position == 3) {
                etStartMoney.setText("0");
                etEndMoney.setText("15");
            } else if (position == 4) {
                etStartMoney.setText("0");
                etEndMoney.setText("20");
            }
        });
    }

    /**
     * 时间选择监听
     */
    private void bindListener() {
        // Each field opens its own picker; the time pickers and the end-date picker refuse to open
        // until the date they depend on is set.
        tvStartDate.setOnClickListener(view -> {//选择开始日期
            selectStartDate();
        });
        tvStartTime.setOnClickListener(view -> {//选择开始时间
            selectStartTime();
        });
        tvEndDate.setOnClickListener(view -> {//选择结束日期
            selectEndDate();
        });
        tvEndTime.setOnClickListener(view -> {//选择结束时间
            selectEndTime();
        });
    }


    /**
     * 获取七天数据
     */
    private List<WeekAdapter.WeekItemEntity> getWeekList() {
        List<WeekAdapter.WeekItemEntity> weekList = new ArrayList<>();
        // One unselected entry per string from WeekUtils.get7week(), so list position n is the one
        // displayDteWeek treats as today plus n days.
        for (String str : WeekUtils.get7week()) {
            weekList.add(new WeekAdapter.WeekItemEntity(str, false));
        }
        return weekList;
    }

    /**
     * 获取时间段
     */
    private List<DateMoneyAdapter.ItemEntity> getDateList() {
        List<DateMoneyAdapter.ItemEntity> dateList = new ArrayList<>();
        // Entries come from the parking_date array in order; the position tapped is handed to
        // displayDateTime, whose cases 0 to 5 expect the slots in that order.
        String[] array = getResources().getStringArray(R.array.parking_date);
        for (String str : array) {
            dateList.add(new DateMoneyAdapter.ItemEntity(str, false));
        }
        return dateList;
    }

    /**
     * 获取金额
     */
    private List<DateMoneyAdapter.ItemEntity> getMoneyList() {
        List<DateMoneyAdapter.ItemEntity> moneyList = new ArrayList<>();
        // Entries from the filter_money array; their positions must match the presets in the money
        // click listener.
        String[] array = getResources().getStringArray(R.array.filter_money);
        for (String str : array) {
            moneyList.add(new DateMoneyAdapter.ItemEntity(str, false));
        }
        return moneyList;
    }


    /**
     * 选择结束时间
     */
    private void selectEndTime() {
        // Requires an end date before an end time can be chosen, mirroring selectStartTime.
        String etDate = tvEndDate.getText().toString();
        if(TextUtils.isEmpty(etDate)){
            showToast("请选择结束日期", Toast.LENGTH_SHORT);
            return;
        }
        // The picker shows only hours and minutes; the two formatted parts are joined with a colon
        // into the end-time field.
        new DatePickerPopWin.Builder(this, (year, month, day, hour, minute, time) -> {
            String h = DatePickerPopWin.format2LenStr(hour);
            String m = DatePickerPopWin.format2LenStr(minute);
            tvEndTime.setText(String.format("%s:%s", h, m));
        }).showYear(false).showMonth(false).showDay(false).showHourMinute(true).halfHour(true).build().showPopWin(this);
    }

    /**
     * 选择结束日期
     */
    private void selectEndDate() {
        // An end date can only be picked once a start date exists, since the chosen day is checked
        // against it.
        String stDate = tvStartDate.getText().toString();
        if (TextUtils.isEmpty(stDate)) {
            showToast("请选择开始日期", Toast.LENGTH_SHORT);
            return;
        }
        new DatePickerPopWin.Builder(this, (year, month, day, hour, minute, data) -> {
            String startTime = tvStartDate.getText().toString();
            Date date1 = null;
            try {
                date1 = sdf.parse(startTime);
                Date parse = sdf.parse(data);
                // before() is strict, so an end date equal to the start date is accepted; only an
                // earlier day shows the toast and keeps the old value.
                if (parse.before(date1)) {
                    showToast("结束日期不能小于开始日期", Toast.LENGTH_SHORT);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvEndDate.setText(data);
        }).build().showPopWin(this);
    }

    /**
     * 选择开始时间
     */
    private void selectStartTime() {
        String stDate = tvStartDate.getText().toString();
        if(TextUtils.isEmpty(stDate)){
            showToast("请选择开始日期", Toast.LENGTH_SHORT);
            return;
        }
        new DatePickerPopWin.Builder(this, (year, month, day, hour, minute, time) -> {
            String h = DatePickerPopWin.format2LenStr(hour);
            String m = DatePickerPopWin.format2LenStr(minute);
            tvStartTime.setText(String.format("%s:%s", h, m));
        }).showYear(false).showMonth(false).showDay(false).showHourMinute(true).halfHour(true).build().showPopWin(this);
    }

    /**
     * 选择开始日期
     */
    private void selectStartDate() {
        // Unlike the end-date picker, this one opens with no precondition; the order check runs
        // only when an end date is already set.
        new DatePickerPopWin.Builder(this, (year, month, day, hour, minute, data) -> {
            String endDate = tvEndDate.getText().toString();
            if (!TextUtils.isEmpty(endDate)) {
                Date date1 = null;
                try {
                    date1 = sdf.parse(data);
                    Date parse = sdf.parse(endDate);
                    // after() is strict, so choosing the same day as the end date passes; a later
                    // day is rejected and the field keeps its old value.
                    if (date1.after(parse)) {
                        showToast("开始日期不能大于结束日期", Toast.LENGTH_SHORT);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            tvStartDate.setText(data);
        }).build().showPopWin(this);
    }

    /**
     * 周选择时间
     */
    private void displayDteWeek(int position) {
        // Sets start and end date to the same day, today plus position days; Calendar rolls over
        // months and years, so position 2 on the 30th of a 30-day month gives the 2nd of the next
        // month.
        Calendar calendar = Calendar.getInstance();
        String format = sdf.format(new Date());
        switch (position) {
            case 0://今天
                tvStartDate.setText(format);
                tvEndDate.setText(format);
                break;
            case 1://明天
                calendar.add(Calendar.DATE, +1);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
            case 2://后天
                calendar.add(Calendar.DATE, +2);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
            case 3:
                calendar.add(Calendar.DATE, +3);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
            case 4:
                calendar.add(Calendar.DATE, +4);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
            case 5:
                calendar.add(Calendar.DATE, +5);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
            case 6:
                calendar.add(Calendar.DATE, +6);
                tvEndDate.setText(sdf.format(calendar.getTime()));
                tvStartDate.setText(sdf.format(calendar.getTime()));
                break;
        }
    }


    /**
     * 时间选择
     */
    private void displayDateTime(int position) {
        Calendar calendar = Calendar.getInstance();
        String format = sdf.format(new Date());
        // Cases 0 to 3 change only the two times and leave both dates as they are.
        switch (position) {
            case 0://全天
                tvStartTime.setText("07:00");
                tvEndTime.setText("24:00");
                break;
            case 1://上午
                tvStartTime.setText("07:00");
                tvEndTime.setText("12:00");
                break;
            case 2://下午
                tvStartTime.setText("12:00");
                tvEndTime.setText("18:00");
                break;
            case 3:
                tvStartTime.setText("12:00");
                tvEndTime.setText("24:00");
                break;
            case 4:
                //+1天
                tvEndDate.setText(nextDay(tvStartDate.getText().toString()));
                tvEndTime.setText("08:00");
                tvStartTime.setText("18:00");
                break;
            case 5:
                // Same overnight pattern as case 4, ending at 12:00 the following day.
                tvEndDate.setText(nextDay(tvStartDate.getText().toString()));
                tvStartTime.setText("18:00");
                tvEndTime.setText("12:00");
                break;
        }
    }


    /**
     * Adds one day to a "yyyy-MM-dd" string; returns null when the text cannot be parsed, for
     * example when no start date has been chosen yet.
     */
    private String nextDay(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按选中的共享小区、日期、时间和金额筛选车位
     */
    public void doCommit(View view) {
        // Sends a search built from the selected communities, both dates, both times and the price
        // range, and returns the response to the caller.
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        String startDate = tvStartDate.getText().toString();
        String endDate = tvEndDate.getText().toString();
        String startMoney = etStartMoney.getText().toString();
        String endMoney = etEndMoney.getText().toString();
        // Date and time fields are checked first, then the prices, then the community selection,
        // so only the first missing group gets a toast.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)
                || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            showToast("请选择共享日期", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(startMoney) || TextUtils.isEmpty(endMoney)) {
            showToast("请填写金额", Toast.LENGTH_SHORT);
            return;
        }
        // Each qualifying rid is appended with a trailing comma; appendrid stays null when no item
        // qualifies, which the emptiness check below catches.
        StringBuffer buffer = new StringBuffer();
        appendrid = null;
        for (int i = 0; i < filterCommunityAdapter.getData().size(); i++) {
            if (!filterCommunityAdapter.getData().get(i).getIscheck()) {
                buffer.append(filterCommunityAdapter.getData().get(i).getRid() + ",");
                appendrid = buffer.toString();
            }
        }
        if (TextUtils.isEmpty(appendrid)) {
            showToast("请选择共享位置", Toast.LENGTH_SHORT);
            return;
        }
        // Drops the final comma, so rids 3 and 7 give "3,7,", which becomes "3,7".
        String xq = appendrid.substring(0, appendrid.length() - 1);
        ScreenShareRequests requests = new ScreenShareRequests();
        requests.setAreaId(xq);
        requests.setStartDate(startDate);
        requests.setEndDate(endDate);
        requests.setStartTime(startTime);
        requests.setEndTime(endTime);
        requests.setStartMoney(startMoney);
        requests.setEndMoney(endMoney);
        // The request always asks for page 1 with 10 rows and an empty query date.
        requests.setPagenum("1");
        requests.setRownum("10");
        requests.setQueryDate("");
        showProgressDialog("请稍后",false);
        performRequest(mDataModel.fetchScreenShare(this, requests, new GSonRequest.Callback<ScreenShareResponses>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ScreenShareResponses response) {
                removeProgressDialog();
                // A null response only removes the dialog; the screen stays open with no result
                // set.
                if (response != null) {
                    //返回筛选结果
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller must read the result from this "ScreenShareResponses" key of the
                    // returned intent.
                    bundle.putSerializable("ScreenShareResponses",response);
                    intent.putExtras(bundle);
                    ShareParkingFilterActivity.this.setResult(RESULT_OK,intent);
                    ShareParkingFilterActivity.this.finish();
                }
            }
        }));
    }
}
