/*
 * Shows a notice image before the online parking selection and decides whether the user may go on.
 * On creation it loads config from the server. The response supplies the image path, shown in a
 * WebView, and a canselect flag that chooses between the enter layout and the alternative layout.
 * It also supplies three values that the enter button passes to ChoseParkingLotActivity before
 * this screen finishes.
 */
package com.drarevia.property.activities.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.GetConfigEntity;
import com.drarevia.property.models.home.HomeModel;
import com.drarevia.property.network.GSonRequest;

public class ChooseParkingReadActivity extends XTActionBarActivity implements Drillable {

    private WebView readImg;        // 图片
    private Button enterBtn;        // 按钮
    private LinearLayout layoutYes;
    private LinearLayout layoutNo;
    /**
     * Set when the enter button is pressed and checked by goBack.
     */
    private boolean isRead;

    private HomeModel mDataModel = new HomeModel();
    /**
     * These three come from the config response and stay null until it arrives, so they are passed
     * as null if the button is used earlier.
     */
    private String needupload;
    private String showCollection;
    private String showrest;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_choose_parking_read);

        initActionBar();
        initView();
        initEvent();
        obtainConfig();
    }

    @Override
    public String setTag() {
        // Returning null means this screen supplies no tag to the base activity.
        return null;
    }

    @Override
    public Intent makeDrillIntent(String rid, String code) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", code);
        return intent;
    }

    
    
    private void initActionBar() {
        getXTActionBar().setTitleText("在线选");
    }

    private void obtainConfig() {
        // The loading view is cleared in both callbacks, so it never stays up after the request
        // ends.
        onShowLoadingView();
        performRequest(mDataModel.obtainConfigFromServer(this, new GSonRequest.Callback<GetConfigEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(GetConfigEntity response) {
                onLoadingComplete();
                // A null body only hides the loading view, so the image and both layouts keep
                // their layout defaults.
                if(response == null) {
                    return;
                }
                displayImgToWeb(response.getNoticeurl());
                // 根据canselect参数，决定是否显示进入界面
                layoutYes.setVisibility("1".equals(response.getCanselect()) ? View.VISIBLE : View.GONE);
                // Any canselect value other than "1", including null, shows layoutNo and hides
                // layoutYes, so exactly one of the two is visible.
                layoutNo.setVisibility("1".equals(response.getCanselect()) ? View.GONE : View.VISIBLE);
                
                needupload = response.getNeedupload();
                showrest = response.getShowrest();
                showCollection = response.getShowCollection();
            }
        }));
    }

    private void displayImgToWeb(String imgUrl) {
        // The path is joined to the CDN host with a slash, so "a.png" becomes the host followed by
        // "/a.png". The image is set to full width and automatic height, so it fills the WebView
        // width without stretching.
        String url = API.API_CDN_HOST_ADDRESS + "/" + imgUrl;
        String htmlContent = "<img src='" + url + "' width='100%' height='auto'/>";
        // Passing the CDN host as the base URL gives the page an origin other than about:blank for
        // loading the image.
        readImg.loadDataWithBaseURL(API.API_CDN_HOST_ADDRESS, htmlContent, "text/html", "utf-8", null);
    }

    private void goBack() {
        // Leaving is allowed only after the enter button has set isRead; otherwise a toast asks
        // the user to read and agree first.
        if (isRead) {
            finish();
        } else {
            showToast("请先阅读并同意", Toast.LENGTH_SHORT);
        }
    }

    private void initView() {
        readImg = (WebView) findViewById(R.id.web_img);
        enterBtn = (Button) findViewById(R.id.btn_enter);
        layoutYes = (LinearLayout) findViewById(R.id.layout_yes);
        layoutNo = (LinearLayout) findViewById(R.id.layout_no);
    }

    private void initEvent() {
        enterBtn.setOnClickListener(v -> {
            // The next screen receives the config values as they stand at the moment of the tap.
            startActivity(ChoseParkingLotActivity.getCallingIntent(ChooseParkingReadActivity.this, needupload,showrest,showCollection));
            finish();
            
            isRead = true;
        });
    }
}
