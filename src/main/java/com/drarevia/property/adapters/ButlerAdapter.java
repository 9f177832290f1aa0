/*
 * Adapter for the butler page's service phone list. Each row shows a name, address and phone
 * number from a ButlerPhoneList, and the phone view is registered as a child click target.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ButlerPhoneListEntity;

import java.util.List;

/**
 * 管家页的服务电话列表：名称、地址、电话；点电话由 OnItemChildClickListener 处理（拨号）
 */
public class ButlerAdapter extends BaseQuickAdapter<ButlerPhoneListEntity.ButlerPhoneList, BaseViewHolder> {

    public ButlerAdapter(List<ButlerPhoneListEntity.ButlerPhoneList> data) {
        super(R.layout.row_butler_phone_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ButlerPhoneListEntity.ButlerPhoneList item) {
        // addOnClickListener routes taps on the phone view to the adapter's
        // OnItemChildClickListener instead of the row click; the list page must set that listener
        // for a tap to do anything.
        helper.setText(R.id.guide_name, item.getGuidename())
                .setText(R.id.guide_address, item.getGuideaddress())
                .setText(R.id.guide_tel, item.getGuidetel())
                .addOnClickListener(R.id.guide_tel);
    }
}
