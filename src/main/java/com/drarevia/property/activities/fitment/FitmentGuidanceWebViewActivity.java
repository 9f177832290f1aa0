/*
 * Displays fitment guidance from an HTML string passed in by the caller, inside a WebView with
 * JavaScript enabled and the app's error-handling web client. makeIntent stores the markup under
 * the extra key, and initView reads it back and renders it.
 */
package com.drarevia.property.activities.fitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;

public class FitmentGuidanceWebViewActivity
    extends XTActionBarActivity {

  private static final String TAG = FitmentGuidanceWebViewActivity.class.getSimpleName();
  private static final String FITMENT_URL = "fitmrnt_url";

  private WebView mContentWeb;

  /**
   * Despite the parameter's name, stateUrl is rendered as HTML markup, not fetched as an address.
   */
  public static Intent makeIntent(Context cxt, String stateUrl) {
    final Intent intent = new Intent(cxt, FitmentGuidanceWebViewActivity.class);
    intent.putExtra(FITMENT_URL, stateUrl);
    return intent;
  }
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setXTContentView(R.layout.activity_fitment_guidance_web_view);
    initView();
    initialize();
  }

  @Override
  protected void onResume() {
    // Reports an analytics event each time the screen comes to the foreground.
    MobclickAgent.onEvent(this, "integraldetail");
    super.onResume();
  }
  private void initialize() {
    getXTActionBar().setTitleText("装修指南");
  }

  private void initView() {
    mContentWeb = (WebView) findViewById(R.id.content_web);
    mContentWeb.getSettings().setJavaScriptEnabled(true);
    mContentWeb.setWebViewClient(new ErrorWebViewClient());
    final String address = API.API_BASE_WEB_ADDRESS;
    Intent intent = getIntent();
    String content = intent.getStringExtra(FITMENT_URL);
    // Using the web base address lets relative links and resources in the markup resolve against
    // that host.
    mContentWeb.loadDataWithBaseURL(address, content, "text/html", "UTF-8", null /* history url */);
  }

  @Override
  public String setTag() {
    return TAG;
  }
}
