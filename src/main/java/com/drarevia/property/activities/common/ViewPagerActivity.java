/*
 * Shows a swipeable full-screen gallery of images whose paths, start index and loading mode come
 * from the launching intent, which one of the three static builders creates. onCreate reads the
 * extras and inflates one zoomable page per path into mPageViews, which back ViewPagerAdapter.
 * Each time a page is selected, the counter text is updated and that page's image is requested
 * through ImageLoader with the method for the mode. Each page view's tag holds a Boolean meaning
 * "already loaded", which suppresses the spinner dialog on later visits. Every dialog created is
 * kept in mProgressDialogs so that onDestroy can dismiss it.
 */
package com.drarevia.property.activities.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.drarevia.property.R;
import com.drarevia.property.adapters.ViewPagerAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.views.MultipleTouchViewPager;
import com.drarevia.property.widgets.photoview.PhotoView;
import com.drarevia.property.widgets.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends XTActionBarActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys for the path list, the starting page, and one of the LOAD_FROM_* modes
     * that decides how a path becomes an image source.
     */
    public static final String EXTRA_PATH  = "extra:paths";
    public static final String EXTRA_INDEX = "extra:index";
    public static final String EXTRA_LOAD_FROM = "extra:load_from";


    private static final String TAG = ViewPagerActivity.class.getSimpleName();

    private MultipleTouchViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private TextView mCountTextView;
    private ArrayList<View> mPageViews;
    private List<String> paths;
    private int index;
    private int loadFrom;

    private DisplayImageOptions displayImageOptions;

    private final List<ProgressDialog> mProgressDialogs = new ArrayList<ProgressDialog>();

    /**
     * Paths given here are relative, because showRemoteImage prefixes API.API_OSS_BASE_URL. For
     * example, "a/b.jpg" loads from the base URL followed directly by "a/b.jpg".
     */
    public static Intent makeShowRemoteIntent(Context context, ArrayList<String> paths, int index) {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putStringArrayListExtra(EXTRA_PATH, paths);
        intent.putExtra(EXTRA_LOAD_FROM, LOAD_FROM_REMOTE);
        return intent;
    }

    /**
     * Local paths go to ImageLoader unchanged and are loaded with the loader's default display
     * options, not the disk and memory caching options built in onCreate.
     */
    public static Intent makeShowLocalIntent(Context context, ArrayList<String> paths, int index) {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putStringArrayListExtra(EXTRA_PATH, paths);
        intent.putExtra(EXTRA_LOAD_FROM, LOAD_FROM_LOCAL);
        return intent;
    }

    /**
     * Paths in this mode go to ImageLoader as they are, with the caching options built in
     * onCreate.
     */
    public static Intent makeShowImagerIntent(Context context, ArrayList<String> paths, int index) {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putStringArrayListExtra(EXTRA_PATH, paths);
        intent.putExtra(EXTRA_LOAD_FROM, LOAD_FROM_IMAGER);
        return intent;
    }

    /**
     * Mode values stored under EXTRA_LOAD_FROM. showImage switches on them, and a value that
     * matches none of them loads nothing.
     */
    private static final int LOAD_FROM_IMAGER = 0;
    private static final int LOAD_FROM_LOCAL  = 1;
    private static final int LOAD_FROM_REMOTE = 2;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra(EXTRA_PATH);
        this.index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // A missing mode falls back to remote loading. A negative index is raised to 0, but an
        // index past the end of the list is not adjusted here.
        this.loadFrom = getIntent().getIntExtra(EXTRA_LOAD_FROM, LOAD_FROM_REMOTE);
        if (this.index < 0) {
            this.index = 0;
        }

        setXTContentView(R.layout.activity_view_pager);
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)//是否缓存在sdcard
                .cacheInMemory(true) //是否缓存在内存
                .build();

        initActionBar();

        // initView must run before inflateViews, because inflateViews fills mPageViews and sets
        // the adapter on mViewPager, and both are created in initView.
        initView();

        inflateViews(paths);

        // Selecting page 0 on a pager whose current item is already 0 raises no onPageSelected, so
        // the first page is loaded by hand here. For any other index, setCurrentItem in
        // inflateViews triggers the callback.
        if (index == 0) {
            onPageSelected(index);
        }
    }

    /**
     * paths must be non-null here because the counter reads its size, while inflateViews returns
     * early on a null list.
     */
    private void initView() {
        mPageViews = new ArrayList<View>();

        mViewPager = (MultipleTouchViewPager) findViewById(R.id.pager);
        mViewPager.addOnPageChangeListener(this);

        mCountTextView = (TextView) findViewById(R.id.count);
        // The counter shows the 1-based position over the total. For example, index 2 with 5 paths
        // gives "3/5".
        mCountTextView.setText(String.format("%s/%s", index + 1, paths.size()));
    }

    private void inflateViews(List<String> paths) {
        if (paths == null) {
            return;
        }

        mPageViews.clear();
        // Builds one page per path, each from a freshly inflated layout. Tapping the photo closes
        // the whole activity.
        for (int i = 0, size = paths.size(); i < size; i++) {
            View view = LayoutInflater.from(ViewPagerActivity.this)
                    .inflate(R.layout.activity_show_big_image, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    ViewPagerActivity.this.finish();
                }
            });
            // False marks the page as not yet loaded. The loading listeners set it to true on
            // success, so later visits skip the progress dialog.
            view.setTag(false);
            mPageViews.add(view);
        }

        mAdapter = new ViewPagerAdapter(mPageViews);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(index);
    }

    private void initActionBar() {
        hideXTActionBar();
        setStatusBarColor(this.getResources().getColor(R.color.black));
    }

    /**
     * Back finishes the activity and detaches the pager's children at once, then still passes the
     * key on to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            if (mViewPager != null)
                mViewPager.removeAllViews();
            mViewPager = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The list holds every dialog created by the show methods, including ones already
        // dismissed, so each one is dismissed here before the window goes away.
        for (ProgressDialog dialog : mProgressDialogs) {
            dialog.dismiss();
        }
        super.onDestroy();
        if (mViewPager != null)
            mViewPager.removeAllViews();
        mViewPager = null;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // position indexes both mPageViews and paths, which were built in the same order and have
        // the same size.
        mCountTextView.setText(String.format("%s/%s", position + 1, paths.size()));
        showImage(mPageViews.get(position), paths.get(position));
    }

    /**
     * Chooses the loader by the mode read in onCreate. Each call creates a new dialog and issues a
     * new displayImage, even for a page that was loaded before.
     */
    private void showImage(View convertView, String path) {
        switch (loadFrom) {
            case LOAD_FROM_REMOTE:
                showRemoteImage(convertView, path);
                break;
            case LOAD_FROM_LOCAL:
                showLocalImage(convertView, path);
                break;
            case LOAD_FROM_IMAGER:
                showImager(convertView, path);
                break;
        }

    }

    private void showLocalImage(final View convertView, final String path) {
        final String promptText = this.getResources().getString(R.string.prompt_load_photo);

        final PhotoView imageView = (PhotoView) convertView.findViewById(R.id.image);

        // The spinner starts at 0% and the progress listener updates it. It is shown only while
        // the page tag is still false, and any load outcome dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(promptText + "0%");

        mProgressDialogs.add(pd);
        ImageLoader.getInstance().displayImage(path, imageView, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (! (Boolean) convertView.getTag()) {
                    pd.show();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                pd.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                pd.dismiss();
                convertView.setTag(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                pd.dismiss();
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // The percentage is computed in float and then truncated. For example, 512 of 2048
                // bytes gives 25, and the message becomes the prompt text followed by "25%".
                int percent = (int) (((float) current / (float) total) * 100);
                Log.i(TAG, "ViewPagerActivity onProgressUpdate:" + percent);
                pd.setMessage(promptText + percent + "%");
            }
        });
    }

    private void showRemoteImage(final View convertView, final String path) {
        final String promptText = this.getResources().getString(R.string.prompt_download_photo);

        final PhotoView imageView = (PhotoView) convertView.findViewById(R.id.image);

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(promptText + "0%");

        // The stored path is appended directly to the base URL with no separator added.
        String url = API.API_OSS_BASE_URL + path;
        mProgressDialogs.add(pd);
        ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (! (Boolean) convertView.getTag()) {
                    pd.show();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                pd.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                pd.dismiss();
                // The page is marked loaded only on success, so a failed or cancelled page shows
                // the spinner again when revisited.
                convertView.setTag(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                pd.dismiss();
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                int percent = (int) (((float) current / (float) total) * 100);
                Log.i(TAG, "ViewPagerActivity onProgressUpdate:" + percent);
                pd.setMessage(promptText + percent + "%");
            }
        });
    }

    /**
     * Follows the same flow as the other two loaders, but uses a fixed prompt text instead of a
     * string resource and passes the path as given.
     */
    public void showImager(final View convertView, final String path) {
        final PhotoView imageView = (PhotoView) convertView.findViewById(R.id.image);

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("加载图片0%");
        mProgressDialogs.add(pd);

        ImageLoader.getInstance().displayImage(path, imageView, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (!(Boolean) convertView.getTag()) {
                    pd.show();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                pd.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                pd.dismiss();
                convertView.setTag(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {

                pd.dismiss();
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                int percent = (int)(((float)current / (float)total) * 100);
                Log.i(TAG, "ViewPagerActivity onProgressUpdate:" + percent);
                pd.setMessage("加载图片" + percent + "%");
            }
        });
    }
}
