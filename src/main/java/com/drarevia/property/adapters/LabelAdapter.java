/*
 * Shows each string of its list as one label in a horizontal row, one string per item view.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;

import java.util.List;

/**
 * 商家活动标签条（横向），如“满减”“新店”
 */
public class LabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LabelAdapter(List<String> data) {
        super(R.layout.list_item_label, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is shown as is, with no formatting.
        helper.setText(R.id.tv_label, item);
    }
}
