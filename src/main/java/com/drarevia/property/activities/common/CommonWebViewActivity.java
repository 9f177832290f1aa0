/*
 * Shows a web page named by an intent extra in a WebView under a custom title bar. onCreate
 * inflates the layout and calls initialize, which reads the url and title extras, loads the page,
 * and either shows the given title or mirrors the page's own title. It then pads the bar by the
 * status bar height. In landscape the bar is hidden and the window goes fullscreen, and portrait
 * restores both. onResume reloads the current page, and the base class's loading, error, empty and
 * network callbacks do nothing here.
 */
package com.drarevia.property.activities.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTBaseActivity;
import com.drarevia.property.common.Drillable;

public class CommonWebViewActivity extends XTBaseActivity implements Drillable {
    private WebView webView;
    public final static String EXTRA_URL = "url";

    public final static String EXTRA_TITLE = "title";

    private ImageView img_back;

    private TextView tvTitle;

    private RelativeLayout rlActionBar;

    /**
     * Builds the explicit launch intent that initialize reads back; a null or empty url loads
     * nothing, and a null or empty title makes the bar follow the page title.
     */
    public static Intent makeIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * Stores rid under the same "url" key, so initialize loads it as the address; no target
     * component is set, so the caller must supply one.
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
        setXTContentView(R.layout.activity_web_view2);
        initialize();

        // Must run after initialize, which assigns rlActionBar; the top padding keeps the bar's
        // content below the status bar.
        setPadding(0,getStatusBarHeight(),0,0);

    }

    /**
     * Below KitKat (API 19) this does nothing; on KitKat and later all four values go to the
     * action bar only, not the whole content.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setPadding(int left, int top, int right, int bottom) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

        } else {
            rlActionBar.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 屏幕旋转时调用此方法
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape counts as fullscreen; portrait and any other orientation value restore
        // the bar and window flags. This runs only when the activity handles the change itself
        // instead of being recreated.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            full(true);
        } else {
            //竖屏
            full(false);
        }
    }

    // 设置全屏和取消全屏
    private void full(boolean enable) {
        // The enable and disable branches mirror each other: hide or show the bar, set or clear
        // FLAG_FULLSCREEN in the window attributes, and add or clear FLAG_LAYOUT_NO_LIMITS.
        if (enable) {
            rlActionBar.setVisibility(View.GONE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            //取消
            rlActionBar.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // AND with the inverted mask clears only the fullscreen bit and leaves every other
            // window flag as it was.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whatever page is current each time the activity comes to the foreground,
        // including right after onCreate on first start.
        webView.reload();
    }

    private void initialize() {
        img_back=(ImageView)findViewById(R.id.id_back_live);
        img_back.setOnClickListener(v -> finish());

       tvTitle=(TextView)findViewById(R.id.id_title);

        rlActionBar=(RelativeLayout)findViewById(R.id.rl_action_bar);

        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        webView = (WebView) findViewById(R.id.content_web);
        // JavaScript and DOM storage are switched on for pages that need scripts or localStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ErrorWebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // A supplied title wins: the chrome client is only installed when none is given, so page
        // titles never overwrite it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            WebChromeClient chromeClient = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Titles that look like a file name or URL, e.g. "page.html?id=3", are shown
                    // as an empty title instead.
                    if (!TextUtils.isEmpty(title) && !title.contains("html") && !title.contains("?")) {
                        tvTitle.setText(title);
                    } else {
                        tvTitle.setText("");
                    }
                }
            };
            webView.setWebChromeClient(chromeClient);
        }
    }

    /**
     * This screen uses none of the base class's loading, network, error or empty-view hooks, so
     * each override is left empty.
     */
    @Override
    public void onLoadingComplete() {

    }

    @Override
    protected void onNetStateChanged(boolean connected) {

    }

    @Override
    protected void onShowErrorView(VolleyError error, OnReloadListener listener) {

    }

    @Override
    protected void onShowEmptyView(OnReloadListener listener) {

    }

    @Override
    protected void onShowLoadingView() {

    }

    @Override
    public String setTag() {
        return "CommonWebViewActivity";
    }
}
