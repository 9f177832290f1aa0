/*
 * Groups regular parking places by community: each outer row shows a community name and a nested
 * two-column grid of that community's places.
 */
package com.drarevia.property.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.LongStopPositionResponse;

import java.util.List;

public class RegularlyPlaceAdapter extends BaseQuickAdapter<LongStopPositionResponse.CommunityAreaListBean, BaseViewHolder> {
    public RegularlyPlaceAdapter(List<LongStopPositionResponse.CommunityAreaListBean> data) {
        super(R.layout.list_item_regularly_place, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LongStopPositionResponse.CommunityAreaListBean item) {
        helper.setText(R.id.tv_build_name, item.getCommunityName());
        RecyclerView recyclerView = helper.getView(R.id.rv_place);

        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // The grid is rebuilt from item.getResultList() on every bind, with a new layout manager
        // and adapter replacing whatever the reused RecyclerView held.
        recyclerView.setLayoutManager(layoutManager);
        //设置Adapter

        AddRegularlyAdapter adapter = new AddRegularlyAdapter(item.getResultList());
        adapter.bindToRecyclerView(recyclerView);
        // Taps in the grid go to the inner adapter's resetToSelect, so each community's grid
        // handles its own selection.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            adapter.resetToSelect(position);
        });
    }
}
