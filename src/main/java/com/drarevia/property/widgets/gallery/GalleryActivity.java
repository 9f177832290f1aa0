/*
 * Lets the user pick up to a limit of local images from a four-column grid and returns their paths
 * as the activity result. onCreate wires the grid and buttons. loadImages then queries the media
 * store on a worker thread and hands the list to the UI thread. Cell taps go to onSelected or
 * onCancelSelect, which keep each ImageBean's flag and the ordered selectedPaths list in step and
 * refresh the confirm label. Back finishes without setting a result, while confirm returns
 * RESULT_OK even with nothing picked.
 */
package com.drarevia.property.widgets.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarevia.property.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择：以网格列出媒体库中的图片（新的在前），点选后点“完成”返回所选图片的路径。
 * 传入 {@link #EXTRA_PHOTO_LIMIT}（最多可选张数），返回 {@link #EXTRA_PHOTO_PATHS}（ArrayList&lt;String&gt;）。
 */
public class GalleryActivity extends Activity implements ChoseImageListener {

    /**
     * The caller passes the limit under the first key and reads the chosen paths as a string list
     * under the second.
     */
    public static final String EXTRA_PHOTO_LIMIT = "com.ns.mutiphotochoser.extra.PHOTO_LIMIT";
    public static final String EXTRA_PHOTO_PATHS = "com.ns.mutiphotochoser.extra.PHOTO_PATHS";

    private static final String TAG = GalleryActivity.class.getSimpleName();
    private static final int DEFAULT_LIMIT = 9;
    private static final int COLUMNS = 4;

    private final List<ImageBean> images = new ArrayList<>();
    /** 选中的图片，按选择顺序 */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private int limit;
    private int itemSize;
    private TextView confirmView;
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Without the extra, the limit is 9. A limit of zero or less makes onSelected refuse every
        // image.
        limit = getIntent().getIntExtra(EXTRA_PHOTO_LIMIT, DEFAULT_LIMIT);
        // Row height is a quarter of the screen width, so cells come out roughly square; a 1080 px
        // wide screen gives 270 px rows.
        itemSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        findViewById(R.id.gallery_back).setOnClickListener(v -> finish());
        confirmView = (TextView) findViewById(R.id.gallery_confirm);
        confirmView.setOnClickListener(v -> {
            Intent data = new Intent();
            // The list holds the paths in the order the images were picked.
            data.putStringArrayListExtra(EXTRA_PHOTO_PATHS, selectedPaths);
            setResult(RESULT_OK, data);
            finish();
        });
        // Shows 0 of the limit before any image has loaded.
        updateConfirm();

        GridView grid = (GridView) findViewById(R.id.gallery_grid);
        grid.setNumColumns(COLUMNS);
        adapter = new GalleryAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageBean bean = images.get(position);
            // Tapping a picked cell unpicks it; otherwise the tap tries to pick it. The grid
            // redraws only when the change was accepted.
            boolean accepted = bean.isSelected() ? onCancelSelect(bean) : onSelected(bean);
            if (accepted) {
                adapter.notifyDataSetChanged();
            }
        });
        loadImages();
    }

    /**
     * 在后台线程读取媒体库中的图片
     */
    private void loadImages() {
        // The query and file checks run off the main thread. images is changed only on the UI
        // thread, where the adapter reads it.
        new Thread(() -> {
            List<ImageBean> found = new ArrayList<>();
            // Only the file path column is read, most recently modified first. try-with-resources
            // closes the cursor even when reading throws.
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows whose file no longer exists on disk are skipped.
                        if (path != null && new File(path).exists()) {
                            found.add(new ImageBean(path));
                        }
                    }
                }
            } catch (RuntimeException e) {
                // After a failure, found keeps whatever rows were read before it, and an empty
                // result still triggers the toast below.
                Log.e(TAG, "loadImages: " + e.getMessage(), e);
            }
            runOnUiThread(() -> {
                // Results arriving after the activity has started finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                images.clear();
                images.addAll(found);
                adapter.notifyDataSetChanged();
                if (images.isEmpty()) {
                    Toast.makeText(this, "相册中没有图片", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    @Override
    public boolean onSelected(ImageBean bean) {
        // At the limit, the tap is refused with a toast and the cell keeps its unpicked look.
        if (selectedPaths.size() >= limit) {
            Toast.makeText(this, String.format("最多选择%s张图片", limit), Toast.LENGTH_SHORT).show();
            return false;
        }
        bean.setSelected(true);
        selectedPaths.add(bean.getPath());
        updateConfirm();
        return true;
    }

    @Override
    public boolean onCancelSelect(ImageBean bean) {
        bean.setSelected(false);
        // Removing by value leaves the other paths in their pick order.
        selectedPaths.remove(bean.getPath());
        updateConfirm();
        return true;
    }

    private void updateConfirm() {
        // A negative limit is shown as 0. For example, 3 picked with a limit of 9 reads 完成(3/9).
        confirmView.setText(String.format("完成(%s/%s)", selectedPaths.size(), Math.max(limit, 0)));
    }

    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageBean getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.item_gallery_image, parent, false);
                // Cells are created with the fixed row height, and recycled cells keep it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
            }
            ImageBean bean = getItem(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.gallery_image);
            ImageView check = (ImageView) convertView.findViewById(R.id.gallery_check);
            // Glide center-crops each file into the cell and shows the placeholder until the image
            // is ready.
            Glide.with(GalleryActivity.this).load(new File(bean.getPath())).centerCrop()
                    .placeholder(R.drawable.default_image).into(image);
            // The icon is set on every bind because recycled cells would otherwise keep another
            // image's state.
            check.setImageResource(bean.isSelected() ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
            return convertView;
        }
    }
}
