/*
 * Shows a single web page in a WebView with JavaScript enabled. The URL comes from the intent
 * extras when present, otherwise from saved state; if neither has a non-empty "url", the view
 * stays blank.
 */
package com.drarevia.property.activities.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;

/**
 * 可以访问WebView的Activity
 */
public class SimpleWebViewActivity extends XTActionBarActivity {
    /**
     * The web address
     */
    private String url;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Intent extras take precedence over saved state, so a recreated activity reloads the
            // URL it was started with.
            savedInstanceState = bundle;
        }
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }

        setXTContentView(R.layout.activity_web_view);
        initialize();
    }

    private void initialize() {
        webView = (WebView) findViewById(R.id.content_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page navigation and errors are handled by ErrorWebViewClient.
        webView.setWebViewClient(new ErrorWebViewClient());
        // A null or empty URL leaves the WebView unloaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public String setTag() {
        return "SimpleWebViewActivity";
    }
}
