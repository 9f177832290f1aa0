// Stand-in for the Aliyun live-room SDK's MuteCommentEvent (the live-room service can't be had
// here).
package com.aliyun.roompaas.chat.exposable.event;

public class MuteCommentEvent {
    /** true: muted; false: unmuted. */
    public boolean mute;
    public String muteUserOpenId;
    public String muteUserNick;
}
