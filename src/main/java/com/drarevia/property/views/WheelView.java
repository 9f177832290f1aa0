/*
 * Builds a scrolling picker from a vertical column of TextViews: offset blank rows, then the
 * items, then offset more blanks, inside a view exactly 2 × offset + 1 rows tall. Scrolling by k
 * rows puts item k in the middle row, so scrollY = (selectedIndex - offset) × itemHeight.
 * onScrollChanged recolours the middle item live; after a finger lift, scrollChecker polls until
 * scrolling stops, then snapToNearest aligns the scroll and notifies the listener. itemHeight is
 * known only after setItems has built the rows.
 */
package com.drarevia.property.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列的文字条目，中间一行为选中项；停止滚动时对齐到最近的条目并回调。
 * offset 为选中行上下各显示的条目数，回调中的 selectedIndex 为条目下标加 offset。
 */
public class WheelView extends ScrollView {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFFBBBBBB;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private int offset = 1;
    private int itemHeight;
    /**
     * A child index including the leading blanks, so the first item is at offset.
     */
    private int selectedIndex = 1;
    private int lastScrollY = -1;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            // Compares the scroll position every 50 ms; two equal samples mean a fling has ended.
            if (lastScrollY == getScrollY()) {
                snapToNearest();
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /**
     * 选中行上下各显示的条目数
     */
    public void setOffset(int offset) {
        this.offset = offset;
        // With no items there is nothing to rebuild; setItems will use the new offset.
        if (!items.isEmpty()) {
            rebuild();
        }
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        rebuild();
    }

    /**
     * 选中第 position 个条目（下标从 0 开始，可在 setItems 之前调用）
     */
    public void setSeletion(int position) {
        // Stored as a child index; the scroll is posted so it runs after layout with the
        // itemHeight set by rebuild.
        selectedIndex = position + offset;
        post(() -> {
            scrollTo(0, (selectedIndex - offset) * itemHeight);
            refreshColors();
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    private void rebuild() {
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(makeItem(""));
        }
        for (String item : items) {
            container.addView(makeItem(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(makeItem(""));
        }
        // Every row comes from makeItem with the same text size, padding and single line, so the
        // first row's unconstrained height stands for all rows.
        TextView first = (TextView) container.getChildAt(0);
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = first.getMeasuredHeight();
        int displayCount = offset * 2 + 1;
        // Before the view has layout params its height can only be set as a minimum.
        if (getLayoutParams() != null) {
            getLayoutParams().height = itemHeight * displayCount;
            setLayoutParams(getLayoutParams());
        } else {
            setMinimumHeight(itemHeight * displayCount);
        }
        // With offset 2 and items a, b, c the children are blank, blank, a, b, c, blank, blank, so
        // valid selections are 2 to 4 and anything else falls back to a.
        int max = items.size() - 1 + offset;
        if (selectedIndex < offset || selectedIndex > max) {
            selectedIndex = offset;
        }
        // Posted so the scroll happens after layout, when the content has its height.
        post(() -> scrollTo(0, (selectedIndex - offset) * itemHeight));
        refreshColors();
    }

    private TextView makeItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0) {
            // With itemHeight 100 and offset 1, scrollY 240 rounds to 2 and selects child 3, the
            // third item.
            int index = Math.round((float) t / itemHeight) + offset;
            // Positions over the blank rows are not selectable.
            if (index != selectedIndex && index >= offset && index < items.size() + offset) {
                selectedIndex = index;
                refreshColors();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // A fling may continue after the lift, so the snap waits until scrolling stops.
            lastScrollY = getScrollY();
            postDelayed(scrollChecker, 50);
        }
        return handled;
    }

    private void snapToNearest() {
        if (itemHeight <= 0 || items.isEmpty()) {
            return;
        }
        // Here index is an item index without offset, clamped to the list; scrollY 149 with
        // itemHeight 100 snaps to 100.
        int index = Math.round((float) getScrollY() / itemHeight);
        index = Math.max(0, Math.min(items.size() - 1, index));
        smoothScrollTo(0, index * itemHeight);
        selectedIndex = index + offset;
        refreshColors();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(index));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight > 0) {
            // The canvas uses scrolled content coordinates, so adding scrollY keeps the lines
            // around the middle row.
            float top = getScrollY() + itemHeight * offset;
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }

    /**
     * 选中回调
     */
    public interface OnWheelViewListener {
        /**
         * @param selectedIndex 条目下标加 offset
         * @param item          选中的文字
         */
        void onSelected(int selectedIndex, String item);
    }
}
