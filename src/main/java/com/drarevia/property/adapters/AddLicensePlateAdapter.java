/*
 * Shows a single-choice list of houses through a BaseQuickAdapter; each row holds a house name and
 * a selected or unselected icon taken from that HouseBean's select flag. The adapter keeps no
 * selection state of its own: resetToSelect rewrites the flags in the data list and asks for a
 * full rebind, so convert only mirrors the beans.
 */
package com.drarevia.property.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;

import java.util.List;

public class AddLicensePlateAdapter extends BaseQuickAdapter<AddLicensePlateAdapter.HouseBean, BaseViewHolder> {

    public AddLicensePlateAdapter(List<HouseBean> data) {
        super(R.layout.list_item_text_with_radiobtn, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HouseBean item) {
        baseViewHolder.setText(R.id.tv_text, item.getHouseName());
        ((ImageView) baseViewHolder.getView(R.id.iv_select)).setImageResource(item.isSelect() ? R.mipmap.ic_select : R.mipmap.ic_unselect);
    }

    /**
     * Every flag is cleared before the one at position is set, so at most one bean stays selected;
     * e.g. flags [true, false, false] with position 2 become [false, false, true]. The full
     * notifyDataSetChanged redraws both the old row and the new one.
     */
    public void resetToSelect(int position) {
        List<HouseBean> data = getData();
        for (HouseBean datum : data) {
            datum.setSelect(false);
        }
        HouseBean item = getItem(position);
        item.setSelect(true);
        notifyDataSetChanged();
    }

    public static class HouseBean {

        /**
         * houseId	string	房间ID
         * select	bool	是否选中
         * houseName	string	房间名
         */
        private String houseId;
        private String houseName;
        private boolean isSelect;

        public HouseBean(String houseId, String houseName, boolean isSelect) {
            this.houseId = houseId;
            this.houseName = houseName;
            this.isSelect = isSelect;
        }

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
