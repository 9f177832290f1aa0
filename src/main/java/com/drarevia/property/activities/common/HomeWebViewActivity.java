/*
 * Shows a page of the app's web site in a WebView under the shared action bar, with a custom left
 * area that holds back and close controls. The url extra is a path that initialize appends after a
 * slash to API.API_BASE_WEB_ADDRESS. The title extra is shown if present, otherwise the page title
 * is mirrored. The back button and back key step through WebView history and leave only when there
 * is none, while close always finishes. onPause and onResume are passed on to the WebView so it
 * pauses and resumes with the activity.
 */
package com.drarevia.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;

public class HomeWebViewActivity extends XTActionBarActivity implements Drillable {
    private WebView webView;
    public final static String EXTRA_URL = "url";

    public final static String EXTRA_TITLE = "title";

    private ImageView imageBack;

    private TextView textClose;

    public static Intent makeIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, HomeWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * rid is stored under the "url" key, so initialize treats it as a path under the web base
     * address; no target component is set.
     */
    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_URL, rid);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_web_view);
        initActionBar();
        // initActionBar must run first: initialize sets click listeners on imageBack and
        // textClose, which are only assigned there.
        initialize();
    }

    private void initActionBar() {
        getXTActionBar().hideLeftView();
        // The left view is inflated without a parent and handed to setLeftView, which replaces the
        // default left view hidden just above.
        View view = LayoutInflater.from(this).inflate(R.layout.view_left_webview, null);
        imageBack = (ImageView) view.findViewById(R.id.back);
        textClose = (TextView) view.findViewById(R.id.close);
        getXTActionBar().setLeftView(view);
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private void initialize() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        webView = (WebView) findViewById(R.id.content_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ErrorWebViewClient());
        if (!TextUtils.isEmpty(url)) {
            // e.g. url "news/12" loads base + "/news/12"; a url already starting with "/" gives a
            // double slash.
            String requestUrl = API.API_BASE_WEB_ADDRESS.concat("/" + url);
            webView.loadUrl(requestUrl);
        }

        if (!TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(title);
        } else {
            WebChromeClient chromeClient = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Titles that look like a file name or URL, e.g. "list.html?p=2", become an
                    // empty title.
                    if (!TextUtils.isEmpty(title) && !title.contains("html") && !title.contains("?")) {
                        getXTActionBar().setTitleText(title);
                    } else {
                        getXTActionBar().setTitleText("");
                    }
                }
            };
            webView.setWebChromeClient(chromeClient);
        }

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through page history first, and closes the screen only when there is
                // no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has history, back goes to the previous page and super is skipped, so
        // the activity stays open. Other keys, and back with no history, get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String setTag() {
        return "HomeWebViewActivity";
    }
}
