/*
 * Shows the activity sign-up as a web page instead of a native form. It builds the page address
 * from the base web address, the current community id, the user id and the activity id from "rid".
 * The page loads in a WebView with JavaScript enabled and an ErrorWebViewClient.
 */
package com.drarevia.property.activities.live;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.entities.UserInfoEntity;

public class RegistrationWebActivity extends XTActionBarActivity {
    private static final String TAG = RegistrationWebActivity.class.getSimpleName();
    private CommunityToken communityEntity;
    private UserInfoEntity currentUser;
    private WebView mWebView;

    @Override
    public String setTag() {
        return TAG;
    }

    private String rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            rid = bundle.getString("rid");
        }

        setXTContentView(R.layout.activity_web_view);
        currentUser = DrareViaApplication.getInstance().getCurrentUser();
        communityEntity = DrareViaApplication.getInstance().getCurrentCommunity();
        initActionBar();
        initView();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("活动报名");
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.content_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new ErrorWebViewClient());
        // Values are inserted with %s and not URL-encoded, and a missing rid is written as the
        // text "null".
        String address = ("/activityEnroll.html?communityid=%s&userid=%s&activityid=%s");
        address = String.format(address, communityEntity.getCommunityId(), currentUser.getUid(), rid);
        mWebView.loadUrl(API.API_BASE_WEB_ADDRESS.concat(address));
        // Logs the full page address, user id included, at info level.
        Log.i("网页报名地址：==========", API.API_BASE_WEB_ADDRESS.concat(address));
    }
}
