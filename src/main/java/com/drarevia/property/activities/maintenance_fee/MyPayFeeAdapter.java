/*
 * Fills a list row for each arrears item: the type code picks a one-character label ("901" gives
 * "物", "902" gives "车", "915" gives "公", and any other code gives "其他"), the content goes to the
 * middle text and the cash is shown with a "¥" prefix.
 */
package com.drarevia.property.activities.maintenance_fee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.entities.PayEntity;

import java.util.List;

public class MyPayFeeAdapter extends AdapterBase<PayEntity> {

    public MyPayFeeAdapter(List<PayEntity> dataList, Context context) {
        super(dataList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused, and only a new one is inflated, so every field below must be
        // set on each call to overwrite the old values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.prepayment_item_view, parent, false);
        }
        PayEntity entity = getItem(position);
        TextView tvType = obtainViewFromViewHolder(convertView, R.id.tv_type);
        TextView tvTimeType = obtainViewFromViewHolder(convertView, R.id.tv_time_type);
        TextView tvPrice = obtainViewFromViewHolder(convertView, R.id.tv_price);
         // The content text is set the same way in every branch; only the label depends on the
         // code.
         if (entity.getType().equals("901")){
             tvTimeType.setText(entity.getContent());
             tvType.setText("物");
         }else if (entity.getType().equals("902")){
             tvTimeType.setText(entity.getContent());
             tvType.setText("车");
         } else if (entity.getType().equals("915")){
             tvTimeType.setText(entity.getContent());
             tvType.setText("公");
         } else {
             tvTimeType.setText(entity.getContent());
             tvType.setText("其他");
         }
        tvPrice.setText(String.format("¥%s", entity.getCash()));

        return convertView;
    }
}
