/*
 * Lists the user's own parking spaces with community, estate code and berth number, plus a rental
 * line when the space is rented out.
 */
package com.drarevia.property.adapters;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ShareParkMineResponse;

import java.util.List;

public class PropertyParkingAdapter extends BaseQuickAdapter<ShareParkMineResponse.ParkingListBean, BaseViewHolder> {
    public PropertyParkingAdapter(List<ShareParkMineResponse.ParkingListBean> list) {
        super(R.layout.list_item_property_parking, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareParkMineResponse.ParkingListBean item) {
        helper.setText(R.id.tv_name, item.getCommunityname());
        helper.setText(R.id.tv_estate, item.getEstatecode());
        helper.setText(R.id.tv_berthnumber, item.getBerthnumber());
        TextView isrent = helper.getView(R.id.tv_isrent);
        //0 否 1 是
        if (item.getIsrent().equals("0")) {
            isrent.setVisibility(View.GONE);
        } else if (item.getIsrent().equals("1")) {
            isrent.setVisibility(View.VISIBLE);
            isrent.setText("出租" + item.getStarttime() + "至" + item.getEndtime() + "(" + item.getRentEstateCode() + ")");
        }

    }
}
