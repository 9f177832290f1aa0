/*
 * Callback the paging container invokes to request the next page.
 */
package com.drarevia.property.views.loadmore;

/**
 * 加载更多的回调：列表滚到底部（或点击底部提示）时调用，加载结束后调用容器的 loadMoreFinish / loadMoreError
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
