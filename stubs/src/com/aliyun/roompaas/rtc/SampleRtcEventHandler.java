// Stand-in for the Aliyun live-room SDK's SampleRtcEventHandler (the live-room service can't be
// had here): co-streaming (RTC) conference events, each doing nothing unless overridden.
package com.aliyun.roompaas.rtc;

public class SampleRtcEventHandler {

    /** The room's conference started. */
    public void onRtcStart() {
    }

    /** The room's conference ended. */
    public void onRtcEnd() {
    }
}
