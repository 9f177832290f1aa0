/*
 * Unit conversion for the live page: sp takes a value in scale-independent pixels and returns
 * whole pixels using the system display metrics.
 */
package com.drarevia.property.activities.livestream.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 直播页尺寸换算
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * sp 转像素
     */
    public static int sp(int value) {
        // applyDimension multiplies by the metrics' scaledDensity and the cast truncates: 13 sp at
        // 1.5 gives 19.5, returned as 19. The metrics are the system's, not an activity's.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                Resources.getSystem().getDisplayMetrics());
    }
}
