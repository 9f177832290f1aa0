/*
 * Lists the vouchers offered on the payment screen, with name, a negative price and a checkbox
 * that follows each voucher's check flag.
 */
package com.drarevia.property.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.HouseKeepingPayDataResponseEntity;

import java.util.List;

/**
 * 支付页的抵扣券列表：名称、面额和是否选中
 */
public class HouseKeepingCouponsPayListAdapter
        extends BaseQuickAdapter<HouseKeepingPayDataResponseEntity.voucherList, BaseViewHolder> {

    public HouseKeepingCouponsPayListAdapter(List<HouseKeepingPayDataResponseEntity.voucherList> data) {
        super(R.layout.list_item_pay_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseKeepingPayDataResponseEntity.voucherList item) {
        // A null price shows as "-￥0".
        helper.setText(R.id.coupon_name_tv, item.getName())
                .setText(R.id.coupon_price_tv, String.format("-￥%s", item.getPrice() == null ? "0" : item.getPrice()));
        ImageView check = helper.getView(R.id.coupon_check_iv);
        // Boolean.TRUE.equals treats a null flag as unchecked instead of throwing on unboxing.
        check.setImageResource(Boolean.TRUE.equals(item.getIscheck())
                ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
    }
}
