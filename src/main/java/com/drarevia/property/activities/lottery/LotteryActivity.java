/*
 * Shows a web-based points lottery page in a WebView and connects that page's JavaScript messages
 * to native dialogs, sharing, and the locally cached point totals. onCreate first copies the saved
 * user, token, community and community list back into the application singleton, then builds the
 * view and loads the lottery URL built from the current community and user ids.
 * onSaveInstanceState writes the same four values out again. The nested bridge client registers
 * two handlers: one shows a result dialog that can lead to sendShare, and the other adjusts the
 * current user's point counts.
 */
package com.drarevia.property.activities.lottery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.mine.LotteryListActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.WVJBWebViewClient;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.common.UserToken;
import com.drarevia.property.entities.CommunityResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.CircleShareRequestEntity;
import com.drarevia.property.models.circle.CircleModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryActivity extends Activity implements Drillable,View.OnClickListener{
    /**
     * Bundle keys shared by onCreate and onSaveInstanceState; each one must be used with the same
     * Parcelable type on both sides, or the casts during restore fail.
     */
    public static final String CURRENT_USER_INFO = "extra:current_user";
    public static final String USER_TOKEN = "extra:user_token";
    public static final String CURRENT_COMMUNITY = "extra:current_community";
    public static final String COMMUNITY_LIST = "extra:community_list";

    /**
     * Only assigned in onSaveInstanceState; the other methods call the application's getInstance
     * directly.
     */
    private DrareViaApplication mApplication = null;

    private final static String TAG = "LotteryActivity";

    private ImageView lotteryBackBtn;
    private ImageView lotteryHistoryBtn;
    private WebView mWebView;
    private MyWebViewClient mWebViewClient;
    private RelativeLayout mTopBarLayout;
    private SystemBarTintManager systemBarTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A translucent status bar lets the content draw under it, so initView later pads the top
        // bar by the status bar height to keep its buttons visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The application singleton is restored before initView runs, because loadUrl reads the
        // current community and user from it to build the page URL.
        if (savedInstanceState != null && savedInstanceState.getParcelable(CURRENT_USER_INFO) != null) {
            DrareViaApplication.getInstance().setUserInfo((UserInfoEntity) savedInstanceState.getParcelable(CURRENT_USER_INFO));
        }
        if (savedInstanceState != null && savedInstanceState.getParcelable(USER_TOKEN) != null) {
            DrareViaApplication.getInstance().setUserToken((UserToken) savedInstanceState.getParcelable(USER_TOKEN));
        }
        if (savedInstanceState != null && savedInstanceState.getParcelable(CURRENT_COMMUNITY) != null) {
            DrareViaApplication.getInstance().setCurrentCommunity(((CommunityToken) savedInstanceState.getParcelable(CURRENT_COMMUNITY)));
        }
        if (savedInstanceState != null && savedInstanceState.getParcelable(COMMUNITY_LIST) != null) {
            DrareViaApplication.getInstance().setCommunityList((CommunityResponseEntity) savedInstanceState.getParcelable(COMMUNITY_LIST));

        }

        // Created here because initView reads its status bar height config for the top bar
        // padding.
        systemBarTintManager = new SystemBarTintManager(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_web_view);
        initView();
    }

    private void initView()
    {
        lotteryBackBtn = (ImageView) findViewById(R.id.lottery_back_btn);
        lotteryHistoryBtn = (ImageView) findViewById(R.id.lottery_history_btn);

        mWebView = (WebView)findViewById(R.id.content_web);

        mTopBarLayout = (RelativeLayout)findViewById(R.id.top_bar);

        // Applies the same KitKat check as onCreate, so padding is added only when the status bar
        // was made translucent.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            mTopBarLayout.setPadding(0, systemBarTintManager.getConfig().getStatusBarHeight(), 0, 0);
        }
        lotteryBackBtn.setOnClickListener(this);
        lotteryHistoryBtn.setOnClickListener(this);
        // The bridge client must be installed before loadUrl, so the page's handler calls are
        // caught from the first load.
        initWebView();
        loadUrl();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mApplication = DrareViaApplication.getInstance();
        outState.putParcelable(CURRENT_USER_INFO, mApplication.getCurrentUser());
        outState.putParcelable(USER_TOKEN, mApplication.getUserToken());
        outState.putParcelable(CURRENT_COMMUNITY, mApplication.getCurrentCommunity());
        outState.putParcelable(COMMUNITY_LIST, mApplication.getCommunityList());
    }

    /**
     * JavaScript must be on for the lottery page and for the bridge handlers registered in
     * MyWebViewClient to receive messages.
     */
    private void initWebView() {
        //启用js
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebViewClient = new MyWebViewClient(mWebView);
        mWebViewClient.enableLogging();
        mWebView.setWebViewClient(mWebViewClient);
    }

    private void loadUrl() {
        CommunityToken community = DrareViaApplication.getInstance().getCurrentCommunity();
        UserInfoEntity userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();

        // The ids are appended as query parameters, for example community "c1" and user "u9" give
        // the lottery URL followed by "?communityid=c1&userid=u9"; they are not URL-encoded.
        String url = String.format(API.INTEGRAL_LOTTERY_URL + "?communityid=%s&userid=%s", community.getCommunityId(), userInfoEntity.getUid());
        mWebView.loadUrl(url);
    }

    /**
     * The returned intent has no component set, so on its own it names no target; it only carries
     * the "rid" and "source" extras.
     */
    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid",rid);
        intent.putExtra("source",source);

        return intent;
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.lottery_back_btn:
                this.finish();
                break;
            case R.id.lottery_history_btn:
                Intent intent = new Intent(this,LotteryListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts a share of a lottery record to the neighbourhood circle; shareid is the "recordid"
     * from the page, and the type is fixed to "lottery". The request runs on the application's
     * shared request queue, and the result is shown only as a long toast.
     */
    private void sendShare(String content,String shareid){
        CircleShareRequestEntity shareEntity = new CircleShareRequestEntity();
        shareEntity.setContent(content);
        shareEntity.setShareid(shareid);
        shareEntity.setType("lottery");
        CircleModel circleModel = new CircleModel();
        GSonRequest<BaseResponseWrapper.EmptyEntity> request = circleModel.circleInShareApi(this, shareEntity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LotteryActivity.this,"分享失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity entity){
                Toast.makeText(LotteryActivity.this,"分享成功",Toast.LENGTH_LONG).show();
            }
        });
        DrareViaApplication.getInstance().getRequestQueue().add(request);
    }

    class MyWebViewClient extends WVJBWebViewClient{

        public MyWebViewClient(WebView webView) {
            // The default handler passed to the superclass ignores its data and never calls
            // jsCallback; only the named handlers below act.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                }
            });
            this.enableLogging();

            // Handles the page's result message: the data is read as a JSON string, and a parse
            // failure drops the message without showing a dialog.
            this.registerHandler("jsToMobileAlertCallBack", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    JSONObject jsonObject = null;
                    String message = null;
                    String shareid = null;
                    try {
                        jsonObject = new JSONObject(String.valueOf(data));
                        // "recordid" is read only when "value" is present and recordid is not JSON
                        // null; without "value", both message and shareid stay null.
                        if( jsonObject.has("value") ){
                            message = jsonObject.getString("value");

                            if( !jsonObject.isNull("recordid")){
                                shareid = jsonObject.getString("recordid");
                            }
                        }
                    } catch (JSONException e) {
                        return;
                    }

                    SweetAlertDialog dialog = new SweetAlertDialog(LotteryActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("提示").setContentText(message);

                    // Sharing is offered only for a real record id. For example,
                    // {"value":"Won","recordid":"12"} gives a dialog with share and confirm
                    // buttons, while "recordid":"0" or a missing id gives a plain success dialog.
                    if( shareid != null && !shareid.equals("0") ){
                        // shareid is reassigned above, so a final copy is needed for the anonymous
                        // listeners to capture it.
                        final String sid = shareid;
                        dialog.setConfirmText("分享").setContentText(message+",是否分享到邻里圈？")
                                .setCancelText("确定").setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The share button opens a second dialog where the user
                                        // types the post text; only its neutral button sends the
                                        // share, and cancel drops it.
                                        final EditText editText = new EditText(LotteryActivity.this);
                                        AlertDialog.Builder inputDialog =
                                                new AlertDialog.Builder(LotteryActivity.this);
                                        inputDialog.setTitle("说点什么..").setIcon(android.R.drawable.ic_dialog_info)
                                                .setView(editText).setNeutralButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        sendShare(editText.getText().toString(), sid);
                                                    }
                                                }).setNegativeButton("取消", null).show();
                                        // The first dialog is closed right away, so only the input
                                        // dialog stays on screen.
                                        sweetAlertDialog.cancel();
                                    }
                                }
                        );
                    }

                    dialog.show();
                }
            });

            // Applies point changes reported by the page to the cached user. A missing key leaves
            // its count at 0, and a non-numeric value makes getInt throw, which drops the whole
            // message.
            this.registerHandler("jsToMobileIntegralCallBack", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    JSONObject jsonObject = null;
                    int usenum  =0;
                    int addnum  =0;
                    try {
                        jsonObject = new JSONObject(String.valueOf(data));
                        if(jsonObject.has("usenum")){
                            usenum  = jsonObject.getInt("usenum");
                        }

                        if(jsonObject.has("addnum")){
                            addnum = jsonObject.getInt("addnum");
                        }

                    } catch (JSONException e) {
                        return;
                    }

                    UserInfoEntity userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
                    // Point counts are stored on the user entity as strings, so they are parsed
                    // here and written back as strings below.
                    int numberTemp = Integer.parseInt(userInfoEntity.getIntegralnum());
                    int totalNumTemp = Integer.parseInt(userInfoEntity.getIntegraltotal());


                    // Only positive amounts count. For example, integralnum "100", integraltotal
                    // "500", usenum 20 and addnum 5 give 85 and 505; a spend never lowers the
                    // total.
                    if( usenum > 0 )
                    {
                        numberTemp = numberTemp - usenum;
                    }

                    if(addnum > 0){
                        numberTemp = numberTemp + addnum;
                        totalNumTemp = totalNumTemp + addnum;
                    }

                    userInfoEntity.setIntegralnum(String.valueOf(numberTemp));
                    userInfoEntity.setIntegraltotal(String.valueOf(totalNumTemp));

                    // Stores the updated entity in the application singleton so other screens read
                    // the new counts.
                    DrareViaApplication.getInstance().setUserInfo(userInfoEntity);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }
}
