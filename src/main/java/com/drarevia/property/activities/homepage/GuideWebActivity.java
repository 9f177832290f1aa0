/*
 * Shows the web page of a launch-screen advert, with a title from the extras. Back navigates
 * inside the page until there is no history. Every close goes through finish(), which posts an
 * ActivityFinishEvent first, so the screen that opened this page can continue.
 */
package com.drarevia.property.activities.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.events.ActivityFinishEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动页广告的网页。关闭时发出 ActivityFinishEvent，GuideActivity 收到后继续进入主页或登录页。
 */
public class GuideWebActivity extends XTActionBarActivity {
    private static final String TAG = GuideWebActivity.class.getSimpleName();

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    private WebView webView;

    /**
     * Note the argument order: title comes before url, unlike CommonWebViewActivity.makeIntent.
     */
    public static Intent makeIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, GuideWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_guide_web);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing title leaves the action bar title empty.
        getXTActionBar().setTitleText(TextUtils.isEmpty(title) ? "" : title);

        webView = (WebView) findViewById(R.id.content_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView, which builds the
        // history that onBackPressed walks.
        webView.setWebViewClient(new WebViewClient());
        // An empty url leaves the page blank. The activity still opens, and the event is still
        // posted when it closes.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // 网页内可后退时先后退，否则关闭本页
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // super.onBackPressed ends in finish(), so backing out also posts the event.
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The event is posted before the activity actually finishes, and it is posted on every
        // call to finish().
        EventBus.getDefault().post(new ActivityFinishEvent());
        super.finish();
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
