/*
 * Shows community names as tappable labels, where a tap flips the item's check flag and restyles
 * that label in place.
 */
package com.drarevia.property.adapters;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.MyShareCommunityAreaNameResponses;

import java.util.List;

/**
 * 过滤小区
 */

public class FilterCommunityAdapter extends BaseQuickAdapter<MyShareCommunityAreaNameResponses.ResultBean, BaseViewHolder> {

    public FilterCommunityAdapter(List<MyShareCommunityAreaNameResponses.ResultBean> data) {
        super(R.layout.list_item_filter_community, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MyShareCommunityAreaNameResponses.ResultBean item) {
        helper.setText(R.id.tv_text, item.getName());


        final TextView tvText = helper.getView(R.id.tv_text);

        // Each bind replaces the label's listener with one bound to the current item, so a reused
        // view acts on the item it now shows.
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new style is written straight to this view and nothing is redrawn, so only
                // the tapped row changes.
                if (item.getIscheck()) {
                    item.setIscheck(false);
                    tvText.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    tvText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_rect_stroke));
                } else {
                    item.setIscheck(true);
                    tvText.setTextColor(mContext.getResources().getColor(R.color.transparent_alpha_50));
                    tvText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_grey_rect_stroke));
                }
            }
        });

    }
}
