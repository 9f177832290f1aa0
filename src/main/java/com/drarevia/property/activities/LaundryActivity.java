/*
 * Asks the server for a laundry page address through LaundryModel, then builds an AgentWeb view
 * inside layout_web and loads it. initAction also starts a location client, which stores a
 * javascript: call to onAppLocation built from its first fix and then stops. The page fetches that
 * data by calling location() on the object exposed as "andriodJs", which replays the stored call
 * in the WebView. The back key goes back in web history first; once there is nothing to go back
 * to, or when the left action-bar view is tapped, a dialog asks before closing.
 */
package com.drarevia.property.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.LaundryResponse;
import com.drarevia.property.models.LaundryModel;
import com.drarevia.property.network.GSonRequest;

public class LaundryActivity extends XTActionBarActivity {
    private static final String TAG = LaundryActivity.class.getSimpleName();
    /**
     * getUrl uses this model to build the request for the page address.
     */
    public LaundryModel laundryModel = new LaundryModel();

    private AgentWeb mAgentWeb;
    private AlertDialog mAlertDialog;
    private LinearLayout layoutWeb;
    /**
     * Holds the javascript: URL from the latest location fix; it stays null until a fix arrives,
     * so location() does nothing before then.
     */
    private String requestAddress;
    private String city="";
    private String lat="";
    private String lon="";
    private String district="";
    private String street="";
    private String msg = "";
    private LocationClient mLocClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_laundry);

        // The left bar view always asks for confirmation, unlike the back key, which first tries
        // web history.
        getXTActionBar().getLeftView().setOnClickListener(v -> {
            showDialog();
        });

        initAction();
    }

    private void initAction() {
        getXTActionBar().setTitleText("");
        layoutWeb = findViewById(R.id.layout_web);
        // Location starts before the page request, so a fix may already be stored by the time the
        // page calls location().
        initLocation();
        getUrl();
    }

    private void getUrl() {
        // On failure showErrorMsg reports the error and no web view is built, so mAgentWeb stays
        // null.
        performRequest(laundryModel.getLaudnDry(this, new GSonRequest.Callback<LaundryResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(LaundryResponse response) {

                String url = response.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Fills layoutWeb with an AgentWeb showing its default progress indicator and
                    // exposes an androidJs instance to page scripts as "andriodJs", the name the
                    // page must call; go(url) starts loading. An empty url also leaves mAgentWeb
                    // null.
                    mAgentWeb = AgentWeb.with(LaundryActivity.this)
                            .setAgentWebParent(layoutWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                            .useDefaultIndicator()
                            .addJavascriptInterface("andriodJs", new androidJs())
                            .setWebChromeClient(new WebChromeClient() {
                                @Override
                                public void onReceivedTitle(WebView view, String title) {
                                    super.onReceivedTitle(view, title);
                                    // Empty titles are skipped, so the bar keeps its previous
                                    // text, starting with the "" set in initAction.
                                    if (!TextUtils.isEmpty(title)) {
                                        getXTActionBar().setTitleText(title);
                                    }
                                }
                            })
                            .createAgentWeb()
                            .ready()
                            .go(url);
                }

            }
        }));
    }

    private void showDialog() {
        // The dialog is built once and reused by every later call; both buttons dismiss it, but
        // only the positive one finishes the activity.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this)
                    .setMessage("您确定要关闭该页面吗?")
                    .setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                            LaundryActivity.this.finish();
                        }
                    }).create();
        }
        mAlertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // back() returns true when AgentWeb handled the key by going back in page history; the
        // dialog appears only when no web view exists or there is no earlier page.
        if (mAgentWeb == null || !mAgentWeb.back()) {
            showDialog();
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onPause() {
        // Lifecycle calls reach AgentWeb only once getUrl has created it; before a successful
        // response these are skipped.
        if (null != mAgentWeb)
            mAgentWeb.getWebLifeCycle().onPause();             //webview 暂停
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (null != mAgentWeb)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (null != mAgentWeb)
            mAgentWeb.getWebLifeCycle().onDestroy();
        // Stops the client in case it is still running because no fix arrived before the activity
        // ended.
        if (null != mLocClient)
            mLocClient.stop();
        super.onDestroy();
    }

    private void initLocation() {
        mLocClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
        option.setCoorType("gcj02");// 设置返回的定位结果坐标系
        // A span of 1000 ms asks for a fix every second, but the listener stops the client after
        // its first result, so one fix is taken per start.
        int span = 1000; // 发起定位请求的间隔，单位毫秒
        option.setScanSpan(span);
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true); // 使用gps
        option.setLocationNotify(true); // GPS有效时输出GPS结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);

        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Coordinates become strings; city, district and street come straight from the
                // fix, and a null among them is written as "null" by concatenation.
                lat = String.valueOf(bdLocation.getLatitude());
                lon = String.valueOf(bdLocation.getLongitude());

                city = bdLocation.getCity();
                district = bdLocation.getDistrict();
                street = bdLocation.getStreet();
                // For lat 31.2 and lon 121.4 this gives
                // javascript:onAppLocation({lng:'121.4',lat:'31.2',city:'…',district:'…',street:'…',msg:''}),
                // which location() later loads to call the page function.
                requestAddress = "javascript:onAppLocation({" +
                        "lng:'" + lon + "'," +
                        "lat:'" + lat + "'," +
                        "city:'" + city + "'," +
                        "district:'" + district + "'," +
                        "street:'" + street + "'," +
                        "msg:'" + msg + "'" +
                        "})";
                // Stopping here keeps requestAddress tied to the first fix instead of updating it
                // every second.
                mLocClient.stop();
            }
        });
        mLocClient.start();
    }

    /**
     * JavaScript bridge methods run on a WebView background thread, so location() posts loadUrl to
     * the WebView's own thread rather than calling it directly.
     */
    public class androidJs {
        @JavascriptInterface
        public void location() {
            if (!TextUtils.isEmpty(requestAddress)) {
                WebView webView = mAgentWeb.getWebCreator().getWebView();
                webView.post(() -> {
                    webView.loadUrl(requestAddress);
                });
            }

        }
    }

}
