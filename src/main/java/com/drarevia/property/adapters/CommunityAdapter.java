/*
 * Lists community names as selectable chips in which exactly one row, at the position held in
 * index, gets a red background and white text, and every other row gets a grey outlined look with
 * dark text.
 */
package com.drarevia.property.adapters;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.MyShareCommunityAreaNameResponses;

import java.util.List;

public class CommunityAdapter extends BaseQuickAdapter<MyShareCommunityAreaNameResponses.ResultBean, BaseViewHolder> {

    /**
     * Layout position of the highlighted row. Starting at 0 highlights the first row before any
     * selection is made.
     */
    private int index = 0;

    public CommunityAdapter(List<MyShareCommunityAreaNameResponses.ResultBean> data) {
        super(R.layout.list_item_community, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShareCommunityAreaNameResponses.ResultBean item) {
        helper.setText(R.id.tv_community_name, item.getName());
        boolean selected = helper.getLayoutPosition() == index;
        TextView mTvCommunity = helper.getView(R.id.tv_community_name);
        // Both branches set the background and the text color, so a recycled view from a
        // highlighted row is fully reset.
        if (selected) {
            mTvCommunity.setBackgroundResource(R.color.red_community_bg);
            mTvCommunity.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            mTvCommunity.setBackgroundResource(R.drawable.bg_grey_rect_stroke);
            mTvCommunity.setTextColor(Color.parseColor("#203152"));
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new one
     * in one pass. A position outside the list leaves no row highlighted.
     */
    public void setSelection(int position) {
        this.index = position;
        notifyDataSetChanged();
    }
}
