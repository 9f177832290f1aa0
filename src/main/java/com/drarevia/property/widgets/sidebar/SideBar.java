/*
 * Draws the index strings as equal-height rows spanning the view's height and turns a touch
 * gesture into a chosen row. While a finger is down, each move onto a new row highlights it,
 * reports its string to the listener and shows it in the text view from setTextView. Lifting or
 * cancelling clears the highlight and hides that text view. setSideIndex also clears the choice
 * and redraws.
 */
package com.drarevia.property.widgets.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarevia.property.R;

/**
 * 列表右侧的字母索引条：竖排显示索引字母，手指按住或滑过某个字母时回调，
 * 并在 setTextView 给的 TextView 中放大显示该字母，抬起手指后隐藏
 */
public class SideBar extends View {

    /**
     * 字母变化的回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Never null, because setSideIndex swaps null for an empty array, so the length checks in
     * onDraw and onTouchEvent are enough.
     */
    private String[] mSideIndex = new String[0];
    /**
     * Row now highlighted, or -1 for none. onTouchEvent compares against it so the listener fires
     * only when the row changes.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * 按住字母时放大显示该字母的 TextView
     */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    /**
     * 要显示的索引字母，按给出的顺序自上而下排列
     */
    public void setSideIndex(String[] sideIndex) {
        this.mSideIndex = sideIndex == null ? new String[0] : sideIndex;
        mChoose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSideIndex.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / mSideIndex.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < mSideIndex.length; i++) {
            mPaint.setColor(getResources().getColor(i == mChoose ? R.color.theme_color : R.color.gray_666666));
            // Baseline that centres the text in its row. Ascent is negative, so subtracting half
            // of ascent plus descent moves the baseline below the row centre. For example, height
            // 40 and i = 1 give a centre of 60 before that shift.
            float y = itemHeight * i + itemHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(mSideIndex[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSideIndex.length == 0) {
            return false;
        }
        // Share of the height times the row count, truncated. A y of 150 in a 520-pixel view with
        // 26 rows gives 7.5, so row 7. A y at or past the bottom gives length or more, which the
        // range check below skips.
        int index = (int) (event.getY() / getHeight() * mSideIndex.length);
        switch (event.getAction()) {
            // Lifting or cancelling only resets the highlight and the text view; the listener is
            // not told.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.GONE);
                }
                invalidate();
                break;
            default:
                if (index != mChoose && index >= 0 && index < mSideIndex.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mSideIndex[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(mSideIndex[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event, the down included, keeps the rest of the gesture coming
        // to this view.
        return true;
    }
}
