/*
 * Serves a ListView for the paging container, attaching the first ListView found and adding the
 * footer as a list footer row.
 */
package com.drarevia.property.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 包住一个 ListView 的加载更多容器，底部提示作为 ListView 的 footer
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean attachList(View view) {
        if (!(view instanceof ListView)) {
            return false;
        }
        listView = (ListView) view;
        listView.setOnScrollListener(this);
        return true;
    }

    @Override
    protected void addFooter(View footer) {
        if (listView != null) {
            // Not selectable, so the row does not act as a list item and its own click listener
            // handles retries; with no ListView found nothing is added.
            listView.addFooterView(footer, null, false);
        }
    }
}
