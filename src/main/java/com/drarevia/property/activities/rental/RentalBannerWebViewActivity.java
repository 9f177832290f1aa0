/*
 * Shows a banner's content page in a WebView. onCreate reads the banner id from the intent and
 * starts a notice-detail request for that id. On success, the WebView loads the base web address
 * joined with the returned content, and the returned detail becomes the title. On failure, the
 * error message and an empty layout are shown.
 */
package com.drarevia.property.activities.rental;

import android.os.Bundle;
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

public class RentalBannerWebViewActivity extends XTActionBarActivity {
    private static final String TAG =RentalBannerWebViewActivity.class.getSimpleName();
    private WebView mRentalBannerWv;

    private String rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_rental_web_view);
        // Read before initView, which starts the request using this id. The extras bundle must be
        // present, or getString is called on null and throws.
        rid = getIntent().getExtras().getString("bannerRid");
        initView();
        initActionBar();
        // These WebView settings are applied in onCreate, while the URL itself is loaded only
        // later in the response callback.
        mRentalBannerWv.clearCache(true);
        mRentalBannerWv.getSettings().setJavaScriptEnabled(true);
        mRentalBannerWv.setWebViewClient(new ErrorWebViewClient());
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initView() {

        mRentalBannerWv = (WebView) findViewById(R.id.rental_banner_wv);
        obtainCommunityNoticeDetailFromServer();
    }

    private void initActionBar() {
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentalBannerWebViewActivity.this.finish();
            }
        });
    }

    public void obtainCommunityNoticeDetailFromServer() {
        onShowLoadingView();
        // A new model and request entity are built on every call, keyed by the banner id.
        CommunityNoticeDetailRequestEntity params = new CommunityNoticeDetailRequestEntity(rid);
        CommunityNoticePageDataModel model = new CommunityNoticePageDataModel();

        GSonRequest<CommunityNoticeDetailEntity> request = model.obtainCommunityNoticeDetailFromServer(this,params,new GSonRequest.Callback<CommunityNoticeDetailEntity>(){

			@Override
			public void onErrorResponse(VolleyError error) {
				onLoadingComplete();
				showErrorMsg(error);
				// After the error message is shown, the layout's empty area is made visible in
				// place of the page.
				findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
			}

			@Override
			public void onResponse(
					CommunityNoticeDetailEntity communityNoticeDetailEntity) {
				// The loading view is closed only for a non-null response; a null response shows
				// the empty view instead.
				if (communityNoticeDetailEntity != null) {
					onLoadingComplete();
					// The URL is the base web address followed by the returned content, so that
					// content is a path under the base address.
					mRentalBannerWv.loadUrl(API.API_BASE_WEB_ADDRESS.concat(communityNoticeDetailEntity.getNcontent()));
					getXTActionBar().setTitleText(communityNoticeDetailEntity.getNdetail());
				}else{
					onShowEmptyView(new OnReloadListener() {
						@Override
						public void onReload() {
						
						}
					});
				}
			}});
    	performRequest(request);
    }
}
