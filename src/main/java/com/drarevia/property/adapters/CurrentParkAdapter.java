/*
 * Lists current parking bookings, one row per tenant record, showing the time range, the place and
 * the fee. Each row also has a cancel button whose taps reach the adapter's item child click
 * listener.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.SuspendedTenantResponse;

import java.util.List;

public class CurrentParkAdapter extends BaseQuickAdapter<SuspendedTenantResponse.CurrTenantBean, BaseViewHolder> {


    public CurrentParkAdapter(List<SuspendedTenantResponse.CurrTenantBean> data) {
        super(R.layout.list_item_parking_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuspendedTenantResponse.CurrTenantBean item) {

        // The first text reads start date and time, an em dash, end date and time, then the day
        // value, all separated by single spaces. The second reads community and berth number, a
        // bar, then the car number.
        helper.setText(R.id.tv_date_time, String.format("%s %s—%s %s %s", item.getStartDate(), item.getStartTime(), item.getEndDate(), item.getEndTime(), item.getDay()))
                .setText(R.id.tv_build_name, String.format("%s %s | %s", item.getCommunityName(), item.getBerthNumber(), item.getCarNumber()))
                .setText(R.id.tv_fee, item.getMoney()).addOnClickListener(R.id.tv_cancel);

    }
}
