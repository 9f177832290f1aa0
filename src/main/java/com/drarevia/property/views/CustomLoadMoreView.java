/*
 * Footer row for the adapter's load-more state, built in code as one centred TextView whose text
 * convert fills.
 */
package com.drarevia.property.views;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.drarevia.property.R;

/**
 * 列表底部的加载更多行：加载中显示“正在加载...”，没有更多时显示“— 已经到底了 —”
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        // Converts 14 dp to pixels: at density 3 this is 42 px above and below the text.
        int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(parent.getResources().getColor(R.color.gray_999999));
        // Uses RecyclerView layout params because the row is added as a RecyclerView item; it
        // spans the full width and takes its height from the text.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    public void convert(View view, boolean loadEnd) {
        ((TextView) view).setText(loadEnd ? "— 已经到底了 —" : "正在加载...");
    }
}
