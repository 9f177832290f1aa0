/*
 * Shows the user's estates in a spinner and, for whichever estate is picked, lists its archive
 * records. getData requests the estate list first. Its response fills the spinner, and each
 * selection calls obtainData, which replaces the list rows with that estate's records. Both
 * requests check the shared action type in params: while it is "first", they show the full-screen
 * loading view and, on error, a retry view that repeats the same request. A result for request
 * code 1001 with RESULT_OK reloads the records for the last picked estate.
 */
package com.drarevia.property.activities.drillable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.AhomeAfileView;
import com.drarevia.property.adapters.AhomeAfileSpinnerAdapter;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.ArchivalinFormationEntity;
import com.drarevia.property.entities.EstateListEntity;
import com.drarevia.property.entities.request.BaseListRequestEntity2;
import com.drarevia.property.models.drillable.AhomeAfileDataModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class AhomeAfileActivity extends XTActionBarActivity implements View.OnClickListener, Drillable {

    @Override
    public String setTag() {
        return TAG;
    }

    public static final String TAG = "AhomeAfileActivity";

    private ListView mDataList;
    private AhomeAfileAdapter adapter;

    // data
    private AhomeAfileDataModel mDataModel = new AhomeAfileDataModel();
    /**
     * Both requests read only the action type from this object. initialize sets it to "first", and
     * nothing here changes it, so every request shows the loading view.
     */
    private BaseListRequestEntity2 params = new BaseListRequestEntity2();
    private int pnum = 1;
    private int pnumCount = 0;
    private Spinner mHouseSpinner;
    private LinearLayout mIsHouseSpinnerLl;
    private TextView mEmptyText;
    private RelativeLayout mEmptyLayout;
    private TextView mErrorText;
    private RelativeLayout mErrorLayout;
    /**
     * Id of the estate last picked in the spinner. It is null until the first selection, and
     * onActivityResult reuses it to refresh the list.
     */
    private String estateid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_ahome_afile);
        initialize();
    }

    private void initialize() {
        // Starts at page pnum (1) with 15 rows per page.
        params.setActiontype("first");// 设置获取数据方式
        params.setPagenum(String.valueOf(pnum));
        params.setRownum("15");
        getXTActionBar().setTitleText("一户一档");

        // 实例化
        adapter = new AhomeAfileAdapter(this);
        mDataList = (ListView) findViewById(R.id.list);
        mDataList.setAdapter(adapter);
        mHouseSpinner = (Spinner) findViewById(R.id.house_spinner);
        mIsHouseSpinnerLl = (LinearLayout) findViewById(R.id.is_house_spinner_ll);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        mErrorText = (TextView) findViewById(R.id.error_text);
        mErrorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        // Starts the chain: estate list, then spinner, then selection, then obtainData.
        getData();
    }

    /**
     * Fetches the archive records for one estate and swaps the list contents. It runs again on
     * each spinner selection, on retry and on a returning child screen.
     */
    private void obtainData(final String estateid) {
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }

        Request request = mDataModel.archivalinFormationApi(this, estateid, new GSonRequest.Callback<ArchivalinFormationEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                if ("first".equals(params.getActiontype())) {
                    // The retry listener captures the same estate id, so a reload asks again for
                    // the estate that failed.
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            obtainData(estateid);
                        }
                    });
                }
            }

            @Override
            public void onResponse(ArchivalinFormationEntity response) {
                onLoadingComplete();
                // Clearing before addItem keeps rows from a previously picked estate from mixing
                // with the new ones.
                if (response.getList().size() > 0){
                    List<ArchivalinFormationEntity.ListBean> list = response.getList();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    adapter.addItem(list);
                    mEmptyLayout.setVisibility(View.GONE);
                }else {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        performRequest(request);
    }

    /**
     * Loads the estate list and wires the spinner. On error the retry calls getData again, not
     * obtainData.
     */
    private void getData() {
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }
        final Request request = mDataModel.estateListApi(this, new GSonRequest.Callback<EstateListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                if ("first".equals(params.getActiontype())) {
                    onShowErrorView(error, new OnReloadListener() {
                        @Override
                        public void onReload() {
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onResponse(final EstateListEntity response) {
                onLoadingComplete();
                // 有房产时显示房产选择框，否则显示空视图
                List<String> list = new ArrayList<>();
                // A null or empty estate list takes the else branch. That hides the whole spinner
                // row and shows the empty layout.
                if (response.getList() != null && response.getList().size() > 0){
                    mEmptyLayout.setVisibility(View.GONE);
                    mIsHouseSpinnerLl.setVisibility(View.VISIBLE);
                    // Names are added in response order, so spinner position N maps to
                    // response.getList().get(N) in onItemSelected.
                    for (EstateListEntity.ListBean listBean: response.getList()) {
                        list.add(listBean.getEstateName());
                    }
                    mHouseSpinner.setAdapter(new AhomeAfileSpinnerAdapter(AhomeAfileActivity.this, list));
                    // Android calls onItemSelected for the spinner's initial selection too, so the
                    // first estate's records normally load without a user tap.
                    mHouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            estateid = response.getList().get(position).getEstateId();
                            obtainData(estateid);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }else {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mIsHouseSpinnerLl.setVisibility(View.GONE);
                }
            }
        });

        performRequest(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK triggers a reload. Other codes or a cancelled
        // child leave the list as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            obtainData(estateid);
        }
    }

    @Override
    public Intent makeDrillIntent(String rid, String source){
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);

        return intent;
    }

    @Override
    public void onClick(View view) {

    }



    /**
     * The inflated item layout's root must be an AhomeAfileView, because bindView casts the row to
     * it.
     */
    private static class AhomeAfileAdapter extends ListBindAbleAdapter<ArchivalinFormationEntity.ListBean>{
        private AhomeAfileActivity activity;
        public AhomeAfileAdapter(AhomeAfileActivity activity){
            super(activity);
            this.activity = activity;
        }
        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            return inflater.inflate(R.layout.view_ahome_afile_item, parent, false);
        }

        @Override
        public void bindView(ArchivalinFormationEntity.ListBean info, int position, View view) {
            ((AhomeAfileView)view).bindTo(info, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
