// Stand-in for the Aliyun live-room SDK's LivePlayerService (the live-room service can't be had
// here): no video is drawn, so trying to play succeeds without a video view.
package com.aliyun.roompaas.live.exposable;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.aliyun.roompaas.base.exposable.Callback;

public class LivePlayerService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private int contentMode;

    /**
     * How the video fills its view (CanvasScale.Mode).
     */
    public void setViewContentMode(int mode) {
        contentMode = mode;
    }

    /**
     * Plays the room's stream; the callback gets the video view, null as no video is drawn here.
     */
    public void tryPlay(Callback<View> callback) {
        main.post(() -> callback.onSuccess(null));
    }
}
