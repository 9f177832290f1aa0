/*
 * Adapter for the shared-parking home list: one row per area with its name, the total spots shared
 * and the spots in use, read straight from each AreaNameCountBean.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ShareParkCountResponse;

import java.util.List;

/**
 * 共享车位首页：各区域今日共享的车位数与可用数
 */
public class BuildParkAdapter extends BaseQuickAdapter<ShareParkCountResponse.AreaNameCountBean, BaseViewHolder> {

    public BuildParkAdapter(List<ShareParkCountResponse.AreaNameCountBean> data) {
        super(R.layout.list_item_build_date_park, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareParkCountResponse.AreaNameCountBean item) {
        // The area name is written into tv_day, the total into tv_area_count and the usage count
        // into tv_user_num.
        helper.setText(R.id.tv_day, item.getAreaname())
                .setText(R.id.tv_area_count, item.getTotalnum())
                .setText(R.id.tv_user_num, item.getUsenum());
    }
}
