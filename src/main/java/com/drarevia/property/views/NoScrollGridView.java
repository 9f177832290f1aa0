/*
 * GridView that measures to the full height of its rows and can report touches that land outside
 * any item. When a listener is set and the view is enabled, such a touch is still passed to the
 * grid, but the listener's answer decides whether the event counts as consumed.
 */
package com.drarevia.property.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动的 GridView：高度撑开显示全部条目，可放在 ScrollView / ListView 条目中
 */
public class NoScrollGridView extends GridView {

    private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same measuring as ExpandGridView: AT_MOST with a size that fits the bits a MeasureSpec
        // leaves for size, so all rows are measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 点在空白处（没有条目的位置）时回调
     */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.onTouchInvalidPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchInvalidPositionListener != null && isEnabled()) {
            // The position is checked for each event, so a touch that starts on an item and moves
            // into blank space reaches the listener for the later events.
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position == INVALID_POSITION) {
                super.onTouchEvent(event);
                return onTouchInvalidPositionListener.onTouchInvalidPosition(event.getActionMasked());
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 空白处触摸回调
     */
    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent 触摸动作（MotionEvent 的 action）
         * @return true 表示消费该事件，false 交给父 View 处理
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
