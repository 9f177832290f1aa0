// Stand-in for the Aliyun live pusher SDK's LogUtil (the live service can't be had here): writes
// to the Android log.
package com.alivc.live.pusher;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "AlivcLive";

    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
