package com.drarevia.property.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.utils.CommonUtils;

import java.util.Calendar;

public class AboutActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = AboutActivity.class.getSimpleName();

    private TextView mServiceAgreementTextView;
    private TextView mVersionCode;
    private TextView tvCopyright;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_about);
        initActionBar();
        initView();
    }

    private void initActionBar(){
        getXTActionBar().setTitleText(R.string.activity_title_about_us);
        getXTActionBar().setTitleTextSize(15);//设置字体大小
    }

    private void initView(){
        mServiceAgreementTextView = (TextView) findViewById(R.id.service_agreement_tv);
        mServiceAgreementTextView.setOnClickListener(this);
        mVersionCode = (TextView) findViewById(R.id.version_code);
        // The version name comes from CommonUtils and gets a "v" prefix, so a version name of 2.1
        // shows as "v2.1".
        mVersionCode.setText(String.format("v%s", CommonUtils.getVersionName(this)));
        tvCopyright = (TextView) findViewById(R.id.tv_copyright);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        tvCopyright.setText(String.format("Copyright © 2010-%s",year));
    }

    private void toProtocol() {
        startActivity(CommonWebViewActivity.makeIntent(this, API.REGISTER_PROTOCOL_URL, "服务协议"));
    }

    @Override
    public void onClick(View v) {
        // Only the service-agreement view registers this listener, so every other id falls through
        // to default.
        switch (v.getId()) {
            case R.id.service_agreement_tv:
                toProtocol();
                break;
            default:
                break;
        }
    }
}
