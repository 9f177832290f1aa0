/*
 * Shows a web page in a WebView under the app's action bar, loading the URL passed in the intent
 * or, when none is given, a fixed page under API.API_BASE_WEB_ADDRESS. The bar title comes from
 * the title extra if one is present; otherwise a chrome client copies the page's own title. A jump
 * button opens CommonWebViewActivity with the "rid" extra, and the WebView is paused and resumed
 * along with the activity.
 */
package com.drarevia.property.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;

/**
 * 展示自定义页面
 */
public class CustomWebViewActivity extends XTActionBarActivity implements Drillable {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    private TextView tvJump;
    private WebView webView;

    /**
     * Builds the launch intent; initialize reads url and title back under these same keys.
     */
    public static Intent makeIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, CustomWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        // Puts rid and source under the keys "rid" and "source"; initialize reads "rid" back and
        // passes it to the jump target.
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_laundry_web_view);
        initialize();
    }

    @Override
    protected void onPause() {
        // The WebView pauses before the activity does; onResume reverses the order, so the view
        // resumes after the activity.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private void initialize() {
        // The literal "url" equals EXTRA_URL, so this reads the value set by makeIntent.
        String extraUrl = getIntent().getStringExtra("url");
        String extraTitle = getIntent().getStringExtra(EXTRA_TITLE);
        String rid = getIntent().getStringExtra("rid");

        webView = findViewById(R.id.content_web);
        tvJump = findViewById(R.id.tv_jump);
        tvJump.setText("进入");
        // rid is captured once at creation, so every tap opens CommonWebViewActivity with the
        // launching intent's rid and an empty string as the second argument.
        tvJump.setOnClickListener(v -> {
            startActivity(CommonWebViewActivity.makeIntent(CustomWebViewActivity.this, rid, ""));
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new ErrorWebViewClient());
        // TextUtils.isEmpty treats null and "" alike, so a missing url extra and an empty one both
        // load the default page.
        if (TextUtils.isEmpty(extraUrl)) {
            String url = API.API_BASE_WEB_ADDRESS.concat("/generate/standad/thridweb1.html");
            webView.loadUrl(url);
        } else {
            webView.loadUrl(extraUrl);
        }
        // A given title wins and no chrome client is installed; only without one does the page
        // title drive the bar.
        if (!TextUtils.isEmpty(extraTitle)) {
            getXTActionBar().setTitleText(extraTitle);
        } else {
            WebChromeClient wvcc = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Titles containing "html" or "?" look like a file name or address, so they
                    // are replaced: "index.html" or "page?id=3" shows "详情", while "Service" is
                    // shown as is.
                    if (!TextUtils.isEmpty(title) && !title.contains("html") && !title.contains("?")) {
                        getXTActionBar().setTitleText(title);
                    } else {
                        getXTActionBar().setTitleText("详情");
                    }
                }
            };
            webView.setWebChromeClient(wvcc);
        }
    }
    
    @Override
    public String setTag() {
        return "CustomWebViewActivity";
    }
}
