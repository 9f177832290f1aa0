/*
 * Builds every screen in code: a vertical layout with the action bar on top and, below it, a frame
 * that takes the rest of the height. The frame holds the subclass's content at the bottom and
 * three state views above it: loading, empty and error. showStateView keeps at most one of them
 * visible. The loading, empty and error callbacks switch between these views. The reload listeners
 * hide all three views before asking the subclass to load again.
 */
package com.drarevia.property.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.melnotia.xtlibs.widget.XTActionBar;

/**
 * 带标题栏的 Activity 基类：标题栏在上，页面内容在下；
 * 内容区之上可显示加载中、空数据、出错三种状态视图
 */
public abstract class XTActionBarActivity extends XTBaseActivity {

    /**
     * This text is restored on every onShowEmptyView, because setEmptyText may have replaced it.
     */
    private static final String DEFAULT_EMPTY_TEXT = "暂无数据";

    private XTActionBar mActionBar;
    private FrameLayout mContentContainer;
    private View mContentView;

    private View mLoadingView;
    private View mEmptyView;
    private TextView mEmptyTextView;
    private View mErrorView;
    private TextView mErrorTextView;
    private Button mRetryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        mActionBar = new XTActionBar(this);
        // 状态栏为透明，标题栏向下让出状态栏的高度
        mActionBar.setPadding(0, getStatusBarHeight(), 0, 0);
        mActionBar.setLeftImage(R.drawable.ic_back);
        root.addView(mActionBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentContainer = new FrameLayout(this);
        // Height 0 with weight 1 makes the frame fill whatever height the action bar leaves, so
        // hiding the action bar gives the frame the whole screen.
        root.addView(mContentContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mLoadingView = createLoadingView();
        mEmptyView = createEmptyView();
        mErrorView = createErrorView();
        // The state views are added before any content, and content is later inserted at index 0,
        // so the state views are drawn on top of it.
        mContentContainer.addView(mLoadingView);
        mContentContainer.addView(mEmptyView);
        mContentContainer.addView(mErrorView);

        setContentView(root);
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen's density and truncates the result; for example,
        // 16 dp at density 3 gives 48.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** 半透明遮罩 + 居中的进度圈，加载时拦截点击 */
    private View createLoadingView() {
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.parseColor("#33000000"));
        layout.setClickable(true);
        layout.setVisibility(View.GONE);
        ProgressBar progressBar = new ProgressBar(this);
        layout.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    /** 空数据：图片 + 文字，点击重新加载 */
    private View createEmptyView() {
        LinearLayout layout = createStateLayout();
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.empty_img);
        layout.addView(image);
        mEmptyTextView = createStateText();
        mEmptyTextView.setText(DEFAULT_EMPTY_TEXT);
        layout.addView(mEmptyTextView);
        return layout;
    }

    /** 出错：图片 + 错误信息 + 重试按钮 */
    private View createErrorView() {
        LinearLayout layout = createStateLayout();
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.error_img);
        layout.addView(image);
        mErrorTextView = createStateText();
        layout.addView(mErrorTextView);
        mRetryButton = new Button(this);
        mRetryButton.setText("重新加载");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(16);
        layout.addView(mRetryButton, params);
        return layout;
    }

    private LinearLayout createStateLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The white background and the clickable flag keep the content below hidden and
        // untouchable while a state view shows.
        layout.setBackgroundColor(getResources().getColor(R.color.white));
        layout.setClickable(true);
        layout.setVisibility(View.GONE);
        return layout;
    }

    private TextView createStateText() {
        TextView text = new TextView(this);
        text.setTextColor(getResources().getColor(R.color.gray_999999));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(16), dp(12), dp(16), 0);
        return text;
    }

    /**
     * 页面布局放在标题栏下方（状态视图之下）
     */
    @Override
    public void setXTContentView(int layoutResID) {
        // The layout is inflated with the frame as parent but not attached, so its root gets frame
        // layout params before being added below the state views.
        setXTContentView(getLayoutInflater().inflate(layoutResID, mContentContainer, false));
    }

    @Override
    public void setXTContentView(View view) {
        // Replacing the content removes the old view first, so the frame never holds two content
        // views.
        if (mContentView != null) {
            mContentContainer.removeView(mContentView);
        }
        mContentView = view;
        mContentContainer.addView(view, 0);
    }

    public XTActionBar getXTActionBar() {
        return mActionBar;
    }

    public void hideXTActionBar() {
        mActionBar.setVisibility(View.GONE);
    }

    /**
     * 显示空数据视图，文字为 text，点击文字时回调 listener
     */
    public void setEmptyText(String text, View.OnClickListener listener) {
        mEmptyTextView.setText(text);
        // Clearing the container's listener leaves the container clickable. Taps beside the text
        // are swallowed, and only the text calls listener.
        mEmptyView.setOnClickListener(null);
        mEmptyTextView.setOnClickListener(listener);
        showStateView(mEmptyView);
    }

    private void showStateView(View stateView) {
        // When stateView is one of the three views, exactly that one shows; null hides all three
        // and leaves the content uncovered.
        mLoadingView.setVisibility(stateView == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(stateView == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(stateView == mErrorView ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNetStateChanged(boolean isNetConnected) {
        if (!isNetConnected) {
            // Only a lost connection is reported; reconnecting does nothing here.
            showToast(R.string.http_connect_no_connection_error_msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onShowLoadingView() {
        showStateView(mLoadingView);
    }

    @Override
    public void onShowEmptyView(final OnReloadListener reloadListener) {
        mEmptyTextView.setText(DEFAULT_EMPTY_TEXT);
        mEmptyTextView.setOnClickListener(null);
        // setOnClickListener makes a view clickable even with a null listener, so the text is made
        // unclickable again to let taps reach the empty view.
        mEmptyTextView.setClickable(false);
        mEmptyView.setOnClickListener(reloadListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state views are hidden before onReload, so the content shows unless the
                // reload brings up a state view again itself.
                showStateView(null);
                reloadListener.onReload();
            }
        });
        mEmptyView.setClickable(true);
        showStateView(mEmptyView);
    }

    @Override
    public void onShowErrorView(VolleyError volleyError, final OnReloadListener reloadListener) {
        mErrorTextView.setText(formatError(volleyError));
        // With no listener the retry button is hidden; an earlier listener stays attached but
        // cannot be tapped.
        if (reloadListener == null) {
            mRetryButton.setVisibility(View.GONE);
        } else {
            mRetryButton.setVisibility(View.VISIBLE);
            mRetryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStateView(null);
                    reloadListener.onReload();
                }
            });
        }
        showStateView(mErrorView);
    }

    @Override
    public void onLoadingComplete() {
        showStateView(null);
    }
}
