/*
 * Decodes one local image file off the main thread at a reduced sample size and shows it in a
 * PhotoView. onPreExecute shows the progress bar, doInBackground reads the bounds and then
 * decodes, and onPostExecute hides the bar and sets either the bitmap or a default image. The
 * sample size is measured against the width and height the caller supplies.
 */
package com.drarevia.property.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.drarevia.property.R;
import com.drarevia.property.widgets.photoview.PhotoView;

/**
 * 在后台把本地大图按目标尺寸缩小解码，完成后显示到 PhotoView；解码期间显示进度条
 */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

    private final Activity activity;
    private final String path;
    private final PhotoView photoView;
    private final ProgressBar progressBar;
    private final int width;
    private final int height;

    public LoadLocalBigImgTask(Activity activity, String path, PhotoView photoView, ProgressBar progressBar,
                               int width, int height) {
        this.activity = activity;
        this.path = path;
        this.photoView = photoView;
        this.progressBar = progressBar;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills in the dimensions; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With positive targets, e.g. a 4000x3000 file and a 1000x750 target, the loop goes 1, 2,
        // 4 and stops because 4000/8 is below 1000, so the image decodes at 1000x750; the result
        // never drops below the target unless the file is already smaller.
        int sampleSize = 1;
        // Halves the size until it is no larger than about twice the target in either direction.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The bar is hidden first; if the activity is finishing, the image view is left untouched.
        if (activity.isFinishing()) {
            return;
        }
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else {
            // A null bitmap, from a missing or unreadable file, falls back to the default
            // drawable.
            photoView.setImageResource(R.drawable.default_image);
        }
    }
}
