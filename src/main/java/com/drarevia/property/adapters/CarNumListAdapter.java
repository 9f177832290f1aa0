/*
 * Lists the user's plates, each with a selected or unselected icon taken from its select flag.
 * When a click listener is set, tapping a row marks that plate as the only selected one in the
 * data. It then passes the plate number and estate id to the listener.
 */
package com.drarevia.property.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.QueryShareParkUserCarNumberResponse;

import java.util.List;

/**
 * 车牌列表，图标随每个车牌的 select。设了 ItemOnClickListenter 时点一行即只选中它，并交出车牌号与房产 id
 */
public class CarNumListAdapter extends BaseQuickAdapter<QueryShareParkUserCarNumberResponse.PlateNumbersBean, BaseViewHolder> {

    /**
     * Read during convert, so only rows bound after it is set get a click handler.
     */
    private ItemOnClickListenter itemOnClickInterface;

    public CarNumListAdapter(List<QueryShareParkUserCarNumberResponse.PlateNumbersBean> data) {
        super(R.layout.list_item_text_with_radiobtn, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryShareParkUserCarNumberResponse.PlateNumbersBean item) {
        helper.setText(R.id.tv_text, item.getCarnumber());
        ((ImageView) helper.getView(R.id.iv_select)).setImageResource(
                Boolean.TRUE.equals(item.getSelect()) ? R.mipmap.ic_select : R.mipmap.ic_unselect);
        if (itemOnClickInterface != null) {
            helper.itemView.setOnClickListener(v -> {
                // Compares by reference, so exactly the tapped bean is flagged true even if
                // another bean has equal fields.
                for (QueryShareParkUserCarNumberResponse.PlateNumbersBean bean : getData()) {
                    bean.setSelect(bean == item);
                }
                // Called after the flags are updated, with the tapped row's plate number and
                // estate id.
                itemOnClickInterface.onItemClick(item.getCarnumber(), item.getEstateid());
            });
        }
    }

    public void setItemOnClickInterface(ItemOnClickListenter itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    public interface ItemOnClickListenter {
        void onItemClick(String carId, String estateId);
    }
}
