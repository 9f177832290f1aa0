/*
 * Shows a list of tenant names, each with a selected or unselected icon. The selection lives in
 * each TenantBean's own isSelect flag, which convert reads on every bind. reset and resetToSelect
 * rewrite those flags across the whole data list and then redraw every row.
 */
package com.drarevia.property.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;

import java.util.List;

public class MyRenterAdapter extends BaseQuickAdapter<MyRenterAdapter.TenantBean, BaseViewHolder> {
    public MyRenterAdapter(List<TenantBean> data) {
        super(R.layout.list_item_text_with_radiobtn, data);
    }

    /**
     * The icon is chosen from the bean's flag on every bind, so a recycled row never keeps the
     * previous item's icon.
     */
    @Override
    protected void convert(BaseViewHolder helper, TenantBean item) {
        helper.setText(R.id.tv_text, item.getRentName());
        ImageView ivSelect = helper.getView(R.id.iv_select);
        ivSelect.setImageResource(item.isSelect() ? R.mipmap.ic_select : R.mipmap.ic_unselect);
    }

    public void reset() {
        for (TenantBean rentBean : getData()){
            rentBean.setSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Every flag is cleared before one is set, so after the call only the row at selectedPosition
     * is selected; selectedPosition must be a valid index into getData(). notifyDataSetChanged
     * redraws all rows because the previously selected row can be anywhere in the list.
     */
    public void resetToSelect(int selectedPosition) {
        for (TenantBean rentBean : getData()){
            rentBean.setSelect(false);
        }
        getItem(selectedPosition).setSelect(true);
        notifyDataSetChanged();
    }


    /**
     * Row model for this adapter. The adapter reads only rentName and isSelect; the two id fields
     * are carried along for callers.
     */
    public static class TenantBean {
        public TenantBean(String rentName, String rentId, String rentEstateId, boolean isSelect) {
            this.rentName = rentName;
            this.rentId = rentId;
            this.rentEstateId = rentEstateId;
            this.isSelect = isSelect;
        }

        private String rentName;
        private String rentId;
        private String rentEstateId;
        private boolean isSelect;

        public String getRentName() {
            return rentName;
        }

        public void setRentName(String rentName) {
            this.rentName = rentName;
        }

        public String getRentId() {
            return rentId;
        }

        public void setRentId(String rentId) {
            this.rentId = rentId;
        }

        public String getRentEstateId() {
            return rentEstateId;
        }

        public void setRentEstateId(String rentEstateId) {
            this.rentEstateId = rentEstateId;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
