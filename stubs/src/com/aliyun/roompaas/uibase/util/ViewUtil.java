// Stand-in for the Aliyun live-room SDK's ViewUtil (the live-room service can't be had here):
// view-tree helpers that accept nulls.
package com.aliyun.roompaas.uibase.util;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Removes the view from its parent, if it has one.
     */
    public static void removeSelfSafely(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The first direct child of the group that is a SurfaceView, else null.
     */
    public static SurfaceView findFirstSurfaceViewAtLevel0(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SurfaceView) {
                return (SurfaceView) group.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Moves the child into the parent, filling it; atBottom puts it beneath the other children.
     * Nothing happens when either is null.
     */
    public static void addChildMatchParentSafely(boolean atBottom, ViewGroup parent, View child) {
        if (parent == null || child == null) {
            return;
        }
        removeSelfSafely(child);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (atBottom) {
            parent.addView(child, 0, params);
        } else {
            parent.addView(child, params);
        }
    }
}
