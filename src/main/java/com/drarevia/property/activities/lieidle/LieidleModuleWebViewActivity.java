/*
 * Shows a web page in a WebView with JavaScript turned on. The page address is built by appending
 * the "moduleHtml" intent extra to API.API_BASE_WEB_ADDRESS, and the back button closes the
 * screen.
 */
package com.drarevia.property.activities.lieidle;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarevia.property.R;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;

public class LieidleModuleWebViewActivity extends XTActionBarActivity {
    private static final String TAG = LieidleModuleWebViewActivity.class.getSimpleName();
    private WebView mRentalModuleWv; // 页面

    private String url; // 链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setXTContentView(R.layout.activity_rental_module_web_view);
        // The launching intent must carry extras; getExtras() returns null when it has none, and
        // this call would then throw.
        this.url = this.getIntent().getExtras().getString("moduleHtml");
        this.initView();
        this.initActionBar();
        // Passing true also deletes cached files on disk, not only those in memory.
        this.mRentalModuleWv.clearCache(true);
        WebSettings settings = this.mRentalModuleWv.getSettings();
        settings.setJavaScriptEnabled(true);
        this.mRentalModuleWv.setWebViewClient(new ErrorWebViewClient());
    }

    // Activity的TAG
    @Override
    public String setTag() {
        return TAG;
    }

    // 初始化ActionBar
    private void initActionBar() {
        this.getXTActionBar().setTitleText(R.string.lieidle_center_title);
        this.getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LieidleModuleWebViewActivity.this.finish();
            }
        });
    }

    // 初始化控件
    private void initView() {
        this.mRentalModuleWv = (WebView) this.findViewById(R.id.rental_module_wv);
        // The extra is joined straight onto the base address, so it has to be a path relative to
        // that base.
        this.mRentalModuleWv.loadUrl(API.API_BASE_WEB_ADDRESS.concat(this.url));
    }
}
