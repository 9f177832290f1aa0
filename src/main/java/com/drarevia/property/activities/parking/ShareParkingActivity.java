/*
 * Shows a web page in a WebView and lets that page ask the app for a photo through a JavaScript
 * bridge. The page URL comes from the launching intent, or a default when none is given, with the
 * current user id and community id appended as query parameters. A bridge call named "upload"
 * opens a camera/gallery chooser dialog. The chosen image is uploaded through UploadFileHelper,
 * and the resulting object key is sent back to the page through the callback saved from that call.
 * The page can also call "back" to close the activity or "refresh" to reload, after which the back
 * key closes the screen instead of walking page history.
 */
package com.drarevia.property.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.VolleyError;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.api.API;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.WVJBWebViewClient;
import com.drarevia.property.base.XTBaseActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 车位分享和分享列表
 */

public class ShareParkingActivity extends XTBaseActivity implements Drillable, View.OnClickListener {
    /**
     * Intent extra keys. EXTRA_DRILL is only written, by makeDrillIntent, and not read in this
     * class.
     */
    private static final String EXTRA_TITLE = "shareparking.title";
    private static final String EXTRA_URL = "shareparking.url";
    private static final String EXTRA_DRILL = "shareparking.drill";
    /**
     * Request codes that let onActivityResult tell a camera capture apart from a gallery pick.
     */
    private static final int REQ_CODE_TAKE_PHOTO = 1;
    private static final int REQ_CODE_PICK_PHOTO = 2;
    private static final String TAG = ShareParkingActivity.class.getSimpleName();

    private DialogPlus mDialog;
    private WebView webView;
    private WVJBWebViewClient.WVJBHandler wvjbHandler;
    /**
     * Set by the "upload" handler before the chooser is shown. Each new upload call overwrites it,
     * so the result goes to the latest request.
     */
    private WVJBWebViewClient.WVJBResponseCallback wvjbResponseCallback;
    /**
     * Output URI handed to the camera app. tmpFilePath points at the same file and is what gets
     * uploaded.
     */
    private Uri tmpFileUri;
    private Uri lastTmpFileUri;
    private String tmpFilePath;
    private MyWebViewClient myWebViewClient;
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mFilePathCallback;

    private WVJBWebViewClient.WVJBHandler sucHandler;
    private WVJBWebViewClient.WVJBHandler webBackHandler;
    final AtomicInteger count = new AtomicInteger(0);
    /**
     * True while a chooser may be opened. It is cleared when the dialog is shown and set again on
     * dialog dismiss and on every activity result.
     */
    private Boolean isCheck = true;
    /**
     * True means the back key navigates WebView history. A "refresh" call from the page sets it to
     * false, so back then closes the activity.
     */
    private boolean backType = true;
    private String Url;
    private String Userid;
    private String CommunityId;
    /**
     * On success, the object key is forwarded to the page. On failure, only the progress dialog is
     * removed, so the page receives no response for that request.
     */
    SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(String objectKey) {
            sendUploadResult(objectKey);
        }

        @Override
        public void onFailure(String objectKey, OSSException ossException) {
            removeProgressDialog();
        }

        @Override
        public void onProgress(String objectKey, int byteCount, int totalSize) {

        }
    };

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * A null url is allowed; initWeb then falls back to API.SHARE_PARKING_URL.
     */
    public static Intent makeIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, ShareParkingActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_web_view);
        initActionBar();
        // initWeb must run after the content view is set, because it looks up content_web from
        // that layout.
        initWeb();
    }

    private void initWeb() {
        webView = findViewById(R.id.content_web);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Page loads skip the HTTP cache, while app cache and DOM storage stay enabled for the
        // page's own storage.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        webView.getSettings().setAppCachePath(getCacheDir().getPath());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);//不显示垂直滚动条
        webView.setHorizontalScrollBarEnabled(false);//不显示水平滚动条
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode only exists from Lollipop on. Here it lets an https page load http
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wvjbHandler = new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                try {
                    wvjbResponseCallback = callback;
                    // Posting to the WebView runs the dialog code on the UI thread. Because of
                    // isCheck, repeated upload calls while a chooser is pending only replace the
                    // saved callback.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isCheck) {
                                isCheck = false;
                                showTakePhotoDialog();
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }

        };
        webBackHandler = new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                finish();
            }
        };
        sucHandler = new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // The flag is cleared before the reload, so every later back press finishes the
                // activity.
                backType = false;
                webView.reload();
            }
        };
        // The handlers above must already exist, because the MyWebViewClient constructor registers
        // them.
        myWebViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(myWebViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        Url = getIntent().getStringExtra(EXTRA_URL);
        Userid = DrareViaApplication.getInstance().getCurrentUser().getUid();
        CommunityId = DrareViaApplication.getInstance().getCurrentCommunity().getCommunityId();
        if(Url == null){
            Url = API.SHARE_PARKING_URL;
        }
        String loadUrl = this.Url + "?userId=" + Userid + "&CommunityId=" + CommunityId;
        webView.loadUrl(loadUrl);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is only intercepted when the WebView has history. Otherwise the base class
        // handles it as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (backType) {
                webView.goBack();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Intent makeDrillIntent(String html, String source) {
        // No target component is set on this intent. It carries the html as the URL extra and
        // marks the launch as a drill.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, html);
        intent.putExtra(EXTRA_DRILL, true);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Binds the page's bridge names to handlers: "upload" opens the chooser, "back" finishes the
     * activity, and "refresh" reloads the page.
     */
    public class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView);
            this.enableLogging();
            this.registerHandler("upload", wvjbHandler);
            this.registerHandler("back", webBackHandler);//返回
            this.registerHandler("refresh", sucHandler);
        }


    }

    /**
     * The dialog is built once and then reused. Its dismiss listener re-enables the chooser for
     * later upload calls, and its three buttons are routed to onClick.
     */
    private void showTakePhotoDialog() {
        if (mDialog == null) {
            View v = getLayoutInflater().inflate(R.layout.layout_take_pic_dialog, null);
            mDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(v))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            isCheck = true;
                        }
                    })
                    .setCancelable(true)
                    .create();
            mDialog.getHolderView().findViewById(R.id.from_camera).setOnClickListener(this);
            mDialog.getHolderView().findViewById(R.id.from_images).setOnClickListener(this);
            mDialog.getHolderView().findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_camera: {
                takePhotoFromCamera();
                break;
            }
            case R.id.from_cancel: {
                // Dismissing the dialog also triggers the dismiss listener, which resets isCheck.
                mDialog.dismiss();
                break;
            }
            case R.id.from_images: {
                takePhotoFromPick();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // isCheck is reset for every request code and result, including cancelled ones.
        isCheck = true;
        switch (requestCode) {
            case REQ_CODE_TAKE_PHOTO: {
                // A camera result carries no image data. The photo is in the file prepared in
                // takePhotoFromCamera, so that file's URI must still be set.
                if (resultCode == RESULT_OK && tmpFileUri != null) {
                    // The progress dialog stays up until the upload callback removes it, either in
                    // sendUploadResult or on failure.
                    showProgressDialog("正在处理", false);
                    processTakePhoto();
                    setResult(RESULT_OK);
                }
                break;
            }
            case REQ_CODE_PICK_PHOTO: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        showProgressDialog("正在处理", false);
                        // Only a result with data is processed. A cancelled pick leaves the page
                        // waiting, but it lets the chooser open again.
                        processPickPhoto(data);
                        setResult(RESULT_OK);
                    }
                }
                break;
            }
        }
    }

    private void processTakePhoto() {
        if (tmpFileUri == null) {
            return;
        }
        UploadFileHelper.upload(6, tmpFilePath, mSaveCallback);

    }

    private void processPickPhoto(Intent data) {
        // The gallery URI is turned into a file path through the MediaStore DATA column, because
        // the uploader takes a path.
        String picPath = getRealPathFromURI(data.getData());
        UploadFileHelper.upload(6, picPath, mSaveCallback);
    }

    private void takePhotoFromCamera() {
        // The dialog is dismissed first, which also resets isCheck before the camera opens.
        mDialog.dismiss();
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_TMP);
        try {
            File tmpFile = CommonUtils.getAppTmpFile(fileName);
            // If no temp file could be created, a toast is shown and the camera is not launched.
            // tmpFileUri then keeps any earlier value.
            if (tmpFile == null) {
                Toast.makeText(this, "文件创建失败", Toast.LENGTH_SHORT).show();
                return;
            }
            tmpFilePath = tmpFile.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tmpFileUri = FileProvider.getUriForFile(this, "com.drarevia.property.fileprovider", tmpFile);
            } else {
                tmpFileUri = Uri.fromFile(tmpFile);
            }
            i.putExtra(MediaStore.EXTRA_OUTPUT, tmpFileUri);
            startActivityForResult(i, REQ_CODE_TAKE_PHOTO);
        } catch (Exception e) {
            // Any exception while creating the file or starting the camera is logged and reported
            // as a missing-sdcard toast.
            Log.e("takePhoto", e.getMessage(), e);
            Toast.makeText(this, "未检测到sdcard，请先插入sdcard", Toast.LENGTH_SHORT).show();
        }
    }

    private void takePhotoFromPick() {
        mDialog.dismiss();
        // Picks from external image media. Its result is handled under REQ_CODE_PICK_PHOTO.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        startActivityForResult(i, REQ_CODE_PICK_PHOTO);
    }

    private void sendUploadResult(final String imgUrl) {
        // The response has the form {"code":0,"url":objectKey}. For example, key "a/b.jpg" gives
        // {"code":0,"url":"a/b.jpg"}.
        final Map<String, Object> map = new HashMap<>();
        map.put("code", 0);
        map.put("url", imgUrl);
        // The upload callback may not run on the UI thread. Posting to the WebView makes the
        // bridge reply and the dialog removal happen on the UI thread.
        webView.post(new Runnable() {

            @Override
            public void run() {
                wvjbResponseCallback.callback(new JSONObject(map));
                removeProgressDialog();
            }
        });


    }

    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries only the DATA column of the given content URI.
        Cursor cursor = this.getContentResolver().query(contentUri, proj, null, null, null);
        String res = null;
        try {
            // Returns null when the cursor has no rows or the DATA column is absent. The cursor is
            // closed in finally on every path.
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0) {
                    res = cursor.getString(column_index);
                }
            }
        } finally {
            cursor.close();
        }
        return res;
    }

    private void initActionBar() {
    }

    /**
     * The base-class network-state, error, empty and loading hooks do nothing in this activity.
     */
    @Override
    protected void onNetStateChanged(boolean isNetworkConnected) {

    }

    @Override
    protected void onShowErrorView(VolleyError error, OnReloadListener listener) {

    }

    @Override
    protected void onShowEmptyView(OnReloadListener reloadListener) {

    }

    @Override
    protected void onShowLoadingView() {

    }

    @Override
    public void onLoadingComplete() {

    }
}
