/*
 * Renders a list of text labels, each carrying its own checked flag, and styles every label from
 * that flag when it is bound. Checked items get the accent color and a red stroke background;
 * unchecked ones get gray text and a gray stroke. reset and resetToSelect change the flags on the
 * adapter's data list and then redraw every row, so a single selection holds only when callers
 * change the selection through these methods.
 */
package com.drarevia.property.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;

import java.util.List;

public class DateMoneyAdapter extends BaseQuickAdapter<DateMoneyAdapter.ItemEntity, BaseViewHolder> {
    public DateMoneyAdapter(List<ItemEntity> data) {
        super(R.layout.list_item_date_money, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemEntity item) {
        TextView textView = helper.getView(R.id.tv_text);
        textView.setText(item.getText());
        // Both branches set color and background, so a recycled view never keeps the look of the
        // row it showed before.
        if (item.isCheck()) {
            textView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_rect_stroke));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_grey_rect_stroke));
        }
    }

    public void reset() {
        List<ItemEntity> data = getData();
        for (ItemEntity itemEntity : data) {
            itemEntity.setCheck(false);
        }
        notifyDataSetChanged();
    }

    public void resetToSelect(int position) {
        List<ItemEntity> data = getData();
        for (ItemEntity itemEntity : data) {
            itemEntity.setCheck(false);
        }
        // Flags are cleared before this line, so afterwards exactly one item is checked. For
        // example, position 2 in a list of five leaves only the third item checked.
        getItem(position).setCheck(true);
        notifyDataSetChanged();
    }

        /**
         * Mutable item held in the adapter's data list; setCheck takes effect on screen only after
         * the next redraw.
         */
        public static class ItemEntity {
        private String text;
        private boolean isCheck;

        public ItemEntity(String text, boolean isCheck) {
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
