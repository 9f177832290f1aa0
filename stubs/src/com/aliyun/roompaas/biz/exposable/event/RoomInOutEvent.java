// Stand-in for the Aliyun live-room SDK's RoomInOutEvent (the live-room service can't be had here).
package com.aliyun.roompaas.biz.exposable.event;

public class RoomInOutEvent {
    /** true: entered; false: left. */
    public boolean enter;
    public String nick;
    public String userId;
}
