/*
 * Welcome screen shown after move-in, with the community name in the title and four tiles that
 * open the registration, data upload, house inspection and fee screens. On create it requests a
 * NewLiveHomeEntity from the server; the notice text fills a banner and p1 to p4 fill the tile
 * labels. A label is hidden when its value is empty, but its tile stays clickable.
 */
package com.drarevia.property.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.maintenance_fee.MaintenanceFeeActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.NewLiveHomeEntity;
import com.drarevia.property.models.home.HomeModel;
import com.drarevia.property.network.GSonRequest;

/**
 * 描述：新生活--入住成功首页
 */

public class NewLiveHomeActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = NewLiveHomeActivity.class.getSimpleName();

    private RelativeLayout relativeRegistration, relativePay, relativeInspection, relativeDataUpload;
    private TextView textRegist, textDataUpload, textNotice, textPay, textInspecyion;
    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_newlive_home);
        // Views must exist before the request, since the response writes to the text views.
        initView();
        initActionBar();
        obtainHomeFromServer();
    }

    private void initActionBar() {
        String communityName = DrareViaApplication.getInstance().getCurrentCommunity().getCommunityName();
        // Title is the welcome text followed by the current community's name.
        getXTActionBar().setTitleText("欢迎入住"+communityName);
    }

    private void initView() {
        relativeRegistration = findViewById(R.id.relative_data_registration);
        relativeRegistration.setOnClickListener(this);
        relativePay = findViewById(R.id.relative_pay);
        relativePay.setOnClickListener(this);
        relativeInspection = findViewById(R.id.relative_house_inspection);
        relativeInspection.setOnClickListener(this);
        relativeDataUpload = findViewById(R.id.relative_data_upload);
        relativeDataUpload.setOnClickListener(this);
        textRegist = findViewById(R.id.text_regist);
        textInspecyion = findViewById(R.id.text_inspection);
        textNotice = findViewById(R.id.text_notice);
        textPay = findViewById(R.id.text_pay);
        textDataUpload = findViewById(R.id.text_data_upload);

    }

    @Override
    public void onClick(View v) {
        // Each tile opens its own screen; clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.relative_data_registration:
                startActivity(new Intent(this,DataRegistrationActivity.class));
                break;
            case R.id.relative_data_upload:
                startActivity(new Intent(this,UploadDataActivity.class));
                break;
            case R.id.relative_house_inspection:
                startActivity(new Intent(this,HouseInspectionActivity.class));
                break;
            case R.id.relative_pay:
                startActivity(new Intent(this, MaintenanceFeeActivity.class));
                break;
        }
    }

    private void obtainHomeFromServer() {
        // Both the error and the success callback clear this loading view.
        onShowLoadingView();
        performRequest(new HomeModel().obtainModelFromServer(this, new GSonRequest.Callback<NewLiveHomeEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
                // Retrying from the error view runs the whole request again.
                onShowErrorView(error, () -> obtainHomeFromServer());
            }

            @Override
            public void onResponse(NewLiveHomeEntity response) {
                onLoadingComplete();
                // Response values are kept in fields and then applied to the labels.
                notice = response.getNotice();
                p1 = response.getP1();
                p2 = response.getP2();
                p3 = response.getP3();
                p4 = response.getP4();
                // The notice banner is shown only for non-empty text.
                if (!TextUtils.isEmpty(notice)) {
                    textNotice.setVisibility(View.VISIBLE);
                    textNotice.setText(notice);
                } else {
                    textNotice.setVisibility(View.GONE);
                }
                // p1 labels registration, p2 payment, p3 inspection and p4 data upload; a null or
                // empty value hides that label.
                if (p1 != null && p1.length() > 0) {
                    textRegist.setText(p1);
                } else {
                    textRegist.setVisibility(View.GONE);
                }
                if (p2 != null && p2.length() > 0) {
                    textPay.setText(p2);
                } else {
                    textPay.setVisibility(View.GONE);
                }

                if (p3 != null && p3.length() > 0) {
                    textInspecyion.setText(p3);
                } else {
                    textInspecyion.setVisibility(View.GONE);
                }

                if (p4 != null && p4.length() > 0) {
                    textDataUpload.setText(p4);
                } else {
                    textDataUpload.setVisibility(View.GONE);
                }


            }
        }));
    }

    /**
     * Hold the values from the latest successful response.
     */
    private String notice, p1, p2, p3, p4;

}
