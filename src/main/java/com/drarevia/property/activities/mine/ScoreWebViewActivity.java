/*
 * Shows a web page whose URL arrives in the launching intent under EXTRA_URL, with a close button
 * that finishes the activity. On KitKat and later the status bar is made translucent and the top
 * bar is padded down by the status bar height, so its content does not sit under the status bar.
 */
package com.drarevia.property.activities.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ErrorWebViewClient;

public class ScoreWebViewActivity extends Activity {

    private static final String TAG = "ScoreWebViewActivity";
    private static final String EXTRA_URL = "webview.url";

    /**
     * Builds the intent this activity reads; url is stored under EXTRA_URL and passed unchanged to
     * loadUrl in initialize.
     */
    public static Intent makeIntent(Context context, String url) {
        Intent intent = new Intent(context, ScoreWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    private LinearLayout mTopBarLayout;
    private ImageView mCloseBtn;
    private SystemBarTintManager systemBarTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status bar lets the layout extend behind it; the top bar padding in
            // initialize offsets this on the same API levels.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Created before setContentView; initialize later reads the status bar height from its
        // config.
        systemBarTintManager = new SystemBarTintManager(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroe_web_view);
        initialize();
    }

    @Override
    protected void onResume() {
        // Records an analytics event each time the page comes to the foreground, including the
        // first time it is shown.
        MobclickAgent.onEvent(this, "integraldetail");
        super.onResume();
    }

    private void initialize() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);

        mCloseBtn = (ImageView) findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarLayout = (LinearLayout) findViewById(R.id.top_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pads the top bar by exactly the status bar height, matching the translucent flag set
            // in onCreate for the same API levels.
            mTopBarLayout.setPadding(0,systemBarTintManager.getConfig().getStatusBarHeight(),0,0);
        }
        WebView contentWeb = (WebView) findViewById(R.id.content_web);
        // Set before loadUrl, so the setting is already in place for the first page load.
        contentWeb.getSettings().setJavaScriptEnabled(true);
        contentWeb.loadUrl(url);
        contentWeb.setWebViewClient(new ErrorWebViewClient());
    }
}
