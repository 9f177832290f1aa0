// Stand-in for the Aliyun live-room SDK's RtcService (the live-room service can't be had here):
// the room's co-streaming (RTC) conference never starts, so no event comes and the user is never
// in it.
package com.aliyun.roompaas.rtc.exposable;

import com.aliyun.roompaas.rtc.SampleRtcEventHandler;

import java.util.ArrayList;
import java.util.List;

public class RtcService {

    private final List<SampleRtcEventHandler> handlers = new ArrayList<>();

    public void addEventHandler(SampleRtcEventHandler handler) {
        handlers.add(handler);
    }

    public void removeEventHandler(SampleRtcEventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Leaves the conference (destroyRtc: also ends it); nothing to do while not in it.
     */
    public void leaveRtc(boolean destroyRtc) {
    }
}
