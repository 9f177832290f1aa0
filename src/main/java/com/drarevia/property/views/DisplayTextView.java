/*
 * TextView that keeps its layout text as a fixed label and shows values after it.
 */
package com.drarevia.property.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示“标签+数值”的 TextView：布局中的 text 作为标签，setValueText 把数值接在标签后面
 */
public class DisplayTextView extends TextView {

    private final CharSequence label;

    public DisplayTextView(Context context) {
        this(context, null);
    }

    public DisplayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is read once here, so later setText calls leave it unchanged; e.g. label "面积："
        // with value "90" shows "面积：90".
        label = getText() == null ? "" : getText().toString();
    }

    /**
     * 显示数值（null 显示为空）
     */
    public void setValueText(String value) {
        setText(String.format("%s%s", label, value == null ? "" : value));
    }
}
