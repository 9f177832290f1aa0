// Stands in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout
// (no registry serves the 1.x package).
package com.scwang.smartrefresh.layout.api;

/**
 * What refresh and load-more listeners are given to close the indicator again.
 */
public interface RefreshLayout {

    /** Hides the refresh header after delayed milliseconds. */
    void finishRefresh(int delayed);

    /** Hides the load-more footer after delayed milliseconds. */
    void finishLoadMore(int delayed);
}
