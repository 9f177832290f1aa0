/*
 * Shows business areas from BusinessAreaListResponse as one inflated area_item row each, whose
 * only bound content is the area name.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.BusinessAreaListResponse;

public class AreaItemAdapter extends ListBindAbleAdapter<BusinessAreaListResponse.BusinessArea> {
    public AreaItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        // Inflated with attachToRoot false, because the list itself attaches the returned row.
        return inflater.inflate(R.layout.area_item, container, false);
    }

    @Override
    public void bindView(BusinessAreaListResponse.BusinessArea item, int position, View view) {
        TextView mBusinessName = view.findViewById(R.id.id_area_name);
        mBusinessName.setText(item.getName());
    }
}
