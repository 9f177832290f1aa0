/*
 * Lets the user choose the community areas where they usually park. On creation it fetches a list
 * of areas, each with selectable entries, and shows them through a RecyclerView adapter. The
 * adapter's data is the state shared between that load and doCommit. doCommit later reads which
 * entries are selected, sends their area ids as one comma-separated string and closes the screen
 * when the save succeeds.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.RegularlyPlaceAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.LongStopPositionResponse;
import com.drarevia.property.models.shareparking.ShareParkingModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class ShareParkingSetPlaceActivity extends XTActionBarActivity {

    public static final String TAG = "ShareParkingSetPlaceActivity";

    /**
     * Builds the fetch and save requests; the activity itself queues each one through
     * performRequest.
     */
    private ShareParkingModel mDataModel = new ShareParkingModel();
    private RegularlyPlaceAdapter mAdapter;
    private RecyclerView rvPlace;

    public static Intent getCallingIntent(Context context){
        return new Intent(context, ShareParkingSetPlaceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shareparking_set_place);
        getXTActionBar().setTitleText("设置常停位置");
        rvPlace = findViewById(R.id.rv_place);

        rvPlace.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list so it is bound before the response arrives;
        // setNewData swaps in the fetched areas later.
        mAdapter = new RegularlyPlaceAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(rvPlace);
        // The loading view stays up until one of the two callbacks calls onLoadingComplete.
        onShowLoadingView();
        Request request = mDataModel.fetchLongStopPosition(this, new GSonRequest.Callback<LongStopPositionResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(LongStopPositionResponse response) {
                onLoadingComplete();
                // A null response keeps the empty list, so the screen shows no areas instead of
                // failing.
                if(response != null){
                    mAdapter.setNewData(response.getCommunityAreaList());
                }
            }
        });
        performRequest(request);
    }

    /**
     * Collects the area id of every selected entry across all areas, in adapter order. For
     * example, selected ids 3 and 7 give "3,7". With nothing selected an empty string is still
     * sent.
     */
    public void doCommit(View view){
        StringBuilder sb = new StringBuilder();
        for (LongStopPositionResponse.CommunityAreaListBean communityAreaListBean : mAdapter.getData()) {
            List<LongStopPositionResponse.CommunityAreaListBean.ResultListBean> resultList = communityAreaListBean.getResultList();
            for (LongStopPositionResponse.CommunityAreaListBean.ResultListBean resultListBean : resultList) {
                if(resultListBean.isSelect()){
                    sb.append(resultListBean.getAreaId()).append(",");
                }
            }
        }
        // Drops the trailing comma. The length check avoids calling deleteCharAt(-1) on an empty
        // builder, which would throw.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length()-1);
        }
        showProgressDialog("正在添加", false);
        // Success closes the screen. An error only removes the dialog and shows the message, so
        // the user's selections stay and can be sent again.
        Request request = mDataModel.saveFollowSharePark(this, sb.toString(), new GSonRequest.Callback<Object>() {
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
        });

        performRequest(request);
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
