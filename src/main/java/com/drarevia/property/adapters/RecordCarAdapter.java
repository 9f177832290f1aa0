/*
 * Lists car plates from parking records with community and estate code, and exposes each row's
 * delete icon as a child click.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ShareParkMineResponse;

import java.util.List;

/**
 * 交易停车记录车牌
 */
public class RecordCarAdapter extends BaseQuickAdapter<ShareParkMineResponse.CarListBean, BaseViewHolder> {
    public RecordCarAdapter(List<ShareParkMineResponse.CarListBean> list) {
        super(R.layout.list_item_record_car, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareParkMineResponse.CarListBean item) {
        if (item != null) {
            helper.setText(R.id.tv_car_number, item.getCarnumber());
            helper.setText(R.id.tv_name, item.getCommunityname());
            helper.setText(R.id.tv_estatecode, item.getEstatecode());
            // Registering the icon sends its taps to the adapter's item-child click listener. A
            // null item leaves the row's views unset.
            helper.addOnClickListener(R.id.im_delete);
        }

    }
}
