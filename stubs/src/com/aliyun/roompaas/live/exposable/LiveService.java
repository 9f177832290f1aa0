// Stand-in for the Aliyun live-room SDK's LiveService (the live-room service can't be had here):
// no live stream ever starts, so the live has not started.
package com.aliyun.roompaas.live.exposable;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.dingpaas.live.LiveDetail;
import com.alibaba.dingpaas.live.LiveInfo;
import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.live.SampleLiveEventHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final LivePlayerService playerService = new LivePlayerService();
    private final LivePusherService pusherService = new LivePusherService();
    private final List<SampleLiveEventHandler> handlers = new ArrayList<>();

    public LivePlayerService getPlayerService() {
        return playerService;
    }

    public LivePusherService getPusherService() {
        return pusherService;
    }

    public void addEventHandler(SampleLiveEventHandler handler) {
        handlers.add(handler);
    }

    /**
     * Whether the room has a live stream.
     */
    public boolean hasLive() {
        return false;
    }

    /**
     * The room's live, status 0 (not started).
     */
    public void getLiveDetail(Callback<LiveDetail> callback) {
        main.post(() -> {
            LiveDetail detail = new LiveDetail();
            detail.liveInfo = new LiveInfo();
            detail.liveInfo.status = 0;
            callback.onSuccess(detail);
        });
    }
}
