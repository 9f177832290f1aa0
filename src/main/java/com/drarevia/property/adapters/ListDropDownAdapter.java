/*
 * A single-choice list for a drop-down menu, with one text row per option. The row whose position
 * equals the checked position is drawn in the theme color, and every other row is drawn in dark
 * gray.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevia.property.R;

import java.util.List;

/**
 * 下拉筛选菜单里的单选列表：每行一个选项，选中的一行用主题色显示（默认第一行“全部”）
 */
public class ListDropDownAdapter extends ListBindAbleAdapter<String> {

    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        super(context);
        addItem(list);
    }

    /**
     * 标出选中的一行
     */
    public void setCheckItem(int position) {
        // There is no range check: a position outside the list leaves every row gray.
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.simple_item, container, false);
    }

    @Override
    public void bindView(String item, int position, View view) {
        // The root of the layout must be a TextView, because the view from newView is cast
        // directly.
        TextView text = (TextView) view;
        text.setText(item);
        text.setTextColor(getContext().getResources().getColor(
                position == checkItemPosition ? R.color.theme_color : R.color.gray_333333));
    }
}
