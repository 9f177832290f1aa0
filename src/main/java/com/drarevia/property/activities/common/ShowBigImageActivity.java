/*
 * Shows one image full screen, either from a local file or downloaded from a remote path, and
 * closes when the image is tapped or back is pressed. The local file wins when it exists;
 * otherwise a non-empty remote path is loaded through ImageLoader; otherwise a default drawable is
 * shown. A local image comes from ImageCache when cached, or is decoded in the background by
 * LoadLocalBigImgTask. The remote branch alone sets isDownloaded, which onBackPressed turns into
 * RESULT_OK for the caller.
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
import com.drarevia.property.widgets.photoview.PhotoViewAttacher;

import java.io.File;

/**
 * 显示大图工具类
 */
public class ShowBigImageActivity extends Activity {
    /**
     * Extra keys read back in onCreate; callers should build intents through the two factory
     * methods below so the keys match.
     */
    public static final String EXTRA_URI = "extra:uri";
    public static final String EXTRA_REMOTE_PATH = "extra:remotePath";

    private static final String TAG = ShowBigImageActivity.class.getSimpleName();
    /**
     * Download progress dialog; only created by downloadImage, so it stays null for local or
     * default images and every use is null-checked.
     */
    private ProgressDialog pd;
    private PhotoView image;
    private DisplayImageOptions displayImageOptions;
    /**
     * Becomes true only in onLoadingComplete, so a failed or cancelled download still ends with no
     * OK result.
     */
    private boolean isDownloaded;
    private ProgressBar loadLocalPb;
    private int default_res = R.drawable.default_image;
    private Bitmap bitmap;

    /**
     * Local-image intent: the Uri's path is checked against the file system in onCreate, so a Uri
     * without a file path falls through to the remote or default branch.
     */
    public static Intent makeShowLocalImageIntent(Context context, Uri imageUri) {
        Intent intent = new Intent(context, ShowBigImageActivity.class);
        intent.putExtra(EXTRA_URI, imageUri);
        return intent;
    }

    /**
     * Remote-image intent: a null or empty path falls through to the default drawable.
     */
    public static Intent makeShowRemoteImageIntent(Context context, String remotePath) {
        Intent intent = new Intent(context, ShowBigImageActivity.class);
        intent.putExtra(EXTRA_REMOTE_PATH, remotePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        Uri localUri = getIntent().getParcelableExtra(EXTRA_URI);
        // Reads the remote path from the extras bundle, which is present whenever the intent came
        // from one of the factory methods above.
        String remotePath = getIntent().getExtras().getString(EXTRA_REMOTE_PATH);
        Log.d(TAG, "show big image uri:" + localUri + " remotePath:" + remotePath);

        // Must run before any branch below, because every branch writes into image or hands it to
        // a loader.
        initView();
        // Options for the remote load only: shows default_avatar while loading, on failure and for
        // an empty URI, caches in memory and on disk, and uses RGB_565 (2 bytes per pixel instead
        // of 4 for ARGB_8888) to halve bitmap memory.
        displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageOnFail(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar).showImageOnLoading(R.drawable.default_avatar)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
        //show the local image
        if (localUri != null && new File(localUri.getPath()).exists()) {
            Log.d(TAG, "showbigimage file exists. directly show it");
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The cache is keyed by the file path, the same string passed to LoadLocalBigImgTask.
            bitmap = ImageCache.getInstance().get(localUri.getPath());
            if (bitmap == null) {
                // On a cache miss the file is decoded off the main thread, bounded by 640 by 960,
                // with loadLocalPb handed over so the task can show its own progress.
                LoadLocalBigImgTask task = new LoadLocalBigImgTask(ShowBigImageActivity.this, localUri.getPath(), image,
                        loadLocalPb, 640, 960);
                // From Honeycomb on, plain execute() runs tasks one at a time on a shared serial
                // executor, so the thread pool is asked for explicitly; on older releases
                // execute() already runs in parallel.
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
            // Neither a readable local file nor a remote path was given.
            image.setImageResource(default_res);
        }
        // A tap anywhere on the photo closes the screen without setting a result, unlike
        // onBackPressed.
        image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }

    private void initView() {
        image = (PhotoView) findViewById(R.id.image);
        loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
    }

    /**
     * The dialog is created here but shown only when ImageLoader reports the load has started;
     * every terminal callback (failed, complete, cancelled) dismisses it.
     */
    private void downloadImage(String remotePath) {
        final String prompt_str = getResources().getString(R.string.prompt_download_photo);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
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
                    // Percent comes from a float division, so 512 of 2048 bytes gives 0.25 * 100 =
                    // 25 and the message ends in "25%".
                    pd.setMessage(prompt_str + (int)(((float)current/(float)total) * 100f) + "%");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK only after a completed remote download; a local image or a failed
        // download leaves the default result.
        if (isDownloaded) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here and nulling the field makes any loader callback that arrives after
        // destruction skip the dialog through its null check.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }
}
