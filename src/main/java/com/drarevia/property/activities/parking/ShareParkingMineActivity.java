/*
 * Shows the user's own shared-parking summary: published and used counts, two money totals, the
 * published spaces, the rented spaces and the filed license plates. onCreate reads the community
 * name from the intent and the needrecord flag from the "communityConfigEntity" preferences, then
 * builds the views and listeners. onResume fetches the whole summary again each time the screen
 * becomes visible. Plates are added through a dialog that lists the user's houses and are removed
 * after a confirm dialog. After an add, the summary is fetched again but only the plate list is
 * refreshed; a delete removes the row locally once the server call succeeds.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.parking.dialog.AddLicensePlateDialog;
import com.drarevia.property.activities.parking.dialog.NormalMsgDialog;
import com.drarevia.property.adapters.AddLicensePlateAdapter;
import com.drarevia.property.adapters.PropertyParkingAdapter;
import com.drarevia.property.adapters.RecordCarAdapter;
import com.drarevia.property.adapters.RentParkingAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTBaseActivity;
import com.drarevia.property.entities.ShareParkMineResponse;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.models.shareparking.ShareParkingModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class ShareParkingMineActivity extends XTBaseActivity {
    public static final String TAG = "ShareParkingMineActivity";
    private PropertyParkingAdapter propertyParkingAdapter;
    private RentParkingAdapter rentParkingAdapter;
    private RecordCarAdapter recordCarAdapter;
    private RecyclerView rvParkingList, rvRentParking, rvRecordCar;
    private TextView tvName, tvProvideNum, tvUseNum, tvPublishMoney, tvRentMoney;
    private LinearLayout lvRecord, lvParkingRecordStop;
    /**
     * communityName stays null when the intent has no "communityName" extra; needrecord "1" hides
     * the add-plate button.
     */
    private String communityName, needrecord;
    private ImageView imAddCar;
    /**
     * Builds every request this screen sends; one instance is shared by the summary, add and
     * delete calls.
     */
    private ShareParkingModel mDataModel = new ShareParkingModel();

    /**
     * The intent carries no "communityName" extra, so a screen opened this way leaves the name
     * label unset and offers every house in the add-plate dialog.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ShareParkingMineActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shareparking_mine);
        communityName = getIntent().getStringExtra("communityName");
        // These preferences are written by ShareParkingNewActivity when its community config
        // request succeeds; until then needrecord falls back to "" and the add button stays
        // visible.
        SharedPreferences sharedPreferences = getSharedPreferences("communityConfigEntity", MODE_PRIVATE); //私有数据
        needrecord = sharedPreferences.getString("needrecord", "");//是否需要备案
        // needrecord is read before initView because initView uses it, and bindListener must
        // follow initView because it attaches to the views found there.
        initView();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes counts and lists after returning from
        // the set-rent, record or record-stop screens.
        initRequest();
    }

    private void initRequest() {
        // onShowLoadingView and onLoadingComplete are empty overrides in this class, so this
        // request shows no loading view; only showErrorMsg reaches the user.
        onShowLoadingView();
        performRequest(mDataModel.getmineinfoapi(this, new GSonRequest.Callback<ShareParkMineResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ShareParkMineResponse entity) {
                onLoadingComplete();
                if (entity != null) {
                    // Each value is padded with a space on both sides, e.g. a publishnum of 3 is
                    // shown as " 3 ".
                    tvProvideNum.setText(" " + entity.getPublishnum() + " ");
                    tvPublishMoney.setText(" " + entity.getUsermoney() + " ");
                    tvUseNum.setText(" " + entity.getUsenum() + " ");
                    tvRentMoney.setText(" " + entity.getPaymoney() + " ");
                    propertyParkingAdapter.setNewData(entity.getParkinglist());
                    rentParkingAdapter.setNewData(entity.getRentparkinglist());
                    recordCarAdapter.setNewData(entity.getCarlist());
                }
            }
        }));
    }

    private void initView() {
        imAddCar = (ImageView) findViewById(R.id.im_addCar);
        tvProvideNum = (TextView) findViewById(R.id.tv_provide_num);
        tvUseNum = (TextView) findViewById(R.id.tv_use_num);
        tvPublishMoney = (TextView) findViewById(R.id.tv_publish_money);
        tvRentMoney = (TextView) findViewById(R.id.tv_rent_money);
        tvName = (TextView) findViewById(R.id.tv_name);
        lvRecord = (LinearLayout) findViewById(R.id.lv_record);
        lvParkingRecordStop = (LinearLayout) findViewById(R.id.lv_parking_record_stop);
        rvParkingList = (RecyclerView) findViewById(R.id.rv_parking_list);
        rvRentParking = (RecyclerView) findViewById(R.id.rv_rent_parking);
        rvRecordCar = (RecyclerView) findViewById(R.id.rv_record_car);
        //发布车位
        rvParkingList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Adapters start with an empty list so the empty layout shows until the first response
        // arrives.
        propertyParkingAdapter = new PropertyParkingAdapter(new ArrayList<ShareParkMineResponse.ParkingListBean>(0));
        propertyParkingAdapter.setEmptyView(R.layout.parking_empty_view_text, rvParkingList);
        propertyParkingAdapter.bindToRecyclerView(rvParkingList);
        // Tapping a published space opens the rent-setting screen with that space's community,
        // estate code, berth number and rid as extras.
        propertyParkingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareParkMineResponse.ParkingListBean parkingListBean = (ShareParkMineResponse.ParkingListBean) adapter.getItem(position);
                Intent intent = new Intent(ShareParkingMineActivity.this, ShareParkingSetRentActivity.class);
                intent.putExtra("communityname", parkingListBean.getCommunityname());//小区
                intent.putExtra("estatecode", parkingListBean.getEstatecode());//编号
                intent.putExtra("berthnumber", parkingListBean.getBerthnumber());//车位号
                intent.putExtra("rid", parkingListBean.getRid());//标识ID
                startActivity(intent);
            }
        });
        //出租车位
        rvRentParking.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Rented spaces are display-only; no click listener is set on this adapter.
        rentParkingAdapter = new RentParkingAdapter(new ArrayList<ShareParkMineResponse.RentParkingBean>(0));
        rentParkingAdapter.setEmptyView(R.layout.parking_empty_view_text, rvRentParking);
        rentParkingAdapter.bindToRecyclerView(rvRentParking);
        //备案车牌
        rvRecordCar.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recordCarAdapter = new RecordCarAdapter(new ArrayList<ShareParkMineResponse.CarListBean>(0));
        recordCarAdapter.setEmptyView(R.layout.parking_empty_view_text, rvRecordCar);
        recordCarAdapter.bindToRecyclerView(rvRecordCar);
        //备案车牌删除
        recordCarAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ShareParkMineResponse.CarListBean carListBean = adapter.getItem(position);
            if (carListBean != null) {
                deleteDialog(carListBean, adapter, position);
            }
        });
        //小区
        if (communityName != null) {
            tvName.setText(communityName);
        }
        // Only the exact string "1" hides the add button and swaps in the hire-text empty layout;
        // any other value, including the "" fallback, keeps the button visible.
        if (needrecord.equals("1")) {
            imAddCar.setVisibility(View.GONE);
            recordCarAdapter.setEmptyView(R.layout.parking_empty_view_hiretext, rvRecordCar);
        } else {
            imAddCar.setVisibility(View.VISIBLE);
        }
    }

    private void bindListener() {
        lvRecord.setOnClickListener(v -> startActivity(ShareParkingRecordActivity.getCallingIntent(this)));
        lvParkingRecordStop.setOnClickListener(v -> startActivity(ShareParkingRecordStopActivity.getCallingIntent(this)));
        imAddCar.setOnClickListener(v -> {
            // The dialog hands back the chosen house and the typed plate, which go straight to
            // addCarNum.
            AddLicensePlateDialog imAddCarDialog = new AddLicensePlateDialog(this, (houseBean, carNum) -> {
                addCarNum(houseBean, carNum);
            });
            List<AddLicensePlateAdapter.HouseBean> houseBeans = new ArrayList<>();
            // Without a current user the dialog still opens, but setData is never called.
            UserInfoEntity userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
            if (userInfoEntity != null) {
                List<UserInfoEntity.Houses> houses = userInfoEntity.getHouses();

                // With communityName "Park", a house named "Park 2-301" is offered and "Lake
                // 1-101" is not; each entry starts unselected.
                for (UserInfoEntity.Houses house : houses) {
                    // When a community name is set, only houses whose name contains it are
                    // offered for the plate.
                    if (communityName == null || house.getHousename().contains(communityName))

                        houseBeans.add(new AddLicensePlateAdapter.HouseBean(house.getHouseid(), house.getHousename(), false));
                }
                imAddCarDialog.setData(houseBeans);
            }
            imAddCarDialog.setCanceledOnTouchOutside(true);
            imAddCarDialog.show();
        });
    }

    /**
     * Confirm passes the same row, adapter and position on to deleteCarNum; cancel does nothing.
     */
    private void deleteDialog(ShareParkMineResponse.CarListBean carListBean, BaseQuickAdapter adapter, int position) {
        NormalMsgDialog normalMsgDialog = new NormalMsgDialog(this, new NormalMsgDialog.Callback() {
            @Override
            public void onConfirm() {
                deleteCarNum(carListBean, adapter, position);
            }

            @Override
            public void onCancel() {

            }
        });

        normalMsgDialog.setTitle("取消");
        normalMsgDialog.setContent("您确定删除备案车辆吗？");
        normalMsgDialog.setCanceledOnTouchOutside(true);
        normalMsgDialog.show();
    }

    /**
     * This hook and the four that follow are empty, so the base class's loading, error, empty and
     * network-change handling shows nothing on this screen.
     */
    @Override
    public void onLoadingComplete() {

    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onNetStateChanged(boolean isConnected) {

    }

    @Override
    protected void onShowErrorView(VolleyError error, OnReloadListener listener) {

    }

    @Override
    protected void onShowEmptyView(OnReloadListener listener) {

    }

    @Override
    protected void onShowLoadingView() {

    }

    /**
     * Closes the screen; it takes a View so it can serve as a click handler.
     */
    public void goBack(android.view.View v) {
        finish();
    }

    /**
     * 删除备案车牌
     */
    private void deleteCarNum(ShareParkMineResponse.CarListBean carListBean, BaseQuickAdapter adapter, int position) {
        showProgressDialog("正在删除", false);
        Log.i("TAG", "deleteCarNum: " + carListBean.getRid());
        // The plate is identified to the server only by its rid.
        performRequest(mDataModel.delectCarNum(this, carListBean.getRid(), new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(Object entity) {
                removeProgressDialog();
                // The row is removed locally only after the server confirms, using the position
                // captured when the row was clicked; no refetch follows.
                adapter.remove(position);
            }
        }));
    }

    /**
     * 添加备案车牌
     */
    private void addCarNum(AddLicensePlateAdapter.HouseBean houseBean, String carNum) {
        showProgressDialog("正在添加", false);
        // On success the list is not patched locally: refetching gives the new row the server's
        // rid, which a later delete sends.
        performRequest(mDataModel.saveMyCarNum(this, houseBean.getHouseId(), carNum, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(Object entity) {
                removeProgressDialog();
                queryCarNum();
            }
        }));
    }

    //查询车牌
    private void queryCarNum() {
        // Reuses the full summary request but updates only the plate list, so the counts and the
        // other lists keep their earlier values; its callbacks close the progress dialog opened by
        // addCarNum.
        performRequest(mDataModel.getmineinfoapi(this, new GSonRequest.Callback<ShareParkMineResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ShareParkMineResponse entity) {
                removeProgressDialog();
                if (entity != null) {
                    recordCarAdapter.setNewData(entity.getCarlist());
                }
            }
        }));
    }
}
