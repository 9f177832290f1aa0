/*
 * Shows community area names as selectable tabs from MyShareCommunityAreaNameResponse, with
 * checked tabs drawn in accent text on a red outline and the others in grey. Selection is the
 * check flag on each ResultBean; reset, resetToSelect and setSelectItem all rewrite those flags
 * and then rebind every tab.
 */
package com.drarevia.property.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.MyShareCommunityAreaNameResponse;

import java.util.List;

/**
 * 选择区域
 */
public class AreaTabAdapter extends BaseQuickAdapter<MyShareCommunityAreaNameResponse.ResultBean, BaseViewHolder> {

    public AreaTabAdapter(List<MyShareCommunityAreaNameResponse.ResultBean> data) {
        super(R.layout.list_item_area, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyShareCommunityAreaNameResponse.ResultBean item) {
        final TextView mTextView = baseViewHolder.getView(R.id.tv_text);
        mTextView.setText(item.getAreaName());
        // Both branches set the colour and the background, so a recycled tab never keeps the
        // previous item's look.
        if (item.isCheck()) {
            mTextView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_rect_stroke));
        } else {
            mTextView.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_grey_rect_stroke));
        }
    }

    /**
     * Clears every tab, leaving none checked.
     */
    public void reset() {
        List<MyShareCommunityAreaNameResponse.ResultBean> data = getData();
        for (MyShareCommunityAreaNameResponse.ResultBean datum : data) {
            datum.setCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Selects by index: all flags go false, then the bean at position goes true.
     */
    public void resetToSelect(int position) {
        List<MyShareCommunityAreaNameResponse.ResultBean> data = getData();
        for (MyShareCommunityAreaNameResponse.ResultBean datum : data) {
            datum.setCheck(false);
        }
        MyShareCommunityAreaNameResponse.ResultBean item = getItem(position);
        item.setCheck(true);
        notifyDataSetChanged();
    }

    /**
     * Selects by bean instead of index. The bean is checked even if it is not in the adapter's
     * data, and in that case no tab shows as checked.
     */
    public void setSelectItem(MyShareCommunityAreaNameResponse.ResultBean resultBean){
        List<MyShareCommunityAreaNameResponse.ResultBean> data = getData();
        for (MyShareCommunityAreaNameResponse.ResultBean datum : data) {
            datum.setCheck(false);
        }
        resultBean.setCheck(true);
        notifyDataSetChanged();
    }
}
