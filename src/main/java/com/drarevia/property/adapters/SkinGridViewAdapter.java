/*
 * Shows skin thumbnails in a grid, one image per SkinEntity. Each time a cell is bound, its bitmap
 * is decoded from the app's assets by the entity's album name. Cell views are reused through
 * convertView and the base class's view lookup.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.entities.SkinEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SkinGridViewAdapter extends AdapterBase<SkinEntity> {


    public SkinGridViewAdapter(List<SkinEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_skin_item, parent, false);
        }

        ImageView imgSkin = obtainViewFromViewHolder(convertView, R.id.skin_imageView);
        SkinEntity skinEntity = getItem(position);

        // If opening the asset throws, only the stack trace is printed, and the recycled view
        // keeps whatever image it showed before.
        try {
            InputStream instream = getContext().getAssets().open(skinEntity.getSkinAblumName());
            Bitmap bmp = BitmapFactory.decodeStream(instream);
            instream.close();
            imgSkin.setImageBitmap(bmp);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
