/*
 * Lets the user take a photo or pick one from the media store, copies it into an app temp file,
 * opens UCropActivity on that copy, and hands the cropped file's path to the Action1 given at
 * construction. Control runs from showPhotoDialog to the dialog listener, which requests
 * permissions and starts the camera or picker. The host Activity must forward its onActivityResult
 * here, where a processPhoto overload decodes and rewrites the image on an IO thread and then
 * calls crop. The crop result comes back through the same onActivityResult. The camera launch and
 * its result share mCapturePhotoUriHolder, and only the newest temp copy is kept in
 * lastTmpFileUri. Call destroy when finished so MediaStoreCompat is released and that copy is
 * deleted.
 */
package com.drarevia.property.widgets.photopick;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.drarevia.property.R;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.ImageUtils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>Desc:调用系统相机拍照或者从相册选择图片的辅助类</p>
 * <p>Function: 封装了启动系统相册的功能，及拍照的获取图片的uri地址.其中再配合MediaStoreCompat类来完成拍照</p>
 *
 * @see MediaStoreCompat
 */
public class PhotoPickCompat {
    private final static String TAG = PhotoPickCompat.class.getSimpleName();

    /**
     * Request codes the host Activity passes back through onActivityResult; the three values are
     * distinct so the switch there can route each result.
     */
    public final static int REQ_CODE_TAKE_PHOTO = 1;
    public final static int REQ_CODE_PICK_PHOTO = 2;

    public final static int REQ_CODE_CROP_PHOTO = 3;

    /**
     * Held as a Context but cast to Activity wherever startActivityForResult is needed, which is
     * why the constructor takes an Activity.
     */
    private Context         mContext;
    private MediaStoreCompat mediaStoreCompat;
    /**
     * Value returned by invokeCameraCapture when the camera starts, handed back to
     * getCapturedPhotoUri once the camera returns.
     */
    private String mCapturePhotoUriHolder;
    private RxPermissions rxPermissions;
    /**
     * Uri of the most recent temp copy handed to the cropper, kept so it can be deleted when the
     * next copy is made or on destroy.
     */
    private Uri lastTmpFileUri;
    /**
     * Receives the filesystem path of the cropped image, which is null when getRealFilePath cannot
     * resolve the returned uri.
     */
    private Action1<String> action;
    private MaterialDialog photoDialog;
    /**
     * File uri UCrop is told to write its result to; the path given to action is read back from
     * the result intent instead.
     */
    private Uri outputUri;

    /**
     * MediaStoreCompat gets a main-looper Handler, and RxPermissions is built from the same
     * Activity that later starts every request.
     */
    public PhotoPickCompat(Activity context, Action1<String> action) {
        this.mContext = context;
        mediaStoreCompat = new MediaStoreCompat(context, new Handler(Looper.getMainLooper()));
        this.action = action;
        rxPermissions = new RxPermissions(context);
    }

    /**
     * Releases MediaStoreCompat first, then removes the one temp copy still tracked.
     */
    public void destroy() {
        mediaStoreCompat.destroy();
        deleteLastTmpFile();
    }

    /**
     * The which index follows the dialog's item order: 0 is the camera entry and 1 is the album
     * entry.
     */
    private class OnDialogItemClickListener implements MaterialDialog.ListCallback {

        private AtomicInteger grantedCount;

        public OnDialogItemClickListener() {
        }

        @Override
        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            switch (which) {
                case 0:
                    // A fresh counter on each tap keeps grants from an earlier tap from counting
                    // toward this one.
                    grantedCount = new AtomicInteger(0);
                    rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(permission -> {
                                if (permission.granted) {
                                    // requestEach emits once per permission, so the count reaches
                                    // 2 only when both CAMERA and READ_EXTERNAL_STORAGE are
                                    // granted, and only that emission launches the camera.
                                    if (grantedCount.addAndGet(1) == 2) {
                                        //拍照
                                        mCapturePhotoUriHolder = mediaStoreCompat.invokeCameraCapture((Activity) mContext, REQ_CODE_TAKE_PHOTO);
                                    }
                                } else {
                                    // Each denied permission gets its own toast naming the setting
                                    // to enable, and the camera is not started.
                                    String appName = mContext.getString(R.string.app_name);
                                    if (permission.name.equals(Manifest.permission.CAMERA)) {
                                        Toast.makeText(mContext, "请在设置-应用-" + appName + "-权限管理中开启摄像头权限", Toast.LENGTH_SHORT).show();
                                    } else if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        Toast.makeText(mContext, "请在设置-应用-" + appName + "-权限管理中开启存储空间信息权限", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    break;
                case 1:
                    // Gallery picking needs only storage read access; the picked image comes back
                    // under REQ_CODE_PICK_PHOTO.
                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intent.setType("image/*");
                                    ((Activity) mContext).startActivityForResult(intent, REQ_CODE_PICK_PHOTO);
                                } else {
                                    String appName = mContext.getString(R.string.app_name);
                                    Toast.makeText(mContext, "请在设置-应用-" + appName + "-权限管理中开启存储空间信息权限", Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
            }
        }
    }

    /**
     * The dialog is built once and reused on later calls.
     */
    public void showPhotoDialog() {

        if (photoDialog == null) {
            photoDialog = new MaterialDialog.Builder(mContext)
                    .title("上传头像")
                    .items("拍照", "从手机相册选取")
                    .itemsCallback(new OnDialogItemClickListener())
                    .cancelable(true)
                    .build();
        }
        photoDialog.show();
    }

    /**
     * 放在activity的onActivityResult回调方法中
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //首先要关闭对话框
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        String realFilePath;
        // Request codes other than the three constants fall through and are ignored, after the
        // dialog has already been closed.
        switch (requestCode) {
            case REQ_CODE_TAKE_PHOTO:
                // A cancelled or failed capture returns without processing, so nothing is decoded
                // and no temp file is made.
                if (resultCode != Activity.RESULT_OK) return;
                processPhoto(intent);
                break;
            case REQ_CODE_PICK_PHOTO:
                if (resultCode != Activity.RESULT_OK) return;
                if (intent != null) {
                    Uri uri = intent.getData();
                    processPhoto(uri);
                }
                break;
            case PhotoPickCompat.REQ_CODE_CROP_PHOTO:
                if (resultCode == UCrop.RESULT_ERROR) {
                    // On RESULT_ERROR UCrop reports the failure as a Serializable Throwable under
                    // this extra key; it is only logged.
                    final Throwable cropError = (Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error");
                    Log.e(TAG, cropError.getMessage(), cropError);
                } else if (resultCode == Activity.RESULT_OK && action != null) {
                    Uri resultUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    realFilePath = getRealFilePath(mContext, resultUri);
                    action.call(realFilePath);
                }
                break;
        }
    }

    /**
     * 简单获取真实文件的路径
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            ContentResolver resolver = context.getContentResolver();
            // Only the DATA column is queried; a missing row or column leaves the result null, and
            // the cursor is closed in either case.
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 处理来自相机的照片
     */
    private void processPhoto(Intent data) {
        final ProgressDialog progress = ProgressDialog.show(mContext, "提示", "图片处理中...", true, false);
        // getCapturedPhotoUri runs on the calling thread when the Observable is built; only the
        // map step moves to the IO scheduler.
        Observable.just(mediaStoreCompat.getCapturedPhotoUri(data, mCapturePhotoUriHolder))
                .subscribeOn(Schedulers.io())
                .map(uri -> {
                    File file = null;
                    Bitmap bitmap = null;
                    try {
                        file = providerFile(CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_TMP));
                        // The image is fully decoded and rewritten into a new temp file, so the
                        // cropper works on the app's own copy.
                        bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                        ImageUtils.writeToSdcard(bitmap, file);
                    } catch (Exception e) {
                        // Failures here are logged and passed on to the error handler.
                        Log.e(TAG, "processPickPhoto:" + e.getMessage(), e);
                        // Wrapping in RuntimeException sends the failure to the error callback
                        // below, which shows the toast; the progress dialog is not cancelable and
                        // is closed only by doOnTerminate.
                        throw new RuntimeException(e);
                    } finally {
                        // Runs whether or not the write succeeded, so the decoded bitmap is
                        // recycled once its pixels are on disk.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    return Uri.fromFile(file);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(progress::dismiss)
                .subscribe(uri -> {
                    // The previous temp copy is deleted only after the new one is handed to the
                    // cropper, then the new copy replaces it in lastTmpFileUri.
                    crop(uri);
                    deleteLastTmpFile();
                    lastTmpFileUri = uri;
                }, e -> {
                    Log.e(TAG, "processPickPhoto:" + e.getMessage(), e);
                    Toast.makeText(mContext, "文件创建失败", Toast.LENGTH_SHORT).show();
                });

    }

    /**
     * Starts UCropActivity with input and output uris and compression settings passed as extras
     * keyed by UCrop's own names; the output file gets a random UUID name with a .jpg suffix.
     */
    private void crop(Uri inputUri) {
        Intent intent = new Intent(mContext, UCropActivity.class);
        intent.putExtra("com.yalantis.ucrop.InputUri", inputUri);
        File file = null;
        try {
            file = providerFile(UUID.randomUUID().toString().concat(".jpg"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        outputUri = Uri.fromFile(file);

        intent.putExtra("com.yalantis.ucrop.OutputUri", outputUri);
        intent.putExtra("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("com.yalantis.ucrop.CompressionQuality", 100);
        // 720 * 720 gives 518400, passed as UCrop's maximum bitmap size.
        intent.putExtra("com.yalantis.ucrop.MaxBitmapSize", 720*720);
        ((Activity) mContext).startActivityForResult(intent, REQ_CODE_CROP_PHOTO);
    }


    /**
     * Same pipeline as the camera overload, but starts from a picked content uri instead of the
     * captured-photo holder.
     */
    private void processPhoto(Uri uri) {
        final ProgressDialog progress = ProgressDialog.show(mContext, "提示", "图片处理中...", true, false);
        Observable.just(uri)
                .subscribeOn(Schedulers.io())
                .map(image -> {
                    File file = null;
                    Bitmap bitmap = null;
                    try {
                        file = providerFile(CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_TMP));
                        bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), image);
                        ImageUtils.writeToSdcard(bitmap, file);
                    } catch (Exception e) {
                        Log.e(TAG, "processPickPhoto: " + e.getMessage(), e);
                        throw new RuntimeException(e);
                    } finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    return Uri.fromFile(file);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(progress::dismiss)
                .subscribe(uri1 -> {
                    crop(uri1);
                    deleteLastTmpFile();
                    lastTmpFileUri = uri1;
                }, e -> {
                    Log.e(TAG, "processPickPhoto: " + e.getMessage(), e);
                    Toast.makeText(mContext, "文件创建失败", Toast.LENGTH_SHORT).show();
                });

    }

    /**
     * Every temp or crop file comes from CommonUtils.getAppTmpFile, so all of them share one
     * location.
     */
    private File providerFile(String name) throws Exception {
        return CommonUtils.getAppTmpFile(name);
    }


    /**
     * Deletes only if the file still exists, then leaves lastTmpFileUri for the caller to replace.
     */
    private void deleteLastTmpFile() {
        if (lastTmpFileUri != null) {
            File file = new File(lastTmpFileUri.getPath());
            if (file.exists()) {
                Log.d(TAG, "deleteLastTmpFile :" + file.getPath());
                file.delete();
            }
        }
    }


}
