/*
 * Shows a fixed laundry page, the twash page under API.API_BASE_WEB_ADDRESS, in a
 * JavaScript-enabled WebView. The bar title comes from the title extra or, without one, from the
 * page's own title, which is blanked when it looks like a file name or address. A jump button
 * opens LaundryActivity, and the WebView pauses and resumes with the activity.
 */
package com.drarevia.property.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;

/**
 * 展示洗衣页面
 */
public class LaundryWebViewActivity extends XTActionBarActivity implements Drillable {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    private WebView webView;
    private TextView tvJump;

    /**
     * Builds the launch intent; initialize reads the title back under EXTRA_TITLE.
     */
    public static Intent makeIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, LaundryWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    public Intent makeDrillIntent(String rid, String source) {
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

        // The listener is set after initialize because that is where tvJump is looked up.
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens LaundryActivity with no extras; it fetches its own page address from the
                // server.
                Intent it=new Intent(LaundryWebViewActivity.this,LaundryActivity.class);
                startActivity(it);
            }
        });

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
        String extraTitle = getIntent().getStringExtra(EXTRA_TITLE);
        webView = findViewById(R.id.content_web);
        tvJump=findViewById(R.id.tv_jump);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new ErrorWebViewClient());
        String url = "/generate/standad/twash.html";
        if (!TextUtils.isEmpty(url)) {

            // Appends the fixed relative path to API.API_BASE_WEB_ADDRESS to form the address that
            // is loaded.
            url = API.API_BASE_WEB_ADDRESS.concat(url);
            webView.loadUrl(url);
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
                    // Titles containing "html" or "?" clear the bar to an empty string:
                    // "twash.html" shows nothing, while "Laundry" is shown as is.
                    if (!TextUtils.isEmpty(title) && !title.contains("html") && !title.contains("?")) {
                        getXTActionBar().setTitleText(title);
                    } else {
                        getXTActionBar().setTitleText("");
                    }
                }
            };
            webView.setWebChromeClient(wvcc);
        }

    }
    @Override
    public String setTag() {
        return "LaundryWebViewActivity";
    }
}
