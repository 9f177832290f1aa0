/*
 * Lets the user crop an image given by URI inside a square frame, then returns the path of the
 * saved result to the caller. buildParams packs the URI and a target width and height in dp.
 * onCreate reads these from the launching intent's extras and calls initView, which decodes the
 * image, scales it down and hands it with its EXIF data to the crop view. Confirm starts process,
 * which shows a progress dialog and runs crop on a new thread. crop writes the cropped bitmap to
 * an app temp file at the target size in pixels and finishes with RESULT_OK. Cancel just finishes.
 */
package com.drarevia.property.activities.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;

import java.io.File;

public class CropImageActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = CropImageActivity.class.getSimpleName();

    private static final String ARG_BITMAP_URI = "arg_bitmap_uri";

    private static final String ARG_CROP_BITMAP_WIDTH = "arg_crop_bitmap_width";

    private static final String ARG_CROP_BITMAP_HEIGHT = "arg_crop_bitmap_height";

    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";

    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";

    /**
     * Used for both X and Y, so the fixed ratio is 10:10, a square crop frame.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;

    private static final int ROTATE_NINETY_DEGREES = 90;

    private TextView cancel, confirm;

    private CropImageView cropImageView;

    private Uri uri;

    /**
     * width and height hold the display size in pixels taken in onCreate; cropWidth and cropHeight
     * are the dp sizes passed through buildParams.
     */
    int width;
    int height;
    float cropWidth;
    float cropHeight;

    private String localPath;


    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;

    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        // The launching intent must carry the bundle from buildParams as its extras, or
        // getExtras() returns null and this throws; missing sizes read as 0f.
        this.uri = (Uri) getIntent().getExtras().getParcelable(ARG_BITMAP_URI);
        this.cropWidth = getIntent().getExtras().getFloat(ARG_CROP_BITMAP_WIDTH);
        this.cropHeight = getIntent().getExtras().getFloat(ARG_CROP_BITMAP_HEIGHT);

        setXTContentView(R.layout.activity_crop_image);
        WindowManager w = (WindowManager) getSystemService(WINDOW_SERVICE);
        width = w.getDefaultDisplay().getWidth();
        height = w.getDefaultDisplay().getHeight();
        initView();
    }

    private void initView() {
        hideXTActionBar();
        setStatusBarResource(android.R.color.transparent);
        this.cancel = (TextView) this.findViewById(R.id.cancel);
        this.confirm = (TextView) this.findViewById(R.id.confirm);

        this.cropImageView = (CropImageView) this.findViewById(R.id.CropImageView);

        // Equal X and Y with a fixed ratio keep the frame square however the user drags it.
        cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(1);
        this.cancel.setOnClickListener(this);
        this.confirm.setOnClickListener(this);

        ContentResolver cr = this.getContentResolver();
        Bitmap mBitmap = null;
        try {
            // Any failure, such as an unreadable stream or a path ExifInterface cannot open, is
            // printed and skips setImageBitmap, leaving the crop view without an image.
            // ExifInterface gets uri.getPath(), which names a real file only for file-scheme URIs.
            mBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
            ExifInterface exifInterface = new ExifInterface(uri.getPath());
            // Bounds of 720 by 1280 are passed, so the crop view works on a reduced copy rather
            // than the full-size decode.
            Bitmap scaledBitmap = ImageUtils.compBitmapByScale(mBitmap, 720, 1280);
            cropImageView.setImageBitmap(scaledBitmap, exifInterface);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 释放原始图片，裁剪控件使用缩放后的图片
            if (null != mBitmap && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        }
    }


    /**
     * The dialog is shown on the UI thread before the worker starts; the finally block removes it
     * whether crop succeeds or throws. Exceptions are dropped here because crop has already shown
     * a toast.
     */
    private void process() {


        showProgressDialog("正在处理图片", false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    crop();
                } catch (Exception e) {
                    return;
                } finally {
                    removeProgressDialog();
                }
            }
        }).start();
    }

    /**
     * Runs on the background thread from process. On success it sets the result and finishes; on
     * any failure it shows a toast and rethrows.
     */
    private void crop() throws Exception {
        Bitmap cropBitmap = cropImageView.getCroppedImage();
        String fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_TMP);
        try {
            File file = CommonUtils.getAppTmpFile(fileName);
            // The exception thrown below is caught by this method's own catch, so the user sees
            // this toast and then the sdcard toast, and the error is rethrown wrapped.
            if (file == null) {
                runOnUiThread(() -> Toast.makeText(this, "文件创建失败", Toast.LENGTH_SHORT).show());
                throw new Exception("file cannot be created.");
            }

            // Converts the dp sizes from buildParams to pixels for the current display before they
            // go to saveBitmap along with the cropped bitmap.
            int cropBitmapWidth = CommonUtils.dip2px(CropImageActivity.this, cropWidth);
            int cropBitmapHeight = CommonUtils.dip2px(CropImageActivity.this, cropHeight);


            ImageUtils.saveBitmap(cropBitmap, file.getAbsolutePath(),cropBitmapWidth, cropBitmapHeight);
            localPath = file.getPath();

            Intent in = new Intent();   //初始化一个Intent对象用来返回结果
            // The "crop_bitmap" extra carries the temp file's path as a String, not the bitmap
            // itself.
            in.putExtra("crop_bitmap", localPath);
            setResult(Activity.RESULT_OK, in);
            finish();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            runOnUiThread(() -> Toast.makeText(this, "未检测到sdcard，请先插入sdcard", Toast.LENGTH_SHORT).show());
            throw new Exception(e);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keeps the current aspect ratio across recreation; it is restored in
        // onRestoreInstanceState.
        savedInstanceState.putInt(ASPECT_RATIO_X, mAspectRatioX);//Save maintained aspect ratio data
        savedInstanceState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt yields 0 when the key is absent; this runs after onCreate, so initView has
        // already applied the ratio by then.
        mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X); //Restore the aspect ratio values //恢复保持的高宽比
        mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
    }

    /**
     * width and height are in dp, since crop converts them with dip2px; callers put the returned
     * bundle into the intent as its extras.
     */
    public static Bundle buildParams(Uri uri, float width, float height) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_BITMAP_URI, uri);
        //绑定宽高
        bundle.putFloat(ARG_CROP_BITMAP_WIDTH, width);
        bundle.putFloat(ARG_CROP_BITMAP_HEIGHT, height);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.confirm:
                process();
                break;
        }
    }

    private void upload() {
    }
}
