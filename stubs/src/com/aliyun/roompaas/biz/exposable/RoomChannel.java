// Stand-in for the Aliyun live-room SDK's RoomChannel (the live-room service can't be had here):
// a room on this device only. Entering always succeeds and first asks the live-room server whether
// the room is live (LiveService); the viewer is never the owner; events and results arrive on the
// main thread, after the call returns.
package com.aliyun.roompaas.biz.exposable;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.biz.SampleRoomEventHandler;
import com.aliyun.roompaas.biz.exposable.event.RoomInOutEvent;
import com.aliyun.roompaas.chat.exposable.ChatService;
import com.aliyun.roompaas.live.exposable.LiveService;
import com.aliyun.roompaas.rtc.exposable.RtcService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomChannel {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String roomId;
    private final List<SampleRoomEventHandler> handlers = new ArrayList<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private String userId = "";
    private String nick = "";

    public RoomChannel(String roomId) {
        this.roomId = roomId;
    }

    /**
     * The room's chat, live or RTC service (one of each per room); null for another class.
     */
    public synchronized <S> S getPluginService(Class<S> type) {
        Object service = services.get(type);
        if (service == null) {
            if (type == ChatService.class) {
                service = new ChatService(this);
            } else if (type == LiveService.class) {
                service = new LiveService(roomId);
            } else if (type == RtcService.class) {
                service = new RtcService();
            } else {
                return null;
            }
            services.put(type, service);
        }
        return type.cast(service);
    }

    /**
     * Enters the room under this nickname (also the user id here), once the room's live status has
     * come, then tells the room handlers.
     */
    public void enterRoom(String nick, Callback<Void> callback) {
        LiveService live = getPluginService(LiveService.class);
        new Thread(() -> {
            live.loadStatus();
            main.post(() -> entered(nick, callback));
        }, "roompaas-enter").start();
    }

    private void entered(String nick, Callback<Void> callback) {
        this.nick = nick == null ? "" : nick;
        this.userId = this.nick;
        callback.onSuccess(null);
        RoomInOutEvent event = new RoomInOutEvent();
        event.enter = true;
        event.nick = this.nick;
        event.userId = this.userId;
        for (SampleRoomEventHandler handler : new ArrayList<>(handlers)) {
            handler.onEnterOrLeaveRoom(event);
        }
    }

    /**
     * Leaves the room: its handlers and services are dropped, so a later visit starts afresh.
     */
    public void leaveRoom(Callback<Void> callback) {
        main.post(() -> {
            handlers.clear();
            synchronized (this) {
                services.clear();
            }
            callback.onSuccess(null);
        });
    }

    public RoomDetail getRoomDetail() {
        return new RoomDetail();
    }

    public void addEventHandler(SampleRoomEventHandler handler) {
        handlers.add(handler);
    }

    /**
     * The id of the user in the room ("" before entering).
     */
    public String getUserId() {
        return userId;
    }

    /**
     * The nickname the user entered with ("" before entering).
     */
    public String getNick() {
        return nick;
    }

    public boolean isOwner() {
        return false;
    }
}
