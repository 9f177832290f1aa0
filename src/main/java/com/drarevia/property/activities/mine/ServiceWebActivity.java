/*
 * Shows a fixed HTML page from the API base address in a WebView under an action bar title.
 * initView must run before initData, because initData loads into the WebView that initView finds.
 */
package com.drarevia.property.activities.mine;

import android.os.Bundle;
import android.webkit.WebView;

import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;

public class ServiceWebActivity extends XTActionBarActivity {
    public static final String TAG = ServiceWebActivity.class.getSimpleName();
    private WebView mOpinionWv;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_service_web_layout);
        initActionBar();
        initView();
        initData();
    }

    private void initData() {
        // Joins the relative page path onto API_BASE_ADDRESS by plain string concatenation.
        mOpinionWv.loadUrl(API.API_BASE_ADDRESS.concat("/html/generate/standad/fuwuxieyi.html"));
    }

    private void initView() {
        mOpinionWv = (WebView) findViewById(R.id.opinion_wv);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("服务协议和隐私条款");
    }
}
