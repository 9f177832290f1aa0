/*
 * Shows one visitor pass from intent extras, renders the "code" extra as a QR image, and offers
 * saving, sharing and cancelling it. onCreate reads the extras, then initView binds the views and
 * uiAction fills them and attaches the listeners, so uiAction depends on both running first.
 * Saving writes the bitmap on a worker thread and hands the file path to a main-thread Handler.
 * That Handler registers the file with the media store and re-enables the save button. Cancelling
 * asks for confirmation, sends a delete request for "rid", and on success returns "return" = "1"
 * to the caller.
 */
package com.drarevia.property.activities.visitor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.zxing.WriterException;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.models.visitor.VisitorDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.ShareUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VisitorShareActivity extends XTActionBarActivity {

    private static final String TAG = VisitorShareActivity.class.getSimpleName();
    private TextView mName; // 访问人
    private TextView mHouse; // 房号
    private TextView mTime; // 时间
    private ImageView mTwoCode; // 二维码图片
    private TextView mPush; // 分享
    private TextView mReason; // 原因
    private TextView mType; // 状态
    private TextView mIsTime; // 是否有时效 时间
    private TextView mAciton; // 是否可取消状态

    /**
     * QR content from the "code" extra. When it is empty no bitmap is built and the save button
     * does nothing.
     */
    private String code = "";
    private String timeText = "";
    /**
     * Visitor id from the "rid" extra. It is sent as the delete request's visitor id and set as
     * the share entity's id.
     */
    private String rid = "";
    private String reason = "";
    private VisitorDataModel mDataModel = new VisitorDataModel();
    private TextView mSave;
    /**
     * Built once in uiAction and shared by the save and share listeners. It is null if code was
     * empty or encoding failed.
     */
    private Bitmap qrCodeBitmap;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_visitor_two);
        code = getIntent().getStringExtra("code");
        timeText = getIntent().getStringExtra("time");
        rid = getIntent().getStringExtra("rid");
        reason = getIntent().getStringExtra("reason");
        initActionBar();
        initView();
        uiAction();
    }

    private void uiAction() {
        Intent intent = getIntent();
        // 设置显示到页面的数据
        mHouse.setText(intent.getStringExtra("house"));
        mTime.setText(intent.getStringExtra("content"));
        mReason.setText(reason);
        final String sex = intent.getStringExtra("sex");
        // Any sex value other than "male", including a missing one, gets the "(女)" suffix.
        if ("male".equals(sex)) {
            mName.setText(intent.getStringExtra("name").concat("(男)"));
        } else {
            mName.setText(intent.getStringExtra("name").concat("(女)"));
        }

        // With no "type" extra the status reads 未到访 and the cancel control is shown. With a type,
        // the cancel control shows only when the "stater" extra is "0".
        if (TextUtils.isEmpty(intent.getStringExtra("type"))) {
            mType.setText("未到访");
            mAciton.setVisibility(View.VISIBLE);
        } else {
            mType.setText(intent.getStringExtra("type"));

            if ("0".equals(intent.getStringExtra("stater"))) {
                mAciton.setVisibility(View.VISIBLE);
            } else {
                mAciton.setVisibility(View.GONE);
            }
        }

        mIsTime.setText(timeText);

        try {
            if (!TextUtils.isEmpty(code)) {

                // Sized to 60% of the screen width; a 1080 px wide screen gives a 648 px code.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);

                qrCodeBitmap = EncodingHandler.createQRCode(code, width);
                mTwoCode.setImageBitmap(qrCodeBitmap);
            }
        } catch (WriterException e) {
            // An encoding failure leaves the image empty and qrCodeBitmap null.
            e.printStackTrace();
        }
        mSave.setOnClickListener(v -> {
            if (qrCodeBitmap == null) {
                return;
            }
            // Disabled until the Handler or the failure path re-enables it, so repeated taps
            // cannot start overlapping writes.
            mSave.setClickable(false);
            saveMyBitmap("visitorCode" ,qrCodeBitmap);
        });
        //分享按钮点击
        mPush.setOnClickListener(v -> {
            // The bitmap is inserted into the media store to get a content URI to share. A null
            // result ends the tap with no message.
            String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), qrCodeBitmap, null, null);
            if (inserted == null) {
                return;
            }
            String uri = Uri.parse(inserted).toString();
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setId(rid);
            shareEntity.setContent("来访二维码");
            shareEntity.setTitle("访客");
            shareEntity.setUri(uri);
            // This second setContent replaces "来访二维码", so the shared content is the visit time
            // text.
            shareEntity.setContent(mTime.getText().toString());
            ShareUtil.openVisitorShare(this,shareEntity,ShareUtil.VISITOR_TYPE);
        });
        mAciton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener only closes the dialog. The other shows a progress dialog and sends
                // the delete request.
                showPromptDialog("提示", "确认取消此次访客吗？", "确认", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        showProgressDialog("请稍等...");
                        DeleteRequestEntity requestEntity = new DeleteRequestEntity();
                        requestEntity.setVisitorid(rid);
                        Request request = mDataModel.attemptMyVisitorDelete(VisitorShareActivity.this, requestEntity, new GSonRequest.Callback<Object>() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Both outcomes clear the progress dialog first.
                                removeProgressDialog();
                                showErrorMsg(volleyError);
                            }

                            @Override
                            public void onResponse(Object o) {
                                removeProgressDialog();
                                Toast.makeText(VisitorShareActivity.this, "取消成功", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                // The "return" = "1" extra tells the caller that the visit was
                                // cancelled.
                                intent.putExtra("return", "1");
                                VisitorShareActivity.this.setResult(RESULT_OK, intent);
                                VisitorShareActivity.this.finish();
                            }
                        });
                        performRequest(request);
                        // The dialog closes right after the request is queued, and the progress
                        // dialog covers the wait.
                        sweetAlertDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * touch views. msg.obj is the saved file path.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;
            // The last path segment becomes the media store title;
            // ".../DCIM/Camera/visitorCode.png" gives "visitorCode.png".
            String[] split = path.split("/");
            // 获取最后的图片名称
            String pictureName = split[split.length-1];
            try {
                MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), path, pictureName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            //发广播通知系统去扫描sd 卡的这个路径
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
            showToast("图片保存成功", Toast.LENGTH_SHORT);
            // Re-enables the save button that its click listener disabled.
            mSave.setClickable(true);
        }
    };

    /**
     * Compressing and writing the PNG run on a new thread, and results come back through handler.
     */
    public void saveMyBitmap(final String bitName , final Bitmap code) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // The file name is fixed per bitName under DCIM/Camera, so each save of
                // "visitorCode" replaces the previous file.
                File imageFile = new File(sdCardPath + "/DCIM/Camera/" + bitName + ".png");

                try {
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    // PNG is lossless, so the quality value 100 has no effect.
                    code.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    Message msg = Message.obtain();
                    msg.obj = imageFile.getPath();
                    handler.sendMessage(msg);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure toast and button reset are posted to the main thread because
                    // this code runs on the worker thread.
                    handler.post(() -> {
                        showToast("图片保存失败", Toast.LENGTH_SHORT);
                        mSave.setClickable(true);
                    });
                }
            }
        }).start();

    }


    private void initView() {
        mName = (TextView) findViewById(R.id.visitor_name); // 访问人
        mHouse = (TextView) findViewById(R.id.house_name); //房号
        mTime = (TextView) findViewById(R.id.visiting_time); // 时间
        mTwoCode = (ImageView) findViewById(R.id.tow_dimensional_img); // 二维码图片
        mPush = (TextView) findViewById(R.id.share); // 分享
        mReason = (TextView) findViewById(R.id.visitor_reason); // 原因
        mType = (TextView) findViewById(R.id.visitor_type); // 状态
        mIsTime = (TextView) findViewById(R.id.visiting_is_time); // 是否有时效
        mAciton = (TextView) findViewById(R.id.action_bar); // 是否可取消状态
        mSave = (TextView) findViewById(R.id.save); // 保存图片
    }


    private void initActionBar() {
        getXTActionBar().setTitleText("访客");
    }
}
