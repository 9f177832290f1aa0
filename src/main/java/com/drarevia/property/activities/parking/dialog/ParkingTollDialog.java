/*
 * Shows a parking fee summary built from the constructor's strings, together with a list of plate
 * numbers the user picks from. An item tap stores the chosen car and estate ids in carIds and
 * estateIds; Confirm refuses to proceed until one is stored, then passes both ids to the Callback
 * and dismisses the dialog. The plate list is read once in onCreate, so setData has to be called
 * before the dialog is first shown.
 */
package com.drarevia.property.activities.parking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevia.property.R;
import com.drarevia.property.adapters.CarNumListAdapter;
import com.drarevia.property.entities.QueryShareParkUserCarNumberResponse;

import java.util.ArrayList;
import java.util.List;

public class ParkingTollDialog extends Dialog {

    private Context mContext;
    private Callback callback;

    public interface Callback {
        void onSelect(String carId,String estateId);
    }

    private TextView tvDate;
    private TextView tvTime;
    private TextView tvArea;
    private TextView tvMoney;
    private TextView tvUsermoney;
    private TextView btnCancel;
    private TextView btnConfirm;
    private RecyclerView recyclerView;

    private CarNumListAdapter mAdapter;

    /**
     * Plate list copied into the adapter at creation; later changes to this field are not shown.
     */
    private List<QueryShareParkUserCarNumberResponse.PlateNumbersBean> data;
    private String rid;
    private String datastr;
    private String starttime;
    private String endtime;
    private String areaid;
    private String areaname;
    private String berthnumber;
    private String money;
    private String usermoney;

    /**
     * Current selection, written by the item-click handler and read by Confirm; null until the
     * first tap.
     */
    private String estateIds;
    private String carIds;



    /**
     * Arguments are only stored here and shown in initView; note that usermoney comes first,
     * unlike the field order.
     */
    public ParkingTollDialog(Context context,String usermoney,String datastr,String rid,String areaid,String money,String starttime,String endtime,String areaname,String berthnumber) {
        super(context, R.style.AppTheme_Dialogstyle);
        mContext = context;
        this.rid = rid;
        this.datastr = datastr;
        this.starttime = starttime;
        this.endtime = endtime;
        this.areaid = areaid;
        this.areaname = areaname;
        this.berthnumber = berthnumber;
        this.money = money;
        this.usermoney = usermoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_parking_toll);
        initView();
        bindListener();
    }

    private void initView() {
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvUsermoney = (TextView) findViewById(R.id.tv_usermoney);
        btnCancel = (TextView) findViewById(R.id.tv_cancel);
        btnConfirm = (TextView) findViewById(R.id.tv_confirm);
        recyclerView = (RecyclerView) findViewById(R.id.rv_car_num);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, so the empty view shows whenever data is null or
        // empty.
        mAdapter = new CarNumListAdapter(new ArrayList<>(0));
        mAdapter.setEmptyView(R.layout.parking_empty_view,recyclerView);
        mAdapter.bindToRecyclerView(recyclerView);

        if (data != null && !data.isEmpty()) {
            mAdapter.setNewData(data);
        }

            tvDate.setText(datastr);
            // Formats the time range and amount, e.g. "8:00", "9:30" and "5" give "8:00 ~ 9:30"
            // and "5 元".
            tvTime.setText(starttime+" ~ "+endtime);
            tvArea.setText(areaname+" - "+berthnumber);
            tvMoney.setText(money+" 元");
            tvUsermoney.setText(usermoney);
    }

    private void bindListener() {

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each tap overwrites the previous selection, so the last tapped plate is the one
        // confirmed.
        mAdapter.setItemOnClickInterface(new CarNumListAdapter.ItemOnClickListenter() {
            @Override
            public void onItemClick(String carId,String estateId) {
                Log.i("TAG", "onItemClick: "+carId);
                carIds = carId;
                estateIds = estateId;

                // Posts the redraw to the current thread's looper so it runs after the adapter's
                // click callback returns, not inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only carIds is checked; estateIds is passed on as received with it.
                if (carIds == null){
                    Toast.makeText(mContext,"请选择车牌",Toast.LENGTH_SHORT).show();
                    return;
                }
                // setCallback must have been called before the user can confirm.
                callback.onSelect(carIds,estateIds);
                dismiss();
            }
        });
    }

    public void setData(List<QueryShareParkUserCarNumberResponse.PlateNumbersBean> data) {
        this.data = data;
    }

    public void setCallback(Callback call) {
        this.callback = call;
    }

}
