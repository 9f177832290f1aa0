/*
 * Shows the electronic invoice for the record id passed in the intent, with an optional second
 * bill image. It lets the user save the loaded images as JPEG files, email the invoice, or open
 * the images in a pager viewer. onCreate reads the id, sets up the view and image options, then
 * calls getImager. getImager's response fills remoteFilePath with one or two URLs and calls
 * downloadImage, which keeps each loaded bitmap at the same index as its URL. The download button
 * saves only the entries that have finished loading, and the send button calls subEmail.
 */
package com.drarevia.property.activities.maintenance_fee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.activities.mine.EditInfoActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.InvoiceEmailEntity;
import com.drarevia.property.entities.InvoiceimgEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.exception.ValidateException;
import com.drarevia.property.models.maintenance_fee.PayFeeModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 电子发票
 */

public class InvoiceActivity extends XTActionBarActivity implements View.OnClickListener {
    /**
     * Intent extra key written by makeIntent and read in onCreate; if it is missing, realid stays
     * null and is still sent in the requests.
     */
    private static final String ARG_RID = "realid";
    private String realid;
    private Button invoice_dowlond_bt, invoice_send_bt;
    private ProgressDialog pd;
    private PayFeeModel model = new PayFeeModel();
    private ImageView invoiceIv, invoiceIv1;
    private DisplayImageOptions displayImageOptions;
    /**
     * Bitmaps are stored at the index of their URL in remoteFilePath. An entry stays null until
     * its load completes.
     */
    private List<Bitmap> bitmap = new ArrayList<>();
    private UserInfoEntity userInfoEntity;
    private ImageLoader imageLoader;
    private View vBack;
    /**
     * Uses the external storage root when the storage state is mounted, and the fixed fallback
     * path otherwise.
     */
    private static final String SAVE_PIC_PATH = Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//保存到SD卡
    /**
     * saveFile appends its type argument to this path with no separator, so "Image" is joined onto
     * the last folder name.
     */
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/Download/Exampleco";//保存的确切位置
    /**
     * Index 0 always holds the invoice image URL; index 1 exists only when the response marks a
     * bill image.
     */
    private ArrayList<String> remoteFilePath = new ArrayList<>();

    public static Intent makeIntent(Context context, String realid) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        intent.putExtra(ARG_RID, realid);
        return intent;
    }

    @Override
    public String setTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            realid = extras.getString(ARG_RID);
        }
        userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
        setXTContentView(R.layout.activity_invoice);
        getXTActionBar().setTitleText(R.string.pay_invoice);
        initView();
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "image");
        if (!cacheDir.exists()) cacheDir.mkdirs();
        StorageUtils.getCacheDirectory(this);
        // The same placeholder drawable is shown while loading, on failure and for an empty URL.
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        getImager();

    }

    /**
     * 获取电子发票图片
     */

    private void getImager() {
        // The loading view is closed in both callbacks, so it never stays up after the request
        // ends.
        onShowLoadingView();
        performRequest(model.getImager(InvoiceActivity.this, realid, new GSonRequest.Callback<InvoiceimgEntity>() {
            // 错误回调接口
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
            }

            // 成功回调接口
            @Override
            public void onResponse(InvoiceimgEntity entity) {
                onLoadingComplete();
                remoteFilePath.add(entity.getInvoiceimgurl());
                // Only the string "1" counts as having a bill; in that case the bill view and its
                // background are shown, and the bill URL is added at index 1 for downloadImage and
                // the viewer.
                if ("1".equals(entity.getIsBill())) {
                    vBack.setVisibility(View.VISIBLE);
                    invoiceIv1.setVisibility(View.VISIBLE);
                    remoteFilePath.add(entity.getInvoiceBillImg());
                } else {
                    vBack.setVisibility(View.GONE);
                    invoiceIv1.setVisibility(View.GONE);
                }
                downloadImage(remoteFilePath);
            }
        }));
    }


    /**
     * 发送电子发票到邮箱
     */

    private void subEmail() {
        onShowLoadingView();
        performRequest(model.subEmail(InvoiceActivity.this, realid, new GSonRequest.Callback<InvoiceEmailEntity>() {
            // 错误回调接口
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // Only validation errors with code "5001" get a dialog; any other failure just
                // closes the loading view with no message.
                if (error instanceof ValidateException) {
                    ValidateException exception = (ValidateException) error;
                    if (exception.getCode().equals("5001")) {
                        showPromptDialog("发送失败", formatError(error), "确认", "取消",
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        sweetAlertDialog.dismiss();
                                    }
                                }, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Passes the current profile to the edit screen with
                                        // request code 5; the sex "female" maps to 女, and any
                                        // other value, including null, maps to 男.
                                        String gender = "female".equals(userInfoEntity.getSex()) ? "女" : "男";
                                        startActivityForResult(EditInfoActivity.makeIntent(InvoiceActivity.this, userInfoEntity.getPhone(), gender, userInfoEntity.getNickname(),
                                                        userInfoEntity.getHeadphoto(), userInfoEntity.getIdcard(), userInfoEntity.getMail()),
                                                5);
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                    }
                }
            }

            // 成功回调接口
            @Override
            public void onResponse(InvoiceEmailEntity entity) {
                onLoadingComplete();
                // Success shows a confirmation dialog only; no local state changes.
                new SweetAlertDialog(InvoiceActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("发送成功").setConfirmText("确认").show();
            }
        }));
    }


    private void initView() {
        invoiceIv = (ImageView) findViewById(R.id.invoice_iv);
        invoiceIv1 = (ImageView) findViewById(R.id.invoice_iv1);
        vBack = findViewById(R.id.invoice_vbackground);
        invoice_dowlond_bt = (Button) findViewById(R.id.invoice_dowlond_bt);
        invoice_send_bt = (Button) findViewById(R.id.invoice_send_bt);
        invoice_dowlond_bt.setOnClickListener(this);
        invoice_send_bt.setOnClickListener(this);
        invoiceIv.setOnClickListener(this);
        invoiceIv1.setOnClickListener(this);
    }

    // 下载,存储到本地
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_dowlond_bt:
                try {
                    // 只保存已加载完成的图片
                    for (int i = 0; i < remoteFilePath.size() && i < bitmap.size(); i++) {
                        if (bitmap.get(i) == null) continue;
                        // The name combines the current date text, the index and the extension
                        // taken from the URL, so images saved in the same click differ by index;
                        // for example, i = 1 gives "..._1.<ext>".
                        String filename = "电子发票" + new Date().toString() + "_" + i + "." + StringUtils.getExtensionName(remoteFilePath.get(i));
                        saveFile(bitmap.get(i), filename, "Image");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.invoice_send_bt:
                subEmail();
                break;
            case R.id.invoice_iv:
                // Both images open the viewer with the full URL list, starting at the tapped image.
                startActivity(ViewPagerActivity.makeShowImagerIntent(InvoiceActivity.this, remoteFilePath, 0));
                break;
            case R.id.invoice_iv1:
                startActivity(ViewPagerActivity.makeShowImagerIntent(InvoiceActivity.this, remoteFilePath, 1));
                break;
        }
    }

    //绑定图片
    private void downloadImage(ArrayList<String> remoteFilePath) {
        // Bitmaps are decoded toward a 1080×720 target, and these copies are the ones saved by the
        // download button.
        ImageSize targetSize = new ImageSize(1080, 720);
        while (bitmap.size() < remoteFilePath.size()) bitmap.add(null);
        // getImager always adds the invoice URL before calling here, so get(0) has an entry. A
        // second URL means the bill image is shown too, and both views are stretched to fill.
        if (remoteFilePath.size() > 1) {
            invoiceIv1.setScaleType(ImageView.ScaleType.FIT_XY);
            invoiceIv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().loadImage(remoteFilePath.get(0), targetSize, displayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    invoiceIv.setImageBitmap(loadedImage);
                    bitmap.set(0, loadedImage);

                }
            });

            ImageLoader.getInstance().loadImage(remoteFilePath.get(1), targetSize, displayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    invoiceIv1.setImageBitmap(loadedImage);
                    bitmap.set(1, loadedImage);

                }
            });
            // displayImage also binds each view, so a view shows its image even before the
            // loadImage callback sets it again.
            imageLoader.displayImage(remoteFilePath.get(0), invoiceIv, displayImageOptions);
            imageLoader.displayImage(remoteFilePath.get(1), invoiceIv1, displayImageOptions);
        } else {
            ImageLoader.getInstance().loadImage(remoteFilePath.get(0), targetSize, displayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    invoiceIv.setImageBitmap(loadedImage);
                    bitmap.set(0, loadedImage);

                }
            });
            imageLoader.displayImage(remoteFilePath.get(0), invoiceIv, displayImageOptions);

        }
    }


    /**
     * Writes the bitmap into SAVE_REAL_PATH + type, creating the folder if needed, then shows a
     * success dialog with the folder path. A dialog appears for each file saved.
     */
    public void saveFile(Bitmap bm, String fileName, String type) throws IOException {
        String savePath = SAVE_REAL_PATH + type;
        File cacheDir = new File(savePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File file = new File(savePath, fileName);
        if (!file.exists()) {
            // An existing file of the same name is reused, and FileOutputStream truncates it, so
            // the new image replaces it.
            file.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // Always compresses as JPEG at quality 80, whatever extension the file name has. The
            // finally block closes the stream even if compress or flush throws.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }

        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("保存成功")
                .setContentText("您的保存路径是：" + savePath)
                .setConfirmText("确认")
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.dismiss();
                            }
                        }

                ).show();
    }
}
