/*
 * Shows a grid of image keys, each loaded from the CDN into its cell; the list of keys is held as
 * given and handed back by getImages, so changes made through it appear once the adapter is
 * notified.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarevia.property.R;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修资料中已上传图片的宫格，图片为服务器上的 key，从 CDN 显示
 */
public class FitmentDisPlayImageAdapter extends BindAbleAdapter<String> {

    private List<String> images;

    public FitmentDisPlayImageAdapter(Context context, List<String> images) {
        super(context);
        // A null list becomes an empty one, so getCount returns 0 rather than throwing.
        this.images = images != null ? images : new ArrayList<String>();
    }

    public List<String> getImages() {
        return images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.row_simple_image_item, container, false);
    }

    @Override
    public void bindView(String image, int position, View view) {
        // The inflated row itself is the ImageView, which this cast relies on.
        AlbumDisplayUtils.displayAvatarAlbumFromCDN((ImageView) view, image, 60);
    }
}
