/*
 * Binds each parking record to a row that shows the berth and time span plus the fee. Taps on the
 * park button are reported through the base adapter's child-click listener.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ScreenShareResponse;

import java.util.List;

public class ToParkAdapter extends BaseQuickAdapter<ScreenShareResponse.ScreenParkingListBean.ReturnListBean, BaseViewHolder> {

    public ToParkAdapter(List<ScreenShareResponse.ScreenParkingListBean.ReturnListBean> list) {
        super(R.layout.list_item_to_park, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenShareResponse.ScreenParkingListBean.ReturnListBean item) {
        // For example, berth B3, start 8:00, end date D and end 10:00 give "B3 (8:00—D 10:00)".
        String dateString = String.format("%s (%s—%s %s)", item.getBerthNumber(), item.getStartTime(),
                item.getEndDate(), item.getEndTime());
        helper.setText(R.id.tv_date_time, dateString)
                .setText(R.id.tv_fee, item.getMoney())
                .addOnClickListener(R.id.tv_park);

    }
}
