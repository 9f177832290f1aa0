/*
 * Shows the chosen images as a grid of square thumbnails. Glide loads each one from a local file
 * and shows a placeholder while loading.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarevia.property.R;
import com.drarevia.property.entities.UploadImageEntity;

import java.io.File;
import java.util.List;

/**
 * 回复框中已选图片的缩略图网格（图片为本地文件）
 */
public class SuggestImageAdapter extends BaseAdapter {

    private final Context context;
    private final List<UploadImageEntity> images;
    /**
     * The thumbnail edge in pixels is 60 dp times the screen density, truncated; at density 2.75
     * that is 165 pixels.
     */
    private final int size;

    public SuggestImageAdapter(Context context, List<UploadImageEntity> images) {
        this.context = context;
        this.images = images;
        this.size = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public UploadImageEntity getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled view being one that this method returned.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Scale type and size are set only when the view is created; a reused view already has
            // them.
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        String path = getItem(position).getImageBitmap();
        // A null path is passed to Glide as a null model instead of being wrapped in a File.
        Glide.with(context).load(path == null ? null : new File(path)).centerCrop()
                .placeholder(R.drawable.default_image).into(imageView);
        return imageView;
    }
}
