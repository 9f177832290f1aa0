/*
 * Shows one month's project-progress details as a web page. The caller passes HTML in the intent
 * through getCallingIntent, and onCreate loads it into the WebView.
 */
package com.drarevia.property.activities.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;

/**
 * 工程进展：某月进展的详情网页（服务器给的 HTML 内容）
 */
public class ProjectWebActivity extends XTActionBarActivity {
    private static final String TAG = ProjectWebActivity.class.getSimpleName();
    /**
     * Intent extra key shared by getCallingIntent and onCreate; both must use it for the HTML to
     * arrive.
     */
    private static final String EXTRA_DETAILS = "details";

    public static Intent getCallingIntent(Context context, String details) {
        Intent intent = new Intent(context, ProjectWebActivity.class);
        intent.putExtra(EXTRA_DETAILS, details);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_web_view);
        getXTActionBar().setTitleText("工程进展");
        WebView webView = (WebView) findViewById(R.id.content_web);
        // The HTML is loaded as data rather than fetched. The base URL is what relative links and
        // images inside it resolve against.
        webView.loadDataWithBaseURL(API.API_BASE_WEB_ADDRESS, getIntent().getStringExtra(EXTRA_DETAILS),
                "text/html", "UTF-8", null);
    }
}
