/*
 * Shows a banner's detail page in a WebView. onCreate reads the banner id from the "bannerRid"
 * extra, then initView fetches the matching notice detail from the server. On success, the
 * response's ncontent is appended to the web base address and loaded, and its ndetail becomes the
 * title. A failure shows the error message and the empty layout.
 */
package com.drarevia.property.activities.lieidle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.ErrorWebViewClient;
import com.drarevia.property.api.API;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.CommunityNoticeDetailEntity;
import com.drarevia.property.entities.request.CommunityNoticeDetailRequestEntity;
import com.drarevia.property.models.community.CommunityNoticePageDataModel;
import com.drarevia.property.network.GSonRequest;

public class LieidleBannerWebViewActivity extends XTActionBarActivity {

    private static final String TAG = LieidleBannerWebViewActivity.class.getSimpleName();
    private WebView mRentalBannerWv;
    private String rid;
    private String source;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_rental_web_view);
        // Used as the key of the notice-detail request; it is read before initView, which sends
        // that request.
        rid = getIntent().getExtras().getString("bannerRid");
        initView();
        initActionBar();
        // Clears the cache, enables JavaScript and sets ErrorWebViewClient to handle page loads;
        // these settings run after initView has started the detail request.
        mRentalBannerWv.clearCache(true);
        mRentalBannerWv.getSettings().setJavaScriptEnabled(true);
        mRentalBannerWv.setWebViewClient(new ErrorWebViewClient());
    }

    @Override public String setTag() {
        return TAG;
    }

    private void initView() {
        mRentalBannerWv = (WebView) findViewById(R.id.rental_banner_wv);
        obtainCommunityNoticeDetailFromServer();
    }

    private void initActionBar() {
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 服务器获取公告详情
     */
    public void obtainCommunityNoticeDetailFromServer() {

        onShowLoadingView();
        CommunityNoticeDetailRequestEntity params = new CommunityNoticeDetailRequestEntity(rid);

        CommunityNoticePageDataModel model = new CommunityNoticePageDataModel();
        performRequest(model.obtainCommunityNoticeDetailFromServer(LieidleBannerWebViewActivity.this, params,
                new GSonRequest.Callback<CommunityNoticeDetailEntity>() {
                    @Override public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                        // Shows the layout's empty view over the page; this path offers no retry.
                        findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
                    }

                    @Override public void onResponse(CommunityNoticeDetailEntity response) {
                        if (response != null) {
                            onLoadingComplete();
                            // ncontent is treated as a path under API_BASE_WEB_ADDRESS, not as a
                            // full URL.
                            mRentalBannerWv.loadUrl(
                                    API.API_BASE_WEB_ADDRESS.concat(response.getNcontent()));
                            // Falls back to the title 详情 when ndetail is null or empty.
                            getXTActionBar().setTitleText(!TextUtils.isEmpty(response.getNdetail())
                                            ? response.getNdetail() : "详情");
                        } else {
                            // A null response shows the empty view; its reload callback has an
                            // empty body, so reloading sends no new request.
                            onShowEmptyView(new OnReloadListener() {
                                @Override public void onReload() {
                                }
                            });
                        }
                    }
                }));
    }
}
