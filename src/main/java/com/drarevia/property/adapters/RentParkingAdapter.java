/*
 * Lists parking spaces the user rents, each with community, estate code, berth number and always a
 * rental line.
 */
package com.drarevia.property.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ShareParkMineResponse;

import java.util.List;

public class RentParkingAdapter extends BaseQuickAdapter<ShareParkMineResponse.RentParkingBean, BaseViewHolder> {
    public RentParkingAdapter(List<ShareParkMineResponse.RentParkingBean> list) {
        super(R.layout.list_item_rent_parking, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareParkMineResponse.RentParkingBean item) {
        helper.setText(R.id.tv_name, item.getCommunityname());
        helper.setText(R.id.tv_estate, item.getEstatecode());
        helper.setText(R.id.tv_berthnumber, item.getBerthnumber());
        TextView isrent = helper.getView(R.id.tv_isrent);
        // The line joins the rent label, start time, the word for "to", end time and the rented
        // estate code in parentheses. String concatenation prints a null field as "null".
        isrent.setText("租用" + item.getStarttime() + "至" + item.getEndtime() + "(" + item.getRentEstateCode() + ")");

    }
}
