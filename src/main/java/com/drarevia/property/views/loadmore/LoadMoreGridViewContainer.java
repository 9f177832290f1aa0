/*
 * Serves a GridView for the paging container; since a grid has no footer rows, the footer is added
 * to this container below it.
 */
package com.drarevia.property.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 包住一个 GridView 的加载更多容器；GridView 没有 footer，底部提示放在容器里 GridView 的下面
 */
public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

    private GridView gridView;

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean attachList(View view) {
        if (!(view instanceof GridView)) {
            return false;
        }
        gridView = (GridView) view;
        gridView.setOnScrollListener(this);
        return true;
    }

    @Override
    protected void addFooter(View footer) {
        // Only a grid that is a direct child has LinearLayout params that can take a weight.
        if (gridView != null && gridView.getParent() == this) {
            // The grid takes the room left over by the footer.
            LayoutParams params = (LayoutParams) gridView.getLayoutParams();
            params.height = 0;
            params.weight = 1;
            gridView.setLayoutParams(params);
        }
        // Added last, so it sits below the grid in this vertical layout.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
