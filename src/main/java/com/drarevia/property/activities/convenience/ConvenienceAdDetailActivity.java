/*
 * Shows the details of one promotion in the convenience supply-and-demand section. It fetches the
 * record by id and fills in the title, time, view count and an HTML body loaded in a web view. A
 * share button and a jump to the linked shop are enabled once the data arrives. When the request
 * fails, an error view lets the user retry the same id.
 */
package com.drarevia.property.activities.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.ConvenienceAdResponse;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.models.convenience.ConvenienceModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.NoScrollWebView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 便民供求
 * 活动详情
 */

public class ConvenienceAdDetailActivity extends XTActionBarActivity implements Drillable {
    private static final String TAG = ConvenienceAdDetailActivity.class.getSimpleName();
    private final static SimpleDateFormat SIMPLEDATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private ConvenienceModel mDataModel = new ConvenienceModel();
    //控件
    private TextView mShopName;
    private TextView mMsgTime;
    private TextView mComment;
    private NoScrollWebView mWebView;
    private ImageView mShare;
    private TextView mJump;
    //跳转商家
    private String mAmbitusid;
    private String rid;

    @Override
    public Intent makeDrillIntent(String id, String title) {
        Intent intent = new Intent();
        intent.putExtra("rid", id);
        intent.putExtra("source", title);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras take the place of the saved state when present, so the id always comes
        // from the launching intent when it has extras. rid stays null if neither source has it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            savedInstanceState = extras;
        }
        if (savedInstanceState != null) {
            rid = savedInstanceState.getString("rid");
        }
        setXTContentView(R.layout.activity_convenience_ad_detail);
        initView();
        requestRefreshData(rid);
    }

    private void initView() {
        getXTActionBar().setTitleText("活动详情");
        mShopName = (TextView) findViewById(R.id.name_text);
        mMsgTime = (TextView) findViewById(R.id.msg_time);
        mComment = (TextView) findViewById(R.id.comments);
        mWebView = (NoScrollWebView) findViewById(R.id.web_view);
        mWebView.setWebViewClient(new ErrorWebViewClient());
        mShare = (ImageView) findViewById(R.id.share);
        mJump = (TextView) findViewById(R.id.jump_shop);
        mJump.setOnClickListener(view -> {
            // If the check returns true, the shop screen is not opened.
            if (ValidateUtil.validateUtil(this)) return;
            if (!TextUtils.isEmpty(mAmbitusid)) {
                Intent intent = new Intent(this, ConvenienceDetailActivity.class);
                intent.putExtra("rid", mAmbitusid);
                startActivity(intent);
            }
        });
    }

    private void requestRefreshData(final String rid) {
        onShowLoadingView();
        performRequest(mDataModel.attemptConvenienceAdDetail(this, rid, new GSonRequest.Callback<ConvenienceAdResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The retry action calls this method again with the same id.
                onShowErrorView(error, () -> requestRefreshData(rid));
            }

            @Override
            public void onResponse(ConvenienceAdResponse response) {
                if (response != null) {
                    mAmbitusid = response.getAmbitusid();
                    mShopName.setText(response.getTitle());
                    // An empty creation time is set as it is; any other value is passed through
                    // StringUtils.getNewDate first.
                    if (TextUtils.isEmpty(response.getCreatetime())) {
                        mMsgTime.setText(response.getCreatetime());
                    } else {
                        mMsgTime.setText(StringUtils.getNewDate(response.getCreatetime()));
                    }
                    mComment.setText(response.getViews());
                    if (!TextUtils.isEmpty(response.getContenthtml())) {
                        // contenthtml is a relative path appended to the web base address. With no
                        // path, the web view is left unloaded.
                        mWebView.loadUrl(API.API_BASE_WEB_ADDRESS.concat(response.getContenthtml()));
                    }
                    mShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareEntity entity = new ShareEntity();
                            // The share uses this promotion's id, its title as the content, and a
                            // fixed heading.
                            entity.setId(rid);
                            entity.setContent(response.getTitle());
                            entity.setTitle("促销商家");
                            ShareUtil.openShare(ConvenienceAdDetailActivity.this, entity, ShareUtil.AMBITUSACTIVITY_TYPE);
                        }
                    });
                }
                // Runs whether or not the response is null, so the loading view is always closed
                // after a successful call.
                onLoadingComplete();
            }
        }));

    }

}
