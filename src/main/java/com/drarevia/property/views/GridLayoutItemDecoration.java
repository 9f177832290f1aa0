/*
 * Item decoration that sets equal gaps between grid columns and rows, with no outer margin,
 * placing each item by its adapter position.
 */
package com.drarevia.property.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：列与列之间 horizontalSpacing，行与行之间 verticalSpacing（四周不留白）。
 * spanCount 要与 GridLayoutManager 的列数相同。
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridLayoutItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes each item takes one span; with 3 columns and spacing 30, the columns get
        // left/right 0/20, 10/10 and 20/0, each giving up 20.
        int column = position % spanCount;
        // Each item gives up an equal share of the gaps, so all columns keep the same width.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // Items in the first row get no top offset.
        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
