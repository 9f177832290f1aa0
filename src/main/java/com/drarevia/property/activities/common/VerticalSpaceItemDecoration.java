/*
 * Adds a fixed bottom gap, in pixels, under every item of a RecyclerView except the last one.
 */
package com.drarevia.property.activities.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表条目之间的间距（最后一条下面不留）
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get the gap and position 4 gets none. Views without an
        // adapter position, and lists without an adapter, get no offset.
        if (parent.getAdapter() != null && position != RecyclerView.NO_POSITION
                && position < parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
