/*
 * Lists the vouchers already applied to an order awaiting payment, each shown as a discount with
 * its checkbox always drawn as selected.
 */
package com.drarevia.property.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.HouseKeepingServiceDetailResponseEntity;

import java.util.List;

/**
 * 待支付订单已用的抵扣券：名称和面额，都是选中状态
 */
public class HouseKeepingCouponsPayDetailListAdapter
        extends BaseQuickAdapter<HouseKeepingServiceDetailResponseEntity.VoucherList, BaseViewHolder> {

    public HouseKeepingCouponsPayDetailListAdapter(List<HouseKeepingServiceDetailResponseEntity.VoucherList> data) {
        super(R.layout.list_item_pay_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseKeepingServiceDetailResponseEntity.VoucherList item) {
        // A null price shows as "-￥0"; a price of 10 shows as "-￥10".
        helper.setText(R.id.coupon_name_tv, item.getVouchername())
                .setText(R.id.coupon_price_tv, String.format("-￥%s", item.getVoucherprice() == null ? "0" : item.getVoucherprice()));
        ((ImageView) helper.getView(R.id.coupon_check_iv)).setImageResource(R.drawable.ic_checkbox_selected);
    }
}
