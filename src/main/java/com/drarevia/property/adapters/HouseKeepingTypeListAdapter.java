/*
 * Lists service types, drawing the row whose adapter position equals the stored selection with
 * theme-coloured text on white and the others in gray.
 */
package com.drarevia.property.adapters;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.HouseKeepingResponseEntity;

import java.util.List;

/**
 * 居家服务首页左侧的服务类型列表，选中的一行高亮
 */
public class HouseKeepingTypeListAdapter extends BaseQuickAdapter<HouseKeepingResponseEntity.TypeList, BaseViewHolder> {

    /**
     * -1 matches no row, so nothing is highlighted until setSelection is called.
     */
    private int selection = -1;

    public HouseKeepingTypeListAdapter(List<HouseKeepingResponseEntity.TypeList> data) {
        super(R.layout.list_item_house_keeping_type, data);
    }

    /**
     * 高亮这一行（其余行恢复）
     */
    public void setSelection(int position) {
        selection = position;
        // A full refresh rebinds every row, which clears the old highlight as the new one is
        // drawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseKeepingResponseEntity.TypeList item) {
        boolean selected = helper.getAdapterPosition() == selection;
        TextView name = helper.getView(R.id.type_name);
        name.setText(item.getTypename());
        name.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.theme_color : R.color.gray_333333));
        name.setBackgroundColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.gray));
    }
}
