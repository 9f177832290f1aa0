/*
 * Shows a project detail page in a WebView, loading either a URL or an HTML string passed in the
 * launching intent. onCreate must run initView, then initActionBar, then initData, because
 * initActionBar both sets up the back button and reads the two intent extras that initData needs
 * to choose what to load.
 */
package com.drarevia.property.activities.purchasing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;

public class HouseProjectDetailWebActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = HouseProjectDetailWebActivity.class.getSimpleName();
    private WebView mHouseProjectWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_house_project_web);
        initView();
        initActionBar();
        initData();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("微楼书");
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both extras are read here rather than in initData, and initData runs right after this
        // method and relies on these fields already being set.
        webUrl = getIntent().getExtras().getString("detail_url");
        webContent = getIntent().getExtras().getString("detail_content");
    }

    private void initView() {
        mHouseProjectWebview = (WebView) findViewById(R.id.house_project_webview);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Same key strings as the literals read in initActionBar.
     */
    private static final String DETAIL_URL = "detail_url";

    private static final String DETAIL_CONTENT = "detail_content";
    private String webUrl;

    private String webContent;

    private void initData() {

        // A non-empty URL wins; the HTML string is used only when the URL is null or empty, e.g.
        // detail_url "" with detail_content set renders the HTML. The settings below are applied
        // only on the URL path, so inline HTML loads with the WebView's default settings.
        if (this.webUrl != null && !TextUtils.isEmpty(this.webUrl)) {
            WebSettings webSettings = mHouseProjectWebview.getSettings();
            webSettings.setJavaScriptEnabled(true);          //支持js
            webSettings.setSupportZoom(true);                //支持缩放
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            // Uses a cached copy whenever one exists, even an expired one, and goes to the network
            // only when nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mHouseProjectWebview.loadUrl(this.webUrl);
        } else {
            // The API web base address lets relative links and resources inside the HTML resolve;
            // the null last argument leaves no history URL.
            mHouseProjectWebview.loadDataWithBaseURL(API.API_BASE_WEB_ADDRESS, webContent, "text/html", "UTF-8", null);
        }
    }
}
