// Stand-in for the Aliyun live-room SDK's CanvasScale (the live-room service can't be had here).
package com.aliyun.roompaas.player.exposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class CanvasScale {

    private CanvasScale() {
    }

    /**
     * Marks an int that is a video scale mode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
