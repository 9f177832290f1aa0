// Stands in for com.countdownview.CountdownView: the served cn.iwgang.countdownview.CountdownView
// (com.github.iwgang:countdownview:2.1.6) under the package name the app uses.
package com.countdownview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served countdown view (start, stop, allShowZero, setOnCountdownEndListener) under this name.
 */
public class CountdownView extends cn.iwgang.countdownview.CountdownView {

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
