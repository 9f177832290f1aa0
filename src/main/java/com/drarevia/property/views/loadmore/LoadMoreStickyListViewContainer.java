/*
 * Does for a StickyListHeadersListView what the ListView container does: attaches the first such
 * list found and gives it this object as scroll listener.
 */
package com.drarevia.property.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 包住一个 StickyListHeadersListView（分组吸顶列表）的加载更多容器，底部提示作为列表的 footer
 */
public class LoadMoreStickyListViewContainer extends LoadMoreContainerBase {

    private StickyListHeadersListView listView;

    public LoadMoreStickyListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreStickyListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean attachList(View view) {
        if (!(view instanceof StickyListHeadersListView)) {
            return false;
        }
        listView = (StickyListHeadersListView) view;
        listView.setOnScrollListener(this);
        return true;
    }

    @Override
    protected void addFooter(View footer) {
        if (listView != null) {
            // Added as a non-selectable footer row so only the footer's own click listener reacts;
            // with no list found the footer is dropped.
            listView.addFooterView(footer, null, false);
        }
    }
}
