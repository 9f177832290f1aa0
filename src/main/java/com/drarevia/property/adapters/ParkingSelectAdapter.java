/*
 * Shows parking spaces as a single-choice list, with each row's data held in the nested
 * ParkingBean. convert fills one row from a bean: a title of community name and berth number, a
 * subtitle of park state plus an optional time range, and a selected or unselected icon from the
 * bean's flag. The selection lives only in the beans, so resetToSelect rewrites the flags and then
 * redraws every row to match.
 */
package com.drarevia.property.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;

import java.util.List;

public class ParkingSelectAdapter extends BaseQuickAdapter<ParkingSelectAdapter.ParkingBean, BaseViewHolder> {
    public ParkingSelectAdapter(List<ParkingBean> data) {
        // Every row uses the same dialog cell layout, and the list passed in becomes the data that
        // resetToSelect walks.
        super(R.layout.list_item_dialog_cell, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParkingBean bean) {
        helper.setText(R.id.tv_text, String.format("%s %s", bean.getCommunityName(), bean.getBerthNumber()));
        TextView tvSubText = helper.getView(R.id.tv_sub_text);
        // Set visible on each bind, whatever the layout's default, because every row here has a
        // subtitle.
        tvSubText.setVisibility(View.VISIBLE);
        String tempText;
        // The range is shown only when a start time exists, and the end time is not checked, so
        // String.format prints a null end as "null". Without a start, the subtitle is the park
        // state followed by a space.
        if (!TextUtils.isEmpty(bean.getStartTime())) {
            tempText = String.format("%s—%s", bean.getStartTime(), bean.getEndTime());
        } else {
            tempText = "";
        }
        tvSubText.setText(String.format("%s %s", bean.getParkState(), tempText));

        ImageView imageView = helper.getView(R.id.iv_select);
        imageView.setImageResource(bean.isSelect() ? R.mipmap.ic_select : R.mipmap.ic_unselect);
    }

    /**
     * 重置为选中状态
     *
     * @param position 要选中的Item
     */
    public void resetToSelect(int position) {
        // Every flag is cleared before one is set, so at most one bean is selected afterwards. For
        // example, with the first bean selected, resetToSelect(2) leaves only the third selected.
        for (ParkingBean bean : getData()) {
            bean.setSelect(false);
        }
        ParkingBean bean = getItem(position);
        bean.setSelect(true);
        // A full refresh is needed because both the old and the new selected rows change their
        // icons.
        notifyDataSetChanged();
    }


    /**
     * Holds one row's data. communityId and parkId travel with the row but convert does not show
     * them, and isSelect is the only field the adapter itself changes.
     */
    public static class ParkingBean {
        private String communityName;
        private String berthNumber;
        private String parkState;
        private String startTime;
        private String endTime;
        private String communityId;
        private String parkId;
        private boolean isSelect;

        public ParkingBean(String communityName, String berthNumber, String parkState, String startTime, String endTime, String communityId, String parkId, boolean isSelect) {
            this.communityName = communityName;
            this.berthNumber = berthNumber;
            this.parkState = parkState;
            this.startTime = startTime;
            this.endTime = endTime;
            this.communityId = communityId;
            this.parkId = parkId;
            this.isSelect = isSelect;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getBerthNumber() {
            return berthNumber;
        }

        public void setBerthNumber(String berthNumber) {
            this.berthNumber = berthNumber;
        }

        public String getParkState() {
            return parkState;
        }

        public void setParkState(String parkState) {
            this.parkState = parkState;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public String getParkId() {
            return parkId;
        }

        public void setParkId(String parkId) {
            this.parkId = parkId;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
