// Stand-in for the Aliyun live-room SDK's RtcUserStatus (the live-room service can't be had here).
package com.aliyun.roompaas.rtc.exposable;

/**
 * Where a room user stands with the co-streaming (RTC) conference.
 */
public enum RtcUserStatus {
    /** Not in the conference. */
    LEAVE
}
