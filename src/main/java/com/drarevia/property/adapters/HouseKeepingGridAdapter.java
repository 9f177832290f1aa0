/*
 * Binds each service item to a grid cell that shows only its name.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.HouseKeepingListResponseEntity;

import java.util.List;

/**
 * 居家服务首页右侧宫格：所选类型下的服务项目
 */
public class HouseKeepingGridAdapter extends BaseQuickAdapter<HouseKeepingListResponseEntity.itemList, BaseViewHolder> {

    public HouseKeepingGridAdapter(List<HouseKeepingListResponseEntity.itemList> data) {
        super(R.layout.list_item_house_keeping_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseKeepingListResponseEntity.itemList item) {
        // Only the name is bound; the rest of the item is not shown.
        helper.setText(R.id.item_name, item.getName());
    }
}
