/*
 * Binds share-parking rent records to rows showing the community, code and berth number, plus a
 * rental-time line and a cancel button that appear only when the record has a park id. Taps on the
 * cancel button are registered through addOnClickListener, so they reach the adapter's item-child
 * click listener rather than the item click listener.
 */
package com.drarevia.property.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.MyShareParkingResponse;

import java.util.List;

public class MyShareParkingAdapter extends BaseQuickAdapter<MyShareParkingResponse.RentBean, BaseViewHolder> {
    public MyShareParkingAdapter(List<MyShareParkingResponse.RentBean> data) {
        super(R.layout.list_item_place_rent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShareParkingResponse.RentBean item) {
        helper
                .setText(R.id.tv_build_name, item.getCommunityName())
                .setText(R.id.tv_house_name, item.getCode())
                .setText(R.id.tv_place_name, item.getBerthNumber())
                .addOnClickListener(R.id.tv_cancel);
        TextView tvTime = helper.getView(R.id.tv_rent_time);
        TextView tvCancel = helper.getView(R.id.tv_cancel);
        // An empty or null parkId hides both the time and the cancel button. The time text is
        // still written in that case, so it is already correct if a later bind makes the view
        // visible.
        tvTime.setVisibility(TextUtils.isEmpty(item.getParkId()) ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(TextUtils.isEmpty(item.getParkId()) ? View.GONE : View.VISIBLE);
        tvTime.setText(String.format("出租时间 %s-%s", item.getStartTime(), item.getEndTime()));
    }
}
