// Stand-in for the Aliyun live-room SDK's LiveService (the live-room service can't be had here):
// a room's live state comes from the live-room server that the app's meta-data ROOMPAAS_SERVER
// names (here the stand-in server, from its live-class records), asked as the room is entered.
package com.aliyun.roompaas.live.exposable;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.dingpaas.live.LiveDetail;
import com.alibaba.dingpaas.live.LiveInfo;
import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.live.SampleLiveEventHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class LiveService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final LivePlayerService playerService = new LivePlayerService();
    private final LivePusherService pusherService = new LivePusherService();
    private final List<SampleLiveEventHandler> handlers = new ArrayList<>();
    private final String roomId;
    /** 0 not started, 1 live, 2 ended. */
    private volatile int status;

    public LiveService(String roomId) {
        this.roomId = roomId;
    }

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
     * Asks the live-room server for the room's live status (GET ROOMPAAS_SERVER/live/roomId);
     * not started when it can't be asked. Blocks: RoomChannel calls it off the main thread.
     */
    public void loadStatus() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            String server = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("ROOMPAAS_SERVER");
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/live/" + roomId).openConnection();
            try (InputStream in = connection.getInputStream()) {
                status = Integer.parseInt(new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("LiveService", "live status of " + roomId + " unknown", e);
            status = 0;
        }
    }

    /**
     * Whether the room has a live stream now.
     */
    public boolean hasLive() {
        return status == 1;
    }

    /**
     * The room's live, with its status.
     */
    public void getLiveDetail(Callback<LiveDetail> callback) {
        main.post(() -> {
            LiveDetail detail = new LiveDetail();
            detail.liveInfo = new LiveInfo();
            detail.liveInfo.status = status;
            callback.onSuccess(detail);
        });
    }
}
