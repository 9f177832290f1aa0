// Stand-in for the Aliyun live-room SDK's CommentEvent (the live-room service can't be had here).
package com.aliyun.roompaas.chat.exposable.event;

public class CommentEvent {
    public String creatorNick;
    public String content;
}
