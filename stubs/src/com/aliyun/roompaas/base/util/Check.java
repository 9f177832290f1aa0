// Stand-in for the Aliyun live-room SDK's Check (the live-room service can't be had here).
package com.aliyun.roompaas.base.util;

import android.os.Looper;

public final class Check {

    private Check() {
    }

    /**
     * Whether the caller runs on the main thread.
     */
    public static boolean checkMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
