/*
 * Lists shared parking spots that others have published and lets the user park in one. onCreate
 * binds an empty adapter and loads every available spot; the filter screen can return its own
 * response, which replaces the list. Tapping a spot fetches the user's plates and balance and
 * shows the toll dialog. The plate chosen there is sent with the spot's rid as a park request,
 * after which the list is reloaded. Photo taps fetch the area's picture path and open it full
 * screen.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ShowBigImageActivity;
import com.drarevia.property.activities.parking.dialog.ParkingTollDialog;
import com.drarevia.property.adapters.TimeParkingAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.QueryShareParkUserCarNumberResponse;
import com.drarevia.property.entities.ScreenShareResponses;
import com.drarevia.property.entities.SelectAddressResponse;
import com.drarevia.property.entities.request.ScreenShareRequests;
import com.drarevia.property.entities.request.StopShareParkCarRequest;
import com.drarevia.property.models.shareparking.ShareParkingModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;

/**
 * 共享车位-我要停车：别人共享的车位按日期列出，可按小区、日期、时段和金额筛选
 * (ShareParkingFilterActivity)；点一个车位，在收费框里选自己的车牌确认后停进去
 */
public class ShareParkingToParkActivity extends XTActionBarActivity {
    public static final String TAG = "ShareParkingToParkActivity";
    /**
     * Request code matched in onActivityResult to pick out the filter screen's result.
     */
    private static final int REQUEST_FILTER = 1;

    private ShareParkingModel mDataModel = new ShareParkingModel();
    private TimeParkingAdapter mAdapter;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ShareParkingToParkActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shareparking_to_park);
        getXTActionBar().setTitleText("我要停车");
        RecyclerView rvParking = findViewById(R.id.rv_parking);
        rvParking.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty, so the empty view shows until the first response arrives.
        mAdapter = new TimeParkingAdapter(new ArrayList<>(0));
        mAdapter.setEmptyView(R.layout.parking_empty_view, rvParking);
        // The empty view above was inflated against rvParking, the same RecyclerView the adapter
        // is bound to here.
        mAdapter.bindToRecyclerView(rvParking);
        // The adapter hands the tapped spot's fields to confirmParking and an area id to
        // showAreaPhoto.
        mAdapter.setIParkingClickListener(this::confirmParking);
        mAdapter.setIPhotoClickListener(this::showAreaPhoto);
        findViewById(R.id.tv_filter).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ShareParkingFilterActivity.class), REQUEST_FILTER));
        // Initial load; the same method reloads the list after a successful park.
        fetchParking();
    }

    /**
     * 不带条件时是所有还能停的共享车位
     */
    private void fetchParking() {
        onShowLoadingView();
        // An empty request carries no filters, so the server returns every spot still open.
        performRequest(mDataModel.fetchScreenShare(this, new ScreenShareRequests(), new GSonRequest.Callback<ScreenShareResponses>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Loading is ended on both paths, so the indicator never stays up after a failure.
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ScreenShareResponses response) {
                onLoadingComplete();
                // setNewData replaces the whole list rather than appending to it.
                mAdapter.setNewData(response.getScreenParkingList());
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the filter screen or returning no data keeps the current list.
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK && data != null) {
            // The filter screen puts its whole response under this key; its list replaces the
            // current one without a new request here.
            ScreenShareResponses response = (ScreenShareResponses) data.getSerializableExtra("ScreenShareResponses");
            mAdapter.setNewData(response.getScreenParkingList());
        }
    }

    /**
     * 收费框显示车位、时段、金额和我的余额，列出我的车牌
     */
    private void confirmParking(String datestr, String rid, String areaid, String money, String starttime,
                                String endtime, String areaname, String berthnumber) {
        showProgressDialog("请稍后", false);
        performRequest(mDataModel.getMyShareParkUserCarNum(this, new GSonRequest.Callback<QueryShareParkUserCarNumberResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(QueryShareParkUserCarNumberResponse response) {
                removeProgressDialog();
                // The dialog is built from the user's balance plus the tapped spot's fields; the
                // plates come from the same response.
                ParkingTollDialog dialog = new ParkingTollDialog(ShareParkingToParkActivity.this, response.getUsermoney(),
                        datestr, rid, areaid, money, starttime, endtime, areaname, berthnumber);
                dialog.setData(response.getPlateNumbers());
                // The spot's rid becomes the publish id of the park request, while the dialog
                // supplies the plate number and estate id.
                dialog.setCallback((carId, estateId) -> park(rid, carId, estateId));
                dialog.show();
            }
        }));
    }

    private void park(String publishId, String carNumber, String estateId) {
        StopShareParkCarRequest request = new StopShareParkCarRequest();
        request.setPublishId(publishId);
        request.setCarNumber(carNumber);
        request.setEstateId(estateId);
        // Shown after the request is built, and dismissed on both outcomes.
        showProgressDialog("请稍后", false);
        performRequest(mDataModel.stopShareParkCar(this, request, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(Object response) {
                removeProgressDialog();
                showToast("停车成功", Toast.LENGTH_SHORT);
                // Reloads so the spot just taken is shown as the server now reports it.
                fetchParking();
            }
        }));
    }

    /**
     * 车位所在区域停车场的图片
     */
    private void showAreaPhoto(String areaId) {
        // No loading indicator here; errors still surface through showErrorMsg.
        performRequest(mDataModel.fetchSelectAddress(this, areaId, new GSonRequest.Callback<SelectAddressResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(SelectAddressResponse response) {
                // The response holds a path, which is joined to the OSS base URL to form the full
                // image address.
                startActivity(ShowBigImageActivity.makeShowRemoteImageIntent(ShareParkingToParkActivity.this,
                        API.API_OSS_BASE_URL + response.getPicAdress()));
            }
        }));
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
