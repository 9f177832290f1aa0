/*
 * Shows each banner image stretched to a fixed box of 420 by 220 dp, converting dp to pixels on
 * every call and passing the path and size to the album display helper.
 */
package com.drarevia.property.common;

import android.content.Context;
import android.widget.ImageView;

import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner图片加载，按固定宽高显示
 */
public class BannerHeightImageLoader extends ImageLoader {



    private int bannerWidth;
    private int bannerHeight;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerWidth = CommonUtils.dip2px(context, 420);
        bannerHeight = CommonUtils.dip2px(context, 220);
        // Height goes in before width, matching the helper's parameter order; path + "" turns any
        // path object into text, so a null path becomes the string "null".
        AlbumDisplayUtils.displayAvatarAlbumFromBANNER(imageView, path + "", bannerHeight, bannerWidth);
    }
}
