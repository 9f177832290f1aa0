/*
 * Opens a full-screen view of one image taken from a local file, from a remote path, or a default
 * drawable, and closes on a click or back press. The branch order in onCreate is the same: an
 * existing local file first, then a non-empty remote path, then the fallback drawable. Local
 * images are taken from ImageCache or decoded by LoadLocalBigImgTask in the background; remote
 * images go through ImageLoader with a progress dialog. It differs from ShowBigImageActivity in
 * its layout and in closing through a plain click listener.
 */
package com.drarevia.property.activities.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.drarevia.property.R;
import com.drarevia.property.easemob.utils.ImageCache;
import com.drarevia.property.task.LoadLocalBigImgTask;
import com.drarevia.property.widgets.photoview.PhotoView;

import java.io.File;

/**
 * 显示大图工具类
 */
public class ShowBigImageChoseActivity extends Activity {
    /**
     * Keys shared by the factory methods and onCreate; a caller adding extras by hand must use
     * these exact strings.
     */
    public static final String EXTRA_URI = "extra:uri";
    public static final String EXTRA_REMOTE_PATH = "extra:remotePath";

    private static final String TAG = ShowBigImageChoseActivity.class.getSimpleName();
    /**
     * Stays null unless downloadImage runs, which is why each callback checks it before use.
     */
    private ProgressDialog pd;
    private PhotoView image;
    private DisplayImageOptions displayImageOptions;
    /**
     * Set only when the remote load completes; read by onBackPressed to decide the result code.
     */
    private boolean isDownloaded;
    private ProgressBar loadLocalPb;
    private int default_res = R.drawable.default_image;
    private Bitmap bitmap;

    /**
     * The Uri must carry a file path, since onCreate tests new File(localUri.getPath()).exists().
     */
    public static Intent makeShowLocalImageIntent(Context context, Uri imageUri) {
        Intent intent = new Intent(context, ShowBigImageChoseActivity.class);
        intent.putExtra(EXTRA_URI, imageUri);
        return intent;
    }

    /**
     * Empty or null paths lead to the default drawable instead of a download.
     */
    public static Intent makeShowRemoteImageIntent(Context context, String remotePath) {
        Intent intent = new Intent(context, ShowBigImageChoseActivity.class);
        intent.putExtra(EXTRA_REMOTE_PATH, remotePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the ids image and pb_load_local that initView looks up.
        setContentView(R.layout.activity_show_big_chose_image);
        Uri localUri = getIntent().getParcelableExtra(EXTRA_URI);
        String remotePath = getIntent().getExtras().getString(EXTRA_REMOTE_PATH);
        Log.d(TAG, "show big image uri:" + localUri + " remotePath:" + remotePath);

        // Binds the views before any branch uses them.
        initView();
        // Placeholder, failure and empty-URI images are all default_avatar; scaling is
        // EXACTLY_STRETCHED and RGB_565 keeps the decoded bitmap at 2 bytes per pixel.
        displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageOnFail(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar).showImageOnLoading(R.drawable.default_avatar)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
        //show the local image
        if (localUri != null && new File(localUri.getPath()).exists()) {
            Log.d(TAG, "showbigimage file exists. directly show it");
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // A cached bitmap for the same file path is shown at once with no background work.
            bitmap = ImageCache.getInstance().get(localUri.getPath());
            if (bitmap == null) {
                // Cache miss: the task decodes the file at most 640 by 960 and controls
                // loadLocalPb itself.
                LoadLocalBigImgTask task = new LoadLocalBigImgTask(ShowBigImageChoseActivity.this, localUri.getPath(), image,
                        loadLocalPb, 640, 960);
                // Above GINGERBREAD_MR1 the default executor is serial, so the thread pool is
                // requested to keep this task from waiting behind other AsyncTasks.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    task.execute();
                }
            } else {
                image.setImageBitmap(bitmap);
            }
        } else if (!TextUtils.isEmpty(remotePath)) {
            //download the image from the server
            Log.d(TAG, "download remote image");
            downloadImage(remotePath);
        }else{
            // Fallback when there is no existing local file and no remote path.
            image.setImageResource(default_res);
        }
        // A plain click listener on the PhotoView closes the screen; no result is set on this
        // path.
        image.setOnClickListener(new View.OnClickListener() {

		@Override
			public void onClick(View v) {
				finish();
			}
        });
    }

    private void initView() {
        image = (PhotoView) findViewById(R.id.image);
        loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
    }

    /**
     * ImageLoader drives the dialog: it is shown on start, its message is updated with the
     * percentage on progress, and it is dismissed on failure, completion or cancellation.
     */
    private void downloadImage(String remotePath) {
        final String prompt_str = getResources().getString(R.string.prompt_download_photo);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        // Initial text before the first progress callback arrives.
        pd.setMessage(prompt_str + "0%");
        ImageLoader.getInstance().displayImage(remotePath, image, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (pd != null) {
                    pd.show();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (pd != null) {
                    pd.dismiss();
                }
                isDownloaded = true;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (pd != null) {
                    pd.dismiss();
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (pd != null) {
                    // Example: current 300 of total 1200 gives 0.25, times 100 is 25, so the text
                    // reads prompt plus "25%".
                    pd.setMessage(prompt_str + (int)(((float)current/(float)total) * 100f) + "%");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only a finished download yields RESULT_OK; otherwise the caller gets the default result.
        if (isDownloaded) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed and nulled before teardown so later ImageLoader callbacks find pd null and do
        // nothing.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }
}
