/*
 * Renders long-stop parking areas from LongStopPositionResponse as rows of area name plus select
 * icon, with the selection stored on each ResultListBean. reset and resetToSelect both edit those
 * flags in the adapter's data list and then rebind every row, so convert only reads the flag.
 */
package com.drarevia.property.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.LongStopPositionResponse;

import java.util.List;

public class AddRegularlyAdapter extends BaseQuickAdapter<LongStopPositionResponse.CommunityAreaListBean.ResultListBean, BaseViewHolder> {

    public AddRegularlyAdapter(List<LongStopPositionResponse.CommunityAreaListBean.ResultListBean> data) {
        super(R.layout.list_item_text_with_radiobtn, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LongStopPositionResponse.CommunityAreaListBean.ResultListBean item) {
        baseViewHolder.setText(R.id.tv_text, item.getAreaName());
        ((ImageView) baseViewHolder.getView(R.id.iv_select)).setImageResource(item.isSelect() ? R.mipmap.ic_select : R.mipmap.ic_unselect);
    }

    /**
     * Unlike resetToSelect, this leaves every area unselected.
     */
    public void reset() {
        List<LongStopPositionResponse.CommunityAreaListBean.ResultListBean> data = getData();
        for (LongStopPositionResponse.CommunityAreaListBean.ResultListBean datum : data) {
            datum.setSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Single choice: all flags go false, then only the bean at position goes true, followed by one
     * full rebind.
     */
    public void resetToSelect(int position) {
        List<LongStopPositionResponse.CommunityAreaListBean.ResultListBean> data = getData();
        for (LongStopPositionResponse.CommunityAreaListBean.ResultListBean datum : data) {
            datum.setSelect(false);
        }
        LongStopPositionResponse.CommunityAreaListBean.ResultListBean item = getItem(position);
        item.setSelect(true);
        notifyDataSetChanged();
    }
}
