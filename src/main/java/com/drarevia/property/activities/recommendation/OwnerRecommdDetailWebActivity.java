/*
 * Shows a detail page in a WebView, taking its source from the launching intent. initActionBar
 * reads the "detail_url" and "detail_content" extras. initData then loads the URL with JavaScript,
 * zoom, wide viewport, DOM storage and a cache-first mode, or, if the URL is null or empty,
 * renders the content string as HTML against API.API_BASE_WEB_ADDRESS.
 */
package com.drarevia.property.activities.recommendation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarevia.property.R;
import com.drarevia.property.activities.purchasing.HousePurchasingActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;

public class OwnerRecommdDetailWebActivity extends XTActionBarActivity implements
        View.OnClickListener {

    private static final String TAG = HousePurchasingActivity.class
            .getSimpleName();
    private WebView mHouseProjectWebview;
    private String webUrl;
    private String webContent;
    private static final String DETAIL_URL = "detail_url";
    private static final String DETAIL_CONTENT = "detail_content";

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
        getXTActionBar().setTitleText("");
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extras are read here, and onCreate calls initActionBar before initData, so this
        // order is required; a launch without any extras bundle would throw a
        // NullPointerException.
        webUrl = getIntent().getExtras().getString(DETAIL_URL);
        webContent = getIntent().getExtras().getString(DETAIL_CONTENT);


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
     * 加载数据
     */
    private void initData() {
        // TextUtils.isEmpty already treats null as empty, so any missing or empty URL falls
        // through to the inline content.
        if (webUrl != null && !TextUtils.isEmpty(webUrl)) {
            // 设置属性
            WebSettings webSettings = mHouseProjectWebview.getSettings();
            webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript
            webSettings.setSupportZoom(true);// 设置支持页面缩放
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);//开启localstorage
            //设置缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // 跳转
            mHouseProjectWebview.loadUrl(webUrl);
        } else {
            // 加载数据
            mHouseProjectWebview.loadDataWithBaseURL(API.API_BASE_WEB_ADDRESS, webContent,
                    "text/html", "UTF-8", null);
        }


    }


}
