/*
 * Opens a full-screen web page whose path comes from the "moduleUrl" extra, appended to the app's
 * base web address. initView starts the page load, and onCreate then clears the cache, enables
 * JavaScript and installs ErrorWebViewClient.
 */
package com.drarevia.property.activities.rental;

import android.os.Bundle;
import android.webkit.WebView;

import com.drarevia.property.R;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;

public class RentalModuleWebViewActivity extends XTActionBarActivity {
    private static final String TAG = RentalModuleWebViewActivity.class.getSimpleName();

    private String url;

    private WebView mRentalModuleWv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_rental_module_web_view);

        // The extra is required, since getExtras() is dereferenced directly; it holds a path that
        // is appended to API_BASE_WEB_ADDRESS.
        url = getIntent().getExtras().getString("moduleUrl");

        initView();
        initActionBar();

        mRentalModuleWv.clearCache(true);
        mRentalModuleWv.getSettings().setJavaScriptEnabled(true);
        mRentalModuleWv.setWebViewClient(new ErrorWebViewClient());

    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.rental_center_title);
    }

    private void initView() {
        mRentalModuleWv = (WebView) findViewById(R.id.rental_module_wv);
        mRentalModuleWv.loadUrl(API.API_BASE_WEB_ADDRESS.concat(url));
    }
}
