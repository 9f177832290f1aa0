// Stand-in for the Aliyun live-room SDK's Callbacks (the live-room service can't be had here):
// ready-made callbacks.
package com.aliyun.roompaas.base.callback;

import com.aliyun.roompaas.base.exposable.Callback;

public final class Callbacks {

    private Callbacks() {
    }

    /**
     * Only logs the outcome of a call, under the given tag and message.
     */
    public static class Log<T> implements Callback<T> {
        private final String tag;
        private final String msg;

        public Log(String tag, String msg) {
            this.tag = tag;
            this.msg = msg;
        }

        @Override
        public void onSuccess(T data) {
            android.util.Log.i(tag, msg + ": success");
        }

        @Override
        public void onError(String errorMsg) {
            android.util.Log.e(tag, msg + ": " + errorMsg);
        }
    }
}
