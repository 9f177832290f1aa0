/*
 * A RecyclerView that can cap its measured width and height: onMeasure shrinks the incoming
 * measure specs to the limits set through setMaxWidth and setMaxHeight, then lets the normal
 * RecyclerView measuring run on them.
 */
package com.drarevia.property.activities.livestream.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可以限制最大尺寸的 RecyclerView
 */
public class LimitSizeRecyclerView extends RecyclerView {
    /**
     * Both limits start at 0, and only a value above 0 is applied, so a limit that is never set
     * leaves that side unconstrained.
     */
    private int maxWidth;
    private int maxHeight;

    public LimitSizeRecyclerView(Context context) {
        super(context);
    }

    public LimitSizeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitSizeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxWidth > 0) {
            int mode = MeasureSpec.getMode(widthSpec);
            int width = MeasureSpec.getSize(widthSpec);
            // The mode is kept and only the size is lowered; for example, EXACTLY 800 with
            // maxWidth 600 becomes EXACTLY 600.
            if (width > maxWidth) {
                widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
            }
        }
        if (maxHeight > 0) {
            int mode = MeasureSpec.getMode(heightSpec);
            int height = MeasureSpec.getSize(heightSpec);
            // An UNSPECIFIED height would let the list grow without bound, so it becomes AT_MOST
            // maxHeight. Width has no such branch, so an UNSPECIFIED width stays UNSPECIFIED.
            if (mode == MeasureSpec.UNSPECIFIED) {
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            } else if (height > maxHeight) {
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
