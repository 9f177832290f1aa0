// Stand-in for the Aliyun live-room SDK's RoomEngine (the live-room service can't be had here):
// hands out one room channel per room id, kept for the life of the process.
package com.aliyun.roompaas.biz;

import android.text.TextUtils;

import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.aliyun.roompaas.biz.exposable.model.Result;

import java.util.HashMap;
import java.util.Map;

public final class RoomEngine {

    private static final RoomEngine INSTANCE = new RoomEngine();

    private final Map<String, RoomChannel> channels = new HashMap<>();

    private RoomEngine() {
    }

    public static RoomEngine getInstance() {
        return INSTANCE;
    }

    /**
     * The channel of the room; fails for an empty room id.
     */
    public synchronized Result<RoomChannel> getRoomChannel(String roomId) {
        Result<RoomChannel> result = new Result<>();
        if (TextUtils.isEmpty(roomId)) {
            return result;
        }
        RoomChannel channel = channels.get(roomId);
        if (channel == null) {
            channel = new RoomChannel(roomId);
            channels.put(roomId, channel);
        }
        result.success = true;
        result.value = channel;
        return result;
    }
}
