package com.drarevia.property.views.loadmore;

/**
 * 加载更多容器：包住一个列表，列表滚到底部时通过 LoadMoreHandler 请求下一页
 */
public interface LoadMoreContainer {

    /**
     * 第一页数据到达前，底部是否显示“正在加载”
     */
    void setShowLoadingForFirstPage(boolean showLoading);

    /**
     * 使用默认的底部提示（正在加载 / 点击加载更多 / 没有更多了）
     */
    void useDefaultFooter();

    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * 一页加载结束
     *
     * @param emptyResult 结果为空
     * @param hasMore     还有下一页
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /**
     * 加载失败，底部显示提示，点击可重试
     */
    void loadMoreError(int errorCode, String errorMessage);
}
