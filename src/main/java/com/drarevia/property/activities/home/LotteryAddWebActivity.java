/*
 * Shows a web sign-up page in a WebView and links it to native photo capture and upload. The page
 * calls the bridge handler "upload"; that stores the reply callback and opens a camera-or-gallery
 * dialog. The chosen image comes back through onActivityResult and goes to
 * UploadFileHelper.upload, and the returned key is sent back to the page as JSON through the
 * stored callback. The "success" handler switches back navigation from stepping through web
 * history to closing the screen, and "webBack" closes it at once. The isCheck flag keeps a second
 * dialog from opening while one photo flow is still running.
 */
package com.drarevia.property.activities.home;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.WVJBWebViewClient;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.network.UploadFileHelper;
import com.drarevia.property.utils.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class LotteryAddWebActivity extends XTActionBarActivity implements Drillable, View.OnClickListener {
    private static final String TAG = LotteryAddWebActivity.class.getSimpleName();

    private static final String EXTRA_TITLE = "lotteryadd.title";
    private static final String EXTRA_DRILL = "lotteryadd.drill";
    private static final String EXTRA_URL = "lotteryadd.url";
    private static final int REQ_CODE_TAKE_PHOTO = 1;
    private static final int REQ_CODE_PICK_PHOTO = 2;
    private WebView webView;
    private WVJBWebViewClient.WVJBHandler wvjbHandler, webBackHandler, sucHandler;
    private WVJBWebViewClient.WVJBResponseCallback wvjbResponseCallback;
    private MyWebViewClient myWebViewClient;
    final AtomicInteger count = new AtomicInteger(0);
    /**
     * True while no photo dialog or picker flow is running; set false when the dialog is shown,
     * and set back to true on dismiss and on every activity result.
     */
    private Boolean isCheck = true;
    /**
     * File Uri the camera app writes its picture to; processTakePhoto reads its path after the
     * result arrives.
     */
    private Uri tmpFileUri;
    private DialogPlus mDialog;
    private Uri lastTmpFileUri;
    private String Userid, Url;
    /**
     * True means back steps through web history first; the page's "success" call sets it false so
     * back then closes the activity.
     */
    private boolean backType = true;
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mFilePathCallback;

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * The URL extra must be set, because initWeb appends the userId query to it.
     */
    public static Intent makeIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, LotteryAddWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_web_view);
        initActionBar();
        initWeb();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("在线报名");
        getXTActionBar().getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before success, back goes to the previous web page and finishes only when there
                // is no history; after success it always finishes.
                if (backType) {
                    if (webView.canGoBack()) {
                        webView.goBack();// 返回上一页面
                    } else {
                        finish();
                    }
                }else {
                    finish();
                }

            }
        });
    }

    private void initWeb() {
        webView = findViewById(R.id.content_web);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        mWebSettings.setJavaScriptEnabled(true);// 设置WebView属性，能够执行JavaScript脚本
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        mWebSettings.setAppCachePath(getCacheDir().getPath());
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //开启DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        // Mixed content mode only exists from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wvjbHandler = new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object o, WVJBWebViewClient.WVJBResponseCallback wvjbResponseCallback) {
                try {
                    // Kept so sendUploadResult can answer this request once the upload ends; a
                    // later upload request replaces it.
                    LotteryAddWebActivity.this.wvjbResponseCallback = wvjbResponseCallback;
                    // Posted to the WebView so the dialog is shown on the UI thread.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Blocks a second dialog while one is open or a picker is running; the
                            // newer callback is still the one answered.
                            if (isCheck){
                                isCheck = false;
                                showTakePhotoDialog();
                            }
                        }
                    });

                } catch (Exception ignored) {
                }
            }
        };

        webBackHandler = new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object o, WVJBWebViewClient.WVJBResponseCallback wvjbResponseCallback) {
                finish();
            }
        };

        sucHandler = new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object o, WVJBWebViewClient.WVJBResponseCallback wvjbResponseCallback) {
                // From now on the back button and back key close the activity.
                backType = false;
            }
        };

        // The constructor registers wvjbHandler, webBackHandler and sucHandler, so all three must
        // be assigned before this line.
        myWebViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(myWebViewClient);

        webView.setWebChromeClient(new WebChromeClient());
        Url = getIntent().getStringExtra(EXTRA_URL);
        Userid = DrareViaApplication.getInstance().getCurrentUser().getUid();
        // The user id is added as the only query; for example "/form" with uid "42" loads
        // "/form?userId=42".
        webView.loadUrl(Url + "?userId=" + Userid);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history present, back either goes back (before success) or finishes (after it),
        // and the key is not passed on; with no history, the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                if (backType) {
                    webView.goBack();// 返回上一页面
                } else {
                    finish();
                }
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The intent has no target component, so the caller must set one; it carries the URL, the
     * source and the drill flag with an empty title.
     */
    @Override
    public Intent makeDrillIntent(String url, String source) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("source", source);
        intent.putExtra(EXTRA_DRILL, true);
        return intent;
    }

    private void showTakePhotoDialog() {
        // The dialog is built once and reused; its dismiss listener re-enables the upload handler.
        if (mDialog == null) {
            View headerDialog = getLayoutInflater().inflate(R.layout.layout_take_pic_dialog, null);
            mDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(headerDialog))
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
        // The camera and gallery options dismiss the dialog before starting their activity.
        switch (v.getId()) {
            case R.id.from_camera:
                takePhotoFromCamera();
                break;
            case R.id.from_images:
                takePhotoFromPick();
                break;
            case R.id.from_cancel:
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Reset on every result, including cancel, so the page can ask again.
        isCheck = true;
        switch (requestCode) {
            case REQ_CODE_TAKE_PHOTO:
                // The camera writes to tmpFileUri, so no result intent is needed here; the gallery
                // path below needs intent data.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    showProgressDialog("正在处理", false);
                    processTakePhoto();
                }
                break;
            case REQ_CODE_PICK_PHOTO:
                if (resultCode == RESULT_OK && intent != null) {
                    setResult(RESULT_OK);
                    showProgressDialog("正在处理", false);
                    processPickPhoto(intent);
                }
                break;
            default:
                break;
        }
    }

    private void processTakePhoto() {
        // Without a target file the progress dialog is removed and the page gets no reply.
        if (tmpFileUri == null) {
            removeProgressDialog();
            return;
        }
        final String path = tmpFileUri.getPath();
        // Camera and gallery uploads share mSaveCallback, which reports back to the page.
        UploadFileHelper.upload(6, path, mSaveCallback);
    }

    private void processPickPhoto(Intent i) {
        // A null path, meaning the Uri could not be resolved to a file, stops the upload with a
        // toast.
        final String localPath = getRealPathFromURI(i.getData());
        if (localPath == null) {
            removeProgressDialog();
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        UploadFileHelper.upload(6, localPath, mSaveCallback);
    }

    /**
     * On success the key goes to the page; on failure only a toast is shown on the UI thread and
     * the page gets no reply.
     */
    SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(String key) {
            sendUploadResult(key);
        }

        @Override
        public void onFailure(String key, OSSException ex) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    removeProgressDialog();
                    Toast.makeText(LotteryAddWebActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onProgress(String key, int currentSize, int totalSize) {
        }
    };

    /**
     * 从相机选择图片
     */
    private void takePhotoFromCamera() {
        mDialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Any exception while creating the temp file is reported to the user as missing storage.
        String fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_TMP);
        try {
            File file = CommonUtils.getAppTmpFile(fileName);
            if (file == null) {
                Toast.makeText(this, "文件创建失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The file Uri goes to the camera through EXTRA_OUTPUT so the full-size image lands in
            // this file.
            tmpFileUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpFileUri);
            startActivityForResult(intent, REQ_CODE_TAKE_PHOTO);
        } catch (Exception e) {
            Log.e("takePhoto", e.getMessage(), e);
            Toast.makeText(this, "未检测到sdcard，请先插入sdcard", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从相册选择图片
     */
    private void takePhotoFromPick() {
        mDialog.dismiss();
        // Picks from external image storage; the result Uri is resolved to a path in
        // processPickPhoto.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, REQ_CODE_PICK_PHOTO);
    }

    private void sendUploadResult(String key) {
        // The reply sent to the page has the form {"code":0,"url":key}.
        final Map<String, Object> map = new HashMap<>();
        map.put("code", 0);
        map.put("url", key);
        // Posted so the reply and the progress removal run on the UI thread, whatever thread the
        // upload callback uses.
        webView.post(new Runnable() {
            @Override
            public void run() {
                wvjbResponseCallback.callback(new JSONObject(map));
                removeProgressDialog();
            }
        });

    }

    /**
     * Registers the bridge names the page calls: "upload", "webBack" and "success".
     */
    public class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView);
            enableLogging();
            registerHandler("upload", wvjbHandler);
            registerHandler("webBack", webBackHandler);
            registerHandler("success", sucHandler);
        }
    }

    /**
     * 根据Uri获取图片路径
     *
     * @param contentUri 图片的Uri
     * @return 图片的全路径名
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Reads the MediaStore DATA column of the first row; returns null when the query gives no
        // cursor, no rows or no such column.
        String photo_path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0) {
                photo_path = cursor.getString(column_index);
            }
        }
        cursor.close();
        return photo_path;
    }

}
