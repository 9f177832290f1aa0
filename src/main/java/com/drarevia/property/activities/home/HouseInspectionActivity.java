/*
 * Shows the handover inspection result for one of the current user's houses in the current
 * community. initSpinner builds an ordered name-to-id map from the logged-in user's houses, fills
 * the spinner with the names and records the first id, which initView then requests. Afterwards
 * each spinner selection looks its id up in the same map and requests again.
 * obtainHouseModelFromServer shows a loading view and sends the request through performRequest. On
 * success it fills the house photo, the inspection-time grid and the text fields, writing a fixed
 * placeholder wherever the response leaves a value null.
 */
package com.drarevia.property.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.TimeAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.entities.HouseInspectionEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.HomeRequestEntity;
import com.drarevia.property.exception.ValidateException;
import com.drarevia.property.models.home.HomeModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * As a Drillable it also builds drill intents, while the page itself is driven by the spinner and
 * the inspection request.
 */
public class HouseInspectionActivity extends XTActionBarActivity implements Drillable {

    private static final String TAG = HouseInspectionActivity.class.getSimpleName();
    private Spinner mHouseSpinner;//房屋信息
    private HomeRequestEntity requestEntity;
    /**
     * Each of these text views is overwritten on every successful response, either with a response
     * value or with a placeholder.
     */
    private TextView textTime,  textClass,textWater,textElectric,textGas,textKey,text1Time;
    private NoScrollGridView timeList;
    private ImageView imageView;
    /**
     * Id of the first house that initSpinner accepts; it is used for the first request and stays
     * null when no house matched.
     */
    private String houseId1;
    /**
     * 检验时间
     **/
    private List<HouseInspectionEntity.TimeList> timeLists = new ArrayList<HouseInspectionEntity.TimeList>();

    /**
     * Maps house name to house id; a LinkedHashMap keeps insertion order, so spinner position i is
     * the i-th house added, and a repeated name keeps its first position but takes the later id.
     */
    private Map<String, String> mHouse = new LinkedHashMap<>();

    /**
     * Created on the first response with a non-empty list and reused afterwards, because it holds
     * the same timeLists instance that is refilled in place.
     */
    private TimeAdapter timeAdapter;


    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_house_inspection);
        initActionBar();
        initView();
    }

    private void initView() {
        mHouseSpinner = (Spinner) findViewById(R.id.house_spinner);
        timeList=(NoScrollGridView)findViewById(R.id.time_list);
        // The grid is display only, so its items do not react to touches.
        timeList.setEnabled(false);
        textTime=(TextView)findViewById(R.id.text_time) ;
        textClass=(TextView)findViewById(R.id.text_class) ;
        textWater=(TextView)findViewById(R.id.text_water) ;
        textElectric=(TextView)findViewById(R.id.text_electric) ;
        textGas=(TextView)findViewById(R.id.text_gas) ;
        textKey=(TextView)findViewById(R.id.text_key) ;
        text1Time=(TextView)findViewById(R.id.text1_time) ;
        imageView=(ImageView)findViewById(R.id.image1);
        // initSpinner must run before the first request because it is what sets houseId1; the
        // selection listener is attached only after that.
        initSpinner();
        obtainHouseModelFromServer(houseId1);
        onResult();
    }

    private void onResult() {
        mHouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner holds house names only, so the selected name is mapped back to its
                // id through mHouse.
                obtainHouseModelFromServer(mHouse.get(mHouseSpinner.getSelectedItem()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }



    private void initActionBar() {
        getXTActionBar().setTitleText("交付验房");
    }
    /**
     * 请求网络
     */
    private void obtainHouseModelFromServer(String houseId) {
        // The loading view stays up until onLoadingComplete on success, or until the empty or
        // error view replaces it on failure.
        onShowLoadingView();
        requestEntity = new HomeRequestEntity(houseId);
        performRequest(new HomeModel().obtainHouseModelFromServer(this, requestEntity, new GSonRequest.Callback<HouseInspectionEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error code "1002" is handled as a service that is not opened yet: it shows an
                // empty view and a toast, and offers no retry.
                if (error instanceof ValidateException) {
                    if ("1002".equals(((ValidateException) error).getCode())) {
                        onShowEmptyView(null);
                        showToast("暂未开通", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                showErrorMsg(error);
                // The retry action captures the same houseId, so retrying repeats the request for
                // the house that failed.
                onShowErrorView(error, () -> obtainHouseModelFromServer(houseId));
            }

            @Override
            public void onResponse(HouseInspectionEntity response) {
                onLoadingComplete();
                ImageLoader.getInstance().displayImage(response.getHousephoto(), imageView);
                // The inspection section is shown only when the list is non-null and non-empty;
                // otherwise both views are hidden.
                if (response.getList() != null && response.getList().size() > 0) {
                    findViewById(R.id.check).setVisibility(View.VISIBLE);
                    findViewById(R.id.check_layout).setVisibility(View.VISIBLE);
                    // The adapter keeps a reference to this list object, so it is cleared and
                    // refilled rather than replaced; notifyDataSetChanged then redraws the grid
                    // with the new items.
                    if (timeLists != null) {
                        timeLists.clear();
                    }
                    timeLists.addAll(response.getList());
                    if (timeAdapter != null) {
                        timeAdapter.notifyDataSetChanged();
                    } else {
                        timeAdapter = new TimeAdapter(HouseInspectionActivity.this, timeLists);
                        timeList.setAdapter(timeAdapter);
                    }
                } else {
                    findViewById(R.id.check).setVisibility(View.GONE);
                    findViewById(R.id.check_layout).setVisibility(View.GONE);
                }
                //获取验房时间
                if (response.getInspdate() != null) {
                    textTime.setText(response.getInspdate());
                } else {
                    textTime.setText("未验房");
                }
                if (response.getDeliverdate() != null) {
                    text1Time.setText(response.getDeliverdate());
                } else {
                    text1Time.setText("未验房");
                }
                if (response.getStatus() != null) {
                    textClass.setText(response.getStatus());
                } else {
                    textClass.setText("未验房");
                }
                //获取对应的水费
                if (response.getWater() != null) {
                    textWater.setText(response.getWater());
                } else {
                    textWater.setText("未验房");
                }
                //获取电费
                if (response.getElectric() != null) {
                    textElectric.setText(response.getElectric());
                } else {
                    textElectric.setText("未验房");
                }
                //获取煤气费
                if (response.getSteam() != null) {
                    textGas.setText(response.getSteam());
                } else {
                    textGas.setText("未验房");
                }
                //获取备注
                if (response.getRemark() != null) {
                    textKey.setText(response.getRemark());
                } else {
                    textKey.setText("无");
                }
            }

        }));
    }

    /**
     * 设置Spinner数据
     */
    private void initSpinner() {
        List<UserInfoEntity.Houses> houses = DrareViaApplication.getInstance().getCurrentUser().getHouses();
        // Flags the first accepted house, so houseId1 takes only that house's id.
        Boolean isfirst = true;
        for (UserInfoEntity.Houses house : houses) {
            // Houses are collected only when the current community's bound flag is "Y"; otherwise
            // mHouse stays empty.
            if ("Y".equals(DrareViaApplication.getInstance().getCurrentCommunity().getIsBound())) {
                // A house is kept only if its community name equals the community name stored in
                // preferences.
                if (house.getCommunityname().equals(PreferenceUtils.getInstance(HouseInspectionActivity.this).getCurrentCommunity().getCommunityName())) {
                    String id = house.getHouseid();
                    if (isfirst) {
                        houseId1 = id;
                        isfirst = false;
                    }
                    String houseName = house.getHousename();
                    mHouse.put(houseName, id);
                }
            }
        }
        // With no matching house the user is told so and the activity is finished.
        if (mHouse.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }
        // Names are copied in map order, so each spinner position matches the map's insertion
        // order.
        List<String> h = new ArrayList<>();
        for (String key : mHouse.keySet()) {
            h.add(key);
        }
        ArrayAdapter conditionAdapter = new ArrayAdapter(this, R.layout.simple_item, h);
        mHouseSpinner.setAdapter(conditionAdapter);
    }

    @Override
    public Intent makeDrillIntent(String rId, String parkType) {
        // Carries rId under "rid" and parkType under "source"; no target component is set here.
        Intent drillintent = new Intent();
        drillintent.putExtra("rid", rId);
        drillintent.putExtra("source",parkType);
        return drillintent;
    }
}
