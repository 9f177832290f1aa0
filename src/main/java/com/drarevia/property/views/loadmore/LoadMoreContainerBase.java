/*
 * Holds the paging state behind a list wrapper and decides when to ask the LoadMoreHandler for the
 * next page. After inflation the first descendant accepted by the subclass's attachList becomes
 * the list, and its scroll callbacks arrive here. A request is made when scrolling stops with the
 * last rows visible, or when the footer is tapped; loading then stays true until loadMoreFinish or
 * loadMoreError is called. updateFooter turns the flags into footer text, which exists only after
 * useDefaultFooter.
 */
package com.drarevia.property.views.loadmore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevia.property.R;

/**
 * 加载更多容器的公共部分：找到布局中的列表，监听滚动，列表停在底部且还有下一页时回调 LoadMoreHandler，
 * 并维护底部提示。子类决定找哪种列表、底部提示放在哪里。
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer, AbsListView.OnScrollListener {

    private LoadMoreHandler loadMoreHandler;
    private boolean showLoadingForFirstPage;
    /**
     * True until the first result or error, so the footer can stay hidden or show loading before
     * any data.
     */
    private boolean firstPage = true;
    private boolean loading;
    /**
     * Starts false, so scrolling requests nothing until a loadMoreFinish reports another page.
     */
    private boolean hasMore;
    private boolean emptyResult;
    private boolean error;
    private String errorMessage;
    private boolean lastItemVisible;

    private View footer;
    private TextView footerText;

    public LoadMoreContainerBase(Context context) {
        this(context, null);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * If this view is the list the container serves, keeps it, listens to its scrolling and returns
     * true.
     */
    protected abstract boolean attachList(View view);

    /**
     * Puts the footer under the list.
     */
    protected abstract void addFooter(View footer);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once after inflation, so only children from the layout are searched.
        findList(this);
    }

    private boolean findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Depth-first search that stops at the first accepted view, so only one list is
            // attached.
            if (attachList(child) || (child instanceof ViewGroup && findList((ViewGroup) child))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        this.showLoadingForFirstPage = showLoading;
        updateFooter();
    }

    @Override
    public void useDefaultFooter() {
        if (footer != null) {
            return;
        }
        FrameLayout wrapper = new FrameLayout(getContext());
        footerText = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerText.setTextColor(getResources().getColor(R.color.gray_999999));
        wrapper.addView(footerText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.setOnClickListener(v -> {
            // A tap retries after an error or fetches the next page, but never while a request is
            // running.
            if (!loading && (error || hasMore)) {
                performLoadMore();
            }
        });
        footer = wrapper;
        addFooter(footer);
        updateFooter();
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        this.firstPage = false;
        this.loading = false;
        this.error = false;
        this.emptyResult = emptyResult;
        this.hasMore = hasMore;
        updateFooter();
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        this.firstPage = false;
        this.loading = false;
        this.error = true;
        this.errorMessage = errorMessage;
        updateFooter();
    }

    private void performLoadMore() {
        // The loading flag keeps a request from being sent twice; with no handler nothing changes.
        if (loading || loadMoreHandler == null) {
            return;
        }
        loading = true;
        error = false;
        updateFooter();
        loadMoreHandler.onLoadMore(this);
    }

    private void updateFooter() {
        if (footerText == null) {
            return;
        }
        String text;
        // Checked in order: loading wins, an unloaded first page shows nothing unless asked to
        // show loading, then error, more pages, empty result and end of list.
        if (loading || (firstPage && showLoadingForFirstPage)) {
            text = "正在加载...";
        } else if (firstPage) {
            text = null;
        } else if (error) {
            text = TextUtils.isEmpty(errorMessage) ? "加载失败，点击重新加载" : errorMessage;
        } else if (hasMore) {
            text = "点击加载更多";
        } else if (emptyResult) {
            text = "暂无数据";
        } else {
            text = "没有更多了";
        }
        footerText.setText(text);
        footerText.setVisibility(text == null ? GONE : VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // After an error scrolling does not retry; only a footer tap does.
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && hasMore && !error) {
            performLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the visible rows reach the next-to-last item: first 10, 8 visible and 19 total
        // gives 18 ≥ 18.
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }
}
