/*
 * Binds a list of icon and name pairs into the grid on the mine page; each cell takes its name
 * text and icon drawable from one MineItem.
 */
package com.drarevia.property.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;

import java.util.List;

/**
 * 我的页面九宫格：每格一个图标和名称
 */
public class MineItemAdapter extends BaseQuickAdapter<MineItemAdapter.MineItem, BaseViewHolder> {

    public MineItemAdapter(List<MineItem> data) {
        super(R.layout.row_mine_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItem item) {
        helper.setText(R.id.mine_item_name, item.getName());
        ImageView icon = helper.getView(R.id.mine_item_icon);
        // The drawable is set on every bind, so a reused cell never keeps the icon of a previous
        // item.
        icon.setImageDrawable(item.getIcon());
    }

    /**
     * 一格：图标与名称
     */
    public static class MineItem {
        private Drawable icon;
        private String name;

        public MineItem(Drawable icon, String name) {
            this.icon = icon;
            this.name = name;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
