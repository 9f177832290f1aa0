/*
 * Binds each shared parking record of the user into one row: date and weekday, car plate, area
 * name, berth number, time range and amount.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ShareParkCountResponse;

import java.util.List;

/**
 * 共享车位首页：我共享的车位，日期、时段、区域与车位号、停进来的车牌和金额
 */
public class MyParkAdapter extends BaseQuickAdapter<ShareParkCountResponse.AreaMineCountBean, BaseViewHolder> {

    public MyParkAdapter(List<ShareParkCountResponse.AreaMineCountBean> data) {
        super(R.layout.list_item_parking_current_stop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareParkCountResponse.AreaMineCountBean item) {
        // setText returns the helper, so all seven fields are set in one chain. The time range is
        // built as start + " ~ " + end, for example "08:00 ~ 18:00".
        helper.setText(R.id.tv_date_time, item.getStartdate())
                .setText(R.id.tv_date_week, item.getWeek())
                .setText(R.id.tv_carnumber, item.getCarnumber())
                .setText(R.id.tv_estate_code, item.getAreaname())
                .setText(R.id.tv_parking_space_number, item.getBerthnumber())
                .setText(R.id.tv_start_time, item.getStarttime() + " ~ " + item.getEndtime())
                .setText(R.id.tv_user_money, item.getMoney());
    }
}
