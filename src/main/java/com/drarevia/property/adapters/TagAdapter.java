/*
 * Puts each string of its list into tv_tag of one item view, forming a horizontal strip of tags.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;

import java.util.List;

/**
 * 商家标签条（横向），每个标签一个描边小字
 */
public class TagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TagAdapter(List<String> data) {
        super(R.layout.list_item_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is shown unchanged, so an empty string still makes an empty tag.
        helper.setText(R.id.tv_tag, item);
    }
}
