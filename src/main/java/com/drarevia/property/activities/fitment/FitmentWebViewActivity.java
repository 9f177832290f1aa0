/*
 * Shows the fitment service agreement and lets the user continue to payment only after accepting
 * it. On creation it binds the views, sets the title, then requests the agreement through
 * FitmentDataModel and loads the returned HTML into the WebView. The next button checks the
 * agreement checkbox. If it is ticked, the button forwards the "rid" extra it received to
 * FitmentPayActivity and closes this screen; otherwise it only shows a toast.
 */
package com.drarevia.property.activities.fitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.FitmentWebEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;

public class FitmentWebViewActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = "FitmentWebViewActivity";
    private FitmentDataModel mDataModel = new FitmentDataModel();

    private WebView mContentWeb;
    private CheckBox mFitmentIsCb;
    private Button mFitmentNextBt;

    public static Intent makeIntent(Context context) {
        return new Intent(context, FitmentWebViewActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_fitment_web_view);
        // initView must run before initData, because the response callback writes into mContentWeb
        // and would fail on a null view.
        initView();
        initialize();
        initData();

    }

    @Override
    protected void onResume() {
        // The analytics event is recorded on every resume, including the first one right after
        // onCreate.
        MobclickAgent.onEvent(this,"integraldetail");
        super.onResume();
    }
    
    private void initialize() {
        getXTActionBar().setTitleText("装修服务协议");
    }

    private void initView() {
        mContentWeb = (WebView) findViewById(R.id.content_web);
        mFitmentIsCb = (CheckBox) findViewById(R.id.fitment_is_cb);
        mFitmentNextBt = (Button) findViewById(R.id.fitment_next_bt);
        mFitmentNextBt.setOnClickListener(this);

        //设置可以支持js
        mContentWeb.getSettings().setJavaScriptEnabled(true);

        mContentWeb.setWebViewClient(new ErrorWebViewClient());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fitment_next_bt:
                if (mFitmentIsCb.isChecked()) {
                    Intent intent = new Intent(this, FitmentPayActivity.class);
                    // The "rid" value is copied unchanged from the intent that started this
                    // screen; if that intent had no such extra, null is forwarded.
                    intent.putExtra("rid", getIntent().getStringExtra("rid"));
                    startActivity(intent);
                    // Finishing removes the agreement from the back stack, so Back on the payment
                    // screen does not return here.
                    finish();
                } else {
                    Toast.makeText(getBaseContext(), "请阅读并同意装修服务协议", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initData() {
        onShowLoadingView();
        performRequest(mDataModel.getnoticeapi(this, new GSonRequest.Callback<FitmentWebEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading view is dismissed in both callbacks, so a failed request does not
                // leave the spinner up.
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(FitmentWebEntity entity) {
                onLoadingComplete();
                // The agreement HTML is loaded with API_BASE_WEB_ADDRESS as base URL, so relative
                // links and resources in it resolve against that address.
                mContentWeb.loadDataWithBaseURL(API.API_BASE_WEB_ADDRESS, entity.getAgreement(), "text/html", "UTF-8", null);
            }
        }));
    }


    @Override
    public String setTag() {
        return TAG;
    }
}
