/*
 * Image loader for the banner library. Each call stretches the image to fill its view with FIT_XY,
 * then hands the path, turned into text, to AlbumDisplayUtils. It passes a size of 410 by 220 dp
 * converted to pixels, height before width. Both fields are recomputed on every call.
 */
package com.drarevia.property.common;

import android.content.Context;
import android.widget.ImageView;

import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    private int bannerWidth;
    private int bannerHeight;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerWidth = CommonUtils.dip2px(context,410);
        bannerHeight = CommonUtils.dip2px(context,220);
        AlbumDisplayUtils.displayAvatarAlbumFromBANNER(imageView, path + "", bannerHeight, bannerWidth);
    }
}
