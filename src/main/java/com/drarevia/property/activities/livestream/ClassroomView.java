/*
 * Holds the two render containers of the live room and sizes the render area by orientation. In
 * portrait its height is screen width × 9/16 and the bottom layout shows; in landscape it fills
 * the parent and the bottom layout is hidden. The constructor applies the current orientation at
 * once, and callers call setOrientation again when it changes.
 */
package com.drarevia.property.activities.livestream;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.drarevia.property.R;

/**
 * 直播间画面区：主播画面容器、连麦画面容器；竖屏时画面区为 16:9，横屏时铺满
 */
public class ClassroomView {
    public final ViewGroup roadRenderContainer;
    public final ViewGroup rtcRenderContainer;
    private final View renderLayout;
    private final View bottomLayout;

    public ClassroomView(Activity activity) {
        renderLayout = activity.findViewById(R.id.room_render_layout);
        roadRenderContainer = activity.findViewById(R.id.room_road_render_container);
        rtcRenderContainer = activity.findViewById(R.id.room_rtc_render_container);
        bottomLayout = activity.findViewById(R.id.room_bottom_layout);
        setOrientation(activity.getResources().getConfiguration().orientation);
    }

    /**
     * Configuration.ORIENTATION_LANDSCAPE hides the comment bar and lets the video fill the screen.
     */
    public void setOrientation(int orientation) {
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams params = renderLayout.getLayoutParams();
        if (landscape) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Integer math on the current width, e.g. 1080 px → 1080 × 9 / 16 = 607 px. It is read
            // at call time, so after a rotation it uses the new width.
            params.height = renderLayout.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        }
        // Setting the params back is what makes the view lay out with the new height.
        renderLayout.setLayoutParams(params);
        bottomLayout.setVisibility(landscape ? View.GONE : View.VISIBLE);
    }
}
