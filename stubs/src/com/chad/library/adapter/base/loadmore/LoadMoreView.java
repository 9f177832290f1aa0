// Stands in for BaseRecyclerViewAdapterHelper 2.x's com.chad.library.adapter.base.loadmore.LoadMoreView
// (no registry serves a support-library version of it).
package com.chad.library.adapter.base.loadmore;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The last row of a BaseQuickAdapter with load-more on: it says the next page is loading, and,
 * once the list has ended, that there is no more. Subclasses may make another row by overriding
 * both methods.
 */
public class LoadMoreView {

    /**
     * Makes the row: one centred line of grey text.
     */
    public View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /**
     * Shows on a row made by {@link #createView} whether the list has ended.
     */
    public void convert(View view, boolean loadEnd) {
        ((TextView) view).setText(loadEnd ? "没有更多数据了" : "正在加载...");
    }
}
