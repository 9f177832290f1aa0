/*
 * Lists each inspection entry as one row with its date and status, and inflates a row only when no
 * old row is passed in.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.entities.HouseInspectionEntity;

import java.util.List;

/**
 * 交付验房：每次验房的时间与结果
 */
public class TimeAdapter extends AdapterBase<HouseInspectionEntity.TimeList> {

    public TimeAdapter(Context context, List<HouseInspectionEntity.TimeList> times) {
        super(times, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated against the parent without being attached, so it gets the
            // parent's layout params and the list adds it itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_inspection_time_item, parent, false);
        }
        // Both texts are set on every call, so a reused row shows nothing of its previous entry.
        HouseInspectionEntity.TimeList time = getItem(position);
        ((TextView) obtainViewFromViewHolder(convertView, R.id.inspection_date)).setText(time.getInspdate());
        ((TextView) obtainViewFromViewHolder(convertView, R.id.inspection_status)).setText(time.getStatus());
        return convertView;
    }
}
