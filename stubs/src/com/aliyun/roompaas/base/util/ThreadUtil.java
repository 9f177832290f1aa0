// Stand-in for the Aliyun live-room SDK's ThreadUtil (the live-room service can't be had here).
package com.aliyun.roompaas.base.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    /**
     * Posts the task to the main thread.
     */
    public static void runOnUiThread(Runnable task) {
        MAIN.post(task);
    }
}
