/*
 * Fills a list row for each prepayment item on the same layout as the arrears adapter: pretype
 * "901", "902" and "915" map to "物", "车" and "公", and any other code to "其他". The precontent goes
 * to the middle text and precash follows a "¥" prefix.
 */
package com.drarevia.property.activities.maintenance_fee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.entities.PayPreEntity;

import java.util.List;

public class MyPayRepairAdapter extends AdapterBase<PayPreEntity> {


    public MyPayRepairAdapter(List<PayPreEntity> dataList, Context context) {
        super(dataList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every text below is rewritten on each call to avoid showing
        // a previous item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.prepayment_item_view, parent, false);
        }
        PayPreEntity entity = getItem(position);
        TextView tvType = obtainViewFromViewHolder(convertView, R.id.tv_type);
        TextView tvTimeType = obtainViewFromViewHolder(convertView, R.id.tv_time_type);
        TextView tvPrice = obtainViewFromViewHolder(convertView, R.id.tv_price);

        if (entity.getPretype().equals("901")){
            tvType.setText("物");
        }else if (entity.getPretype().equals("902")){
            tvType.setText("车");
        } else if (entity.getPretype().equals("915")){
            tvType.setText("公");
        } else {
            tvType.setText("其他");
        }

        tvTimeType.setText(entity.getPrecontent());
        tvPrice.setText(String.format("¥%s", entity.getPrecash()));
        return convertView;
    }
}
