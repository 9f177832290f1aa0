/*
 * Measures and lays out a view that may not be attached yet, so its width and height can be read.
 * Width is always unconstrained. Height is exact only for a positive layout height, so
 * MATCH_PARENT, WRAP_CONTENT (both negative), zero or missing params leave it unconstrained.
 */
package com.melnotia.xtlibs.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View 工具
 */
public class ViewUtils {

    /**
     * 在 View 显示之前测量并布局它，之后 getWidth/getHeight 即为它的内容大小
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (params != null && params.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
