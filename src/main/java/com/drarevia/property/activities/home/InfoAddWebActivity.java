/*
 * Opens a web page whose address and query parameters come from the launching intent, and connects
 * it to native code through a JavaScript bridge and an image picker. initWeb reads the extras and
 * builds the URL according to the "type" extra. MyWebViewClient registers a handler through which
 * the page can send a message, which is shown as a toast before the activity closes.
 * MyWebChromeClient sets the bar title from the page title and starts an image chooser when the
 * page asks for a file, keeping the page's callback in a field. onActivityResult hands the picked
 * image back to that callback and then clears both callback fields.
 */
package com.drarevia.property.activities.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.drarevia.property.R;
import com.drarevia.property.base.WVJBWebViewClient;
import com.drarevia.property.base.XTActionBarActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAddWebActivity extends XTActionBarActivity {

    private static final String TAG = InfoAddWebActivity.class.getSimpleName();

    // 网页地址
    private String Url;
    //用户ID
    private String Userid;
    //社区ID
    private String Communityid;
    //房主信息
    private String ownerid;
    //车位信息
    private String carid;
    //页面类型
    private String type;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_web_view);
        initWeb();
    }


    private void initWeb() {
        WebView webView = (WebView) findViewById(R.id.content_web);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.getSettings().setJavaScriptEnabled(true);
        Intent intent = getIntent();
        Url = intent.getStringExtra("url");
        Userid = intent.getStringExtra("userid");
        Communityid = intent.getStringExtra("communityid");
        ownerid = intent.getStringExtra("ownerid");
        carid = intent.getStringExtra("carrid");
        type = intent.getStringExtra("type");
        // Type "1" sends only userid and communityid, and type "0" also appends one owner or
        // parking id; any other value loads no page.
        if (type.equals("1")) {
            webView.loadUrl(Url + "?" + "userid=" + Userid + "&communityid=" + Communityid);
        } else if (type.equals("0")) {
            // 车位ID优先于房主ID
            String s = "";
            // If both ids are present, the carid assignment replaces the ownerid one; for example
            // ownerid=a and carid=b gives only "&carid=b".
            if (!TextUtils.isEmpty(ownerid)) {
                s = "&ownerid=" + ownerid;
            }
            if (!TextUtils.isEmpty(carid)) {
                s = "&carid=" + carid;
            }
            webView.loadUrl(Url + "?" + "userid=" + Userid + "&communityid=" + Communityid + s);
        }
    }


    private class MyWebViewClient extends WVJBWebViewClient {


        public MyWebViewClient(WebView webView) {
            // The default handler ignores messages that do not name a registered handler.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {

                }
            });
            enableLogging();
            // The data is turned into a string and parsed as JSON. If it has "msg", that text is
            // toasted and the page closes. JSON without "msg" does nothing, and text that is not
            // JSON only prints a stack trace; the callback is never answered.
            registerHandler("jsToMobileCallBack", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(data + "");
                        if (obj.has("msg")) {
                            String msg=obj.getString("msg");
                            showToast(msg,Toast.LENGTH_SHORT);
                            finish();

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            });
        }


    }

    /**
     * 通过网页过来上传照片
     */
    private class MyWebChromeClient extends WebChromeClient {
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles that are empty, contain "html" or contain "?" blank the bar title instead of
            // showing it.
            if (!TextUtils.isEmpty(title) && !title.contains("html") && !title.contains("?")) {
                getXTActionBar().setTitleText(title);
            } else {
                getXTActionBar().setTitleText("");
            }
        }

        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // While an earlier request is still waiting, the new request is accepted without
            // opening another chooser.
            if (mFilePathCallback != null) {
                return true;
            }
            mFilePathCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // Request code 2 marks the Uri-array callback path in onActivityResult; the single-Uri
            // path uses 1.
            startActivityForResult(Intent.createChooser(i, "请选择图片"), 2);
            return true;

        }

        /**
         * Single-Uri callback path, handled under request code 1.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "请选择图片"), 1);
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
    }


    ValueCallback<Uri> mUploadMessage;

    ValueCallback<Uri[]> mFilePathCallback;

    Uri uri = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (null == mUploadMessage) return;
            // A cancelled pick or a missing intent passes null to the page.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
        }
        if (requestCode == 2 && null != mFilePathCallback) {
            Uri u = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (u != null) {
                // Reset so that a URI from an earlier pick is never passed on when this one fails.
                uri = null;
                try {
                    // The picked image is loaded, run through cQuality and inserted into the media
                    // store; insertImage returns the new content URI as text, or null.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(InfoAddWebActivity.this.getContentResolver(), u);
                    Bitmap newBitmap = cQuality(bitmap);
                    String inserted = MediaStore.Images.Media.insertImage(
                            InfoAddWebActivity.this.getContentResolver(),
                            newBitmap, null, null);
                    if (inserted != null) {
                        uri = Uri.parse(inserted);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The page receives a one-element array with the stored image's URI, or null when
                // loading or saving failed.
                mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{
                        uri
                });
            } else {
                // 取消选择时也要通知网页，否则无法再次选择
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = null;

        }
        // Both callbacks are cleared after any result, so the next file request from the page can
        // open a chooser.
        mUploadMessage = null;
        mFilePathCallback = null;
    }



    //压缩图片
    private Bitmap cQuality(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int quality = 100;
        // Integer division in MB, so compression repeats only at 101 MB or more: 150 MB gives 150
        // > 100 and a retry at quality 90, while exactly 100 MB gives 100 > 100, which is false.
        while (baos.size() / 1024 / 1024 > 100) {    //循环判断压缩后图片是否大于100MB,大于继续压缩
            quality -= 10;
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
        // If the compressed bytes cannot be decoded, the original bitmap is returned instead.
        Bitmap newBm = BitmapFactory.decodeStream(is);
        if (newBm != null) {
            return newBm;
        }
        return image;
    }
}
