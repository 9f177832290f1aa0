/*
 * Spinner adapter that shows each estate name as one row of R.layout.simple_item. Since no text
 * view id is given, ArrayAdapter expects that layout's root to be a TextView.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.drarevia.property.R;

import java.util.List;

/**
 * 一户一档：房产选择框，每项一个房产名称
 */
public class AhomeAfileSpinnerAdapter extends ArrayAdapter<String> {

    public AhomeAfileSpinnerAdapter(Context context, List<String> estateNames) {
        super(context, R.layout.simple_item, estateNames);
    }
}
