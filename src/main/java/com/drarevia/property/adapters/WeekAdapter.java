/*
 * Renders selectable text chips. A checked item gets accent text on a red-stroked frame, and an
 * unchecked one gets grey text on a grey frame. Selection lives in each WeekItemEntity: reset
 * clears every flag, and resetToSelect leaves exactly one set. Both then redraw the whole list.
 */
package com.drarevia.property.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;

import java.util.List;

public class WeekAdapter extends BaseQuickAdapter<WeekAdapter.WeekItemEntity, BaseViewHolder> {

    public WeekAdapter(List<WeekItemEntity> data) {
        super(R.layout.list_item_date_money, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekItemEntity item) {
        TextView tvText = helper.getView(R.id.tv_text);
        tvText.setText(item.getText());
        if (item.isCheck()) {
            tvText.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            tvText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_rect_stroke));
        } else {
            tvText.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            tvText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_grey_rect_stroke));
        }
    }

    public void reset() {
        for (WeekItemEntity e : getData()) {
            e.setCheck(false);
        }
        notifyDataSetChanged();
    }

    public void resetToSelect(int selectPosition) {
        for (WeekItemEntity e : getData()) {
            e.setCheck(false);
        }
        // selectPosition is expected to index the data. For example, resetToSelect(2) on five
        // items leaves only the third item checked.
        getItem(selectPosition).setCheck(true);
        notifyDataSetChanged();
    }

    /**
     * Holds a chip's label and checked flag, which the adapter changes in place.
     */
    public static class WeekItemEntity {

        private String text;
        private boolean isCheck;

        public WeekItemEntity(String text, boolean isCheck) {
            this.text = text;
            this.isCheck = isCheck;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
