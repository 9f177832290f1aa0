/*
 * Lists the people registered for a household with name, relationship and phone. A row tap opens
 * InfoAddWebActivity with the people page URL, user, community and this person's id, taken from
 * the hosting DataRegistrationActivity, unless that activity reports the data as not editable.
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
 * 住户信息登记：已登记的住户（姓名、关系、电话）；可编辑时点一行打开该住户的登记网页
 */
public class HomePeopleAdapter extends AdapterBase<DataRegistrationEntity.OwnerListEntity> {

    /**
     * Kept for the people page URL, ids and edit flag, all read when a row is tapped.
     */
    private final DataRegistrationActivity activity;

    public HomePeopleAdapter(DataRegistrationActivity activity, List<DataRegistrationEntity.OwnerListEntity> owners) {
        super(owners, activity);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_people_item, parent, false);
        }
        // Captured by the click listener, which is replaced on each bind so a recycled row opens
        // its current person.
        final DataRegistrationEntity.OwnerListEntity owner = getItem(position);
        ((TextView) obtainViewFromViewHolder(convertView, R.id.owner_name)).setText(owner.getOwnername());
        ((TextView) obtainViewFromViewHolder(convertView, R.id.owner_relationship)).setText(owner.getOwnerrelationship());
        ((TextView) obtainViewFromViewHolder(convertView, R.id.owner_phone)).setText(owner.getOwnerphone());
        // The flag is checked at tap time; "1" blocks the page, and null or any other value lets
        // it open.
        convertView.setOnClickListener((v) -> {
            // "1" 为不可编辑
            if (!"1".equals(activity.getCanEdit())) {
                Intent intent = new Intent(activity, InfoAddWebActivity.class);
                intent.putExtra("url", activity.getPeopleUrl());
                intent.putExtra("userid", activity.getCurrentUserId());
                intent.putExtra("communityid", activity.getCommunityId());
                intent.putExtra("ownerid", owner.getOwnerid());
                intent.putExtra("type", "0");
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
