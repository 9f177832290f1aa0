/*
 * Shows each string in the list as a circular image in the row's iv_photo view, passing the string
 * and the fixed value 76 straight to AlbumDisplayUtils.displayCircleAlbumFromCDN.
 */
package com.drarevia.property.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.List;

public class NormalPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NormalPhotoAdapter(List<String> data) {
        super(R.layout.list_item_photo_normal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AlbumDisplayUtils.displayCircleAlbumFromCDN(((ImageView) helper.getView(R.id.iv_photo)), item, 76);
    }
}
