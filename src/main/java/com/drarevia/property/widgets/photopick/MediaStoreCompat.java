/*
 * Starts the system camera with a new temporary file as its output and returns that file's URI as
 * a string. The caller keeps the string until the result arrives, then passes it with the result
 * data to getCapturedPhotoUri. The Handler given at construction is used only by destroy, which
 * clears its pending callbacks and messages.
 */
package com.drarevia.property.widgets.photopick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.drarevia.property.common.SysConstants;
import com.drarevia.property.utils.CommonUtils;

import java.io.File;

/**
 * 调用系统相机拍照：照片写到应用临时目录中的新文件，拍完后由 getCapturedPhotoUri 取得照片的 Uri
 *
 * @see PhotoPickCompat
 */
public class MediaStoreCompat {

    private static final String TAG = MediaStoreCompat.class.getSimpleName();

    private final Context context;
    private final Handler handler;

    public MediaStoreCompat(Activity activity, Handler handler) {
        // Only the application context is kept, so this object does not hold on to the activity.
        this.context = activity.getApplicationContext();
        this.handler = handler;
    }

    /**
     * 打开相机拍照
     *
     * @return 照片文件的 Uri（字符串，交给 getCapturedPhotoUri）；打不开相机时为 null
     */
    public String invokeCameraCapture(Activity activity, int requestCode) {
        try {
            File file = CommonUtils.getAppTmpFile(CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_TMP));
            if (file == null) {
                throw new IllegalStateException("no folder for the photo");
            }
            // From Android N onward, file URIs cannot be shared with other apps, so a FileProvider
            // content URI is handed to the camera instead. Its authority is the package name plus
            // ".fileprovider".
            Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // The grant flags let the camera app write into the provider-backed file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
            // The returned string is always the plain file URI, even when the camera was given a
            // content URI.
            return Uri.fromFile(file).toString();
        } catch (Exception e) {
            // Any failure, such as no folder or no camera app, is logged and toasted, and the
            // method returns null.
            Log.e(TAG, "invokeCameraCapture: " + e.getMessage(), e);
            Toast.makeText(context, "无法打开相机", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * 拍照结果的 Uri：相机在结果中给出的 Uri 优先，否则为 invokeCameraCapture 返回的文件
     */
    public Uri getCapturedPhotoUri(Intent data, String captureUriHolder) {
        // A URI in the result data takes priority; when the result carries none, the stored file
        // URI is used.
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return captureUriHolder == null ? null : Uri.parse(captureUriHolder);
    }

    /**
     * 宿主销毁时调用，清除尚未执行的回调
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
