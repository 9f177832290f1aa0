/*
 * Shows per-day shared-parking counts: each AreaDayCountBean fills one row with its date, weekday,
 * total area count and used count.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ShareParkCountResponse;

import java.util.List;

public class AreaDayAdapter extends BaseQuickAdapter<ShareParkCountResponse.AreaDayCountBean, BaseViewHolder> {

    public AreaDayAdapter(List<ShareParkCountResponse.AreaDayCountBean> data) {
        super(R.layout.list_item_build_date_park, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShareParkCountResponse.AreaDayCountBean item) {
        // convert only copies the four bean values into the row's text views; nothing is computed
        // or formatted here.
        baseViewHolder.setText(R.id.tv_day, item.getDatestr());
        baseViewHolder.setText(R.id.tv_week, item.getWeekstr());
        baseViewHolder.setText(R.id.tv_area_count, item.getTotalnum());
        baseViewHolder.setText(R.id.tv_user_num, item.getUsenum());
    }
}
