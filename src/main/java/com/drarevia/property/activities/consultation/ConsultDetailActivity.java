/*
 * Shows one consultation record, fetched by the "rid" intent extra every time the activity
 * resumes. onCreate binds the views and sets up both adapters with empty lists through initView.
 * onResume calls fetchDetail, whose success callback stores the entity in detail and fills the
 * text fields, the photo strip and the handling-flow list. The photo-click handler and the
 * appraise button both read from that stored detail.
 */
package com.drarevia.property.activities.consultation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.CommonAppraiseActivity;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.adapters.ConsultFlowAdapter;
import com.drarevia.property.adapters.NormalPhotoAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ConsultDetailEntity;
import com.drarevia.property.models.consultation.ConsultationDataModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;

public class ConsultDetailActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = "ConsultDetailActivity";


    private RecyclerView rvPhoto, rvFlow;
    private NormalPhotoAdapter photoAdapter;
    private ConsultFlowAdapter consultFlowAdapter;

    private TextView tvConsultTime, tvHouse, tvPhone, tvContent;

    private Button praiseBtn;

    private ConsultDetailEntity detail;

    /**
     * Builds the detail request. The activity only sends it with performRequest.
     */
    private ConsultationDataModel mDataModel = new ConsultationDataModel();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_consult_detail);
        initView();
        getXTActionBar().setTitleText("咨询详情");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, not only on create, so the record is requested again
        // whenever the activity comes back to the foreground.
        fetchDetail();
    }

    private void fetchDetail() {
        // The id arrives from the history list's row click, which puts it under the same "rid"
        // key.
        String rid = getIntent().getStringExtra("rid");
        onShowLoadingView();
        Request<?> request = mDataModel.consultationDetailApi(this, rid, new GSonRequest.Callback<ConsultDetailEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading view is dismissed on both the error and success paths, so it never
                // stays up after a response.
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ConsultDetailEntity response) {
                onLoadingComplete();
                // The entity is stored before it is displayed, so later clicks on photos or the
                // appraise button read the same data the screen shows.
                detail = response;
                displayDetail(response);
            }
        });
        performRequest(request);
    }


    private void displayDetail(ConsultDetailEntity response) {
        tvHouse.setText(response.getCommunityname());
        tvPhone.setText(response.getLinktel());
        tvContent.setText(response.getContent());
        tvConsultTime.setText(response.getSubtime());

        // setNewData replaces the adapters' current lists, so a refetch on resume shows fresh data
        // instead of appending duplicates.
        photoAdapter.setNewData(response.getPicArr());
        consultFlowAdapter.setNewData(response.getHandle());

        // equals is called on the literal, so a null status simply hides the button. For example,
        // status "已完成" gives VISIBLE, and any other value gives GONE.
        praiseBtn.setVisibility("已完成".equals(response.getStatus()) ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        tvConsultTime = findViewById(R.id.tv_consult_time);
        tvHouse = findViewById(R.id.et_house);
        tvPhone = findViewById(R.id.tv_phone);
        tvContent = findViewById(R.id.tv_content);
        rvPhoto = findViewById(R.id.rv_photo);
        rvFlow = findViewById(R.id.rv_flow);

        praiseBtn = findViewById(R.id.btn_praise);
        praiseBtn.setOnClickListener(this);

        // The photos scroll as a horizontal strip, and the handling flow uses a vertical list.
        rvPhoto.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvFlow.setLayoutManager(new LinearLayoutManager(this));

        // Both adapters start with empty lists and stay empty until displayDetail fills them.
        photoAdapter = new NormalPhotoAdapter(new ArrayList<>());
        rvPhoto.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the pager on the stored picture list, starting at the tapped position.
            startActivity(ViewPagerActivity.makeShowRemoteIntent(this, (ArrayList<String>) detail.getPicArr(), position));
        });

        consultFlowAdapter = new ConsultFlowAdapter(new ArrayList<>());
        rvFlow.setAdapter(consultFlowAdapter);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_praise:
                // Starts the appraisal screen for this consultation's id, with the fixed second
                // argument "2".
                startActivity(CommonAppraiseActivity.makeIntent(getBaseContext(), detail.getConsultid(), "2"));
                break;
        }
    }
}
