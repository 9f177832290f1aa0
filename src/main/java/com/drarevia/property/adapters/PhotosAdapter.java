/*
 * Shows a list of image strings, each row a bare ImageView, with the loader chosen by the type
 * given at construction. Type 0 draws a round CDN image. Any other type loads the OSS base URL
 * plus the string through Universal Image Loader, with a default image and memory and disk
 * caching.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.utils.AlbumDisplayUtils;

public class PhotosAdapter extends ListBindAbleAdapter<String> {
    private DisplayImageOptions options;
    private int mType;

    public PhotosAdapter(Context context,int type) {
        super(context);
        mType = type;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_circle_image)
                .showImageForEmptyUri(R.drawable.default_circle_image)
                .showImageOnFail(R.drawable.default_circle_image)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        // bindView casts this row's root to ImageView, so the layout's root must be one.
        return inflater.inflate(R.layout.row_photos_item, container, false);
    }

    @Override
    public void bindView(String item, int position, View view) {
        if (mType == 0){
            AlbumDisplayUtils.displayCircleAlbumFromCDN((ImageView) view, item, 90.0F);
        }else{
            ImageLoader.getInstance().displayImage(API.API_OSS_BASE_URL
                    + item, (ImageView) view, options);
        }
    }
}
