/*
 * Lists the cars registered for a household, showing plate and brand per row. A row tap opens
 * InfoAddWebActivity with the car page URL, user, community and this car's id, taken from the
 * hosting DataRegistrationActivity, unless that activity reports the data as not editable.
 */
package com.drarevia.property.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.activities.home.DataRegistrationActivity;
import com.drarevia.property.activities.home.InfoAddWebActivity;
import com.drarevia.property.entities.DataRegistrationEntity;

import java.util.List;

/**
 * 住户信息登记：已登记的车辆（车牌、品牌）；可编辑时点一行打开该车辆的登记网页
 */
public class HomeCarAdapter extends AdapterBase<DataRegistrationEntity.CarList> {

    /**
     * The host activity is kept for its URL, ids and edit flag, all read when a row is tapped.
     */
    private final DataRegistrationActivity activity;

    public HomeCarAdapter(DataRegistrationActivity activity, List<DataRegistrationEntity.CarList> cars) {
        super(cars, activity);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_car_item, parent, false);
        }
        final DataRegistrationEntity.CarList car = getItem(position);
        ((TextView) obtainViewFromViewHolder(convertView, R.id.car_licence_plate)).setText(car.getLicenceplate());
        ((TextView) obtainViewFromViewHolder(convertView, R.id.car_brand)).setText(car.getBrand());
        // The edit flag is read when the row is tapped, not when it is bound, so a change in the
        // activity applies without redrawing the list.
        convertView.setOnClickListener((v) -> {
            // "1" 为不可编辑
            if (!"1".equals(activity.getCanEdit())) {
                Intent intent = new Intent(activity, InfoAddWebActivity.class);
                intent.putExtra("url", activity.getCarUrl());
                intent.putExtra("userid", activity.getCurrentUserId());
                intent.putExtra("communityid", activity.getCommunityId());
                // Only this extra differs per row; the rest come from the activity.
                intent.putExtra("carrid", car.getCarid());
                intent.putExtra("type", "0");
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
