/*
 * Shows area names as outlined cells styled by each ScreenAreaListBean's check flag: checked cells
 * get accent text and a red outline, and the others get grey text and a grey outline. reset and
 * resetToSelect change only those flags and then rebind the whole list.
 */
package com.drarevia.property.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.SelectAreaNameResponse;

import java.util.List;

/**
 * 选择区域
 */
public class AreaNameListAdapter extends BaseQuickAdapter<SelectAreaNameResponse.ScreenAreaListBean, BaseViewHolder> {

    public AreaNameListAdapter(List<SelectAreaNameResponse.ScreenAreaListBean> data) {
        super(R.layout.list_item_date_money, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelectAreaNameResponse.ScreenAreaListBean item) {
        final TextView mTextView = baseViewHolder.getView(R.id.tv_text);
        mTextView.setText(item.getAreaName());
        // Both branches set the colour and the background, so a reused cell never keeps the
        // previous item's style.
        if (item.isCheck()) {
            mTextView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_rect_stroke));
        } else {
            mTextView.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_grey_rect_stroke));
        }
    }

    /**
     * Clears every flag, leaving no area checked.
     */
    public void reset() {
        List<SelectAreaNameResponse.ScreenAreaListBean> data = getData();
        for (SelectAreaNameResponse.ScreenAreaListBean datum : data) {
            datum.setCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves exactly the bean at position checked; e.g. flags [false, true] with position 0 become
     * [true, false].
     */
    public void resetToSelect(int position) {
        List<SelectAreaNameResponse.ScreenAreaListBean> data = getData();
        for (SelectAreaNameResponse.ScreenAreaListBean datum : data) {
            datum.setCheck(false);
        }
        SelectAreaNameResponse.ScreenAreaListBean item = getItem(position);
        item.setCheck(true);
        notifyDataSetChanged();
    }
}
