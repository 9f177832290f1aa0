/*
 * Edits the rental period of one parking space, identified by the rid intent extra. onCreate reads
 * the extras first, because initView writes them into the header text views. It then attaches the
 * date listeners and loads the existing rental info to prefill the form. The two date pickers keep
 * the start date no later than the end date. doCommit checks the fields and sends the
 * building-house code, both dates and the parking id, then closes the screen on success.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.request.GetLongRentRequest;
import com.drarevia.property.entities.request.GetLongRentRespone;
import com.drarevia.property.entities.request.UpdateSetRentRequest;
import com.drarevia.property.models.shareparking.ShareParkingModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.widgets.DatePickerPopWin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShareParkingSetRentActivity extends XTActionBarActivity {

    public static final String TAG = "ShareParkingSetRentActivity";

    private ShareParkingModel mDataModel = new ShareParkingModel();

    /**
     * Both pickers parse the date TextViews with this pattern, so the picker output and the
     * server's start and end times must be in yyyy-MM-dd form for the order checks to work.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private EditText etBuild;
    private EditText etHouse;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvName;
    private TextView tvEstate;
    private TextView tvBerthnumber;
    private String estatecode;
    private String communityname;
    private String berthnumber;
    private String rid;
    /**
     * Only doCommit reads this; while it is false the building and house fields are both required.
     */
    private boolean isSelectRenter;

    public static Intent getCallingIntent(Context context){
        return new Intent(context, ShareParkingSetRentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any missing extra comes back as null; the header views then show empty text, and the
        // requests carry a null parking id.
        Intent intent = getIntent();
        communityname = intent.getStringExtra("communityname");
        estatecode = intent.getStringExtra("estatecode");
        berthnumber = intent.getStringExtra("berthnumber");
        rid = intent.getStringExtra("rid");
        setXTContentView(R.layout.activity_shareparking_set_rent);
        getXTActionBar().setTitleText("设置出租");
        initView();
        bindListener();
        initRequest();
    }

    /**
     * Fetches the saved rental for rid and fills the dates and the building and house fields. A
     * null response or an error leaves the form empty for manual entry.
     */
    private void initRequest() {
        GetLongRentRequest request = new GetLongRentRequest();
        request.setParkingid(rid);
        showProgressDialog("请稍后", false);
        performRequest(mDataModel.getlongrentinfoapi(this, request, new GSonRequest.Callback<GetLongRentRespone>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(GetLongRentRespone response) {
                removeProgressDialog();
                if(response!=null){
                    tvStartDate.setText(response.getStarttime());
                    tvEndDate.setText(response.getEndtime());
                    etBuild.setText(response.getBan());
                    etHouse.setText(response.getCode());
                }
            }
        }));
    }

    private void initView() {
        etBuild = findViewById(R.id.et_build);
        etHouse = findViewById(R.id.et_house);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvName = findViewById(R.id.tv_name);
        tvEstate =  findViewById(R.id.tv_estate);
        tvBerthnumber = findViewById(R.id.tv_berthnumber);
        tvName.setText(communityname);
        tvEstate.setText(estatecode);
        tvBerthnumber.setText(berthnumber);
    }

    private void bindListener() {
        // Each date view opens its own picker, so the order checks run when a date is chosen, not
        // only on commit.
        tvStartDate.setOnClickListener(v -> selectStartDate());
        tvEndDate.setOnClickListener(v -> selectEndDate());
    }

    /**
     * Checks the form in order: room number first, then the date range, stopping at the first
     * failure with a toast. Only then does it build and send the update.
     */
    public void doCommit(View view) {
        String build = etBuild.getText().toString().trim();
        String house = etHouse.getText().toString().trim();
        String startDate = tvStartDate.getText().toString();
        String endDate = tvEndDate.getText().toString();
        if(!isSelectRenter){
            if(TextUtils.isEmpty(build) || TextUtils.isEmpty(house) ){
                showToast("请填写房号", Toast.LENGTH_SHORT);
                return;
            }
        }

        // Both dates must be set. The pickers have already kept them in order, so no order check
        // is needed here.
        if(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)){
            showToast("请选择时间区间", Toast.LENGTH_LONG);
            return;
        }
        UpdateSetRentRequest request = new UpdateSetRentRequest();
        // The code is building and house joined by a hyphen, so "3" and "502" become "3-502". When
        // the room check is skipped and both fields are empty, it is just "-".
        request.setCode(build+"-"+house);
        Log.i("TAG", "doCommit: "+build+"-"+house);
        request.setStartTime(startDate);
        request.setEndTime(endDate);
        request.setParkingId(rid);
        showProgressDialog("请稍后", false);
        performRequest(mDataModel.updateSetRent(this, request, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(Object response) {
                removeProgressDialog();
                finish();
            }
        }));
    }

    /**
     * Opens a picker for the start date and accepts it unless it falls after the current end date.
     * after() is strict, so the same day as the end is allowed. With no end date yet, any start is
     * accepted.
     */
    private void selectStartDate() {
        new DatePickerPopWin.Builder(this, (year, month, day, hour, minute, dateStart) -> {
            String toDate = tvEndDate.getText().toString();
            if(!TextUtils.isEmpty(toDate)){
                try {

                    if(sdf.parse(dateStart).after(sdf.parse(toDate))){
                        showToast("开始日期不能大于结束日期", Toast.LENGTH_SHORT);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            tvStartDate.setText(dateStart);
        }).build().showPopWin(this);
    }

    private void selectEndDate() {
        // Requires a start date first, so the end picker always has a date to compare against.
        if(TextUtils.isEmpty(tvStartDate.getText().toString())){
            showToast("请选择开始日期", Toast.LENGTH_SHORT);
            return;
        }
        new DatePickerPopWin.Builder(this, (year, month, day, hour, minute, dateEnd) -> {
            String fromDate = tvStartDate.getText().toString();
            try {
                Date from = sdf.parse(fromDate);
                // before() is strict, so an end on the same day as the start is accepted. A parse
                // failure also falls through, and the chosen end date is set.
                if(sdf.parse(dateEnd).before(from)){
                    showToast("结束日期不能小于开始日期", Toast.LENGTH_SHORT);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvEndDate.setText(dateEnd);
        }).build().showPopWin(this);
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
