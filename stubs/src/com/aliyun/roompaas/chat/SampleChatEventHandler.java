// Stand-in for the Aliyun live-room SDK's SampleChatEventHandler (the live-room service can't be
// had here): chat events, each doing nothing unless overridden.
package com.aliyun.roompaas.chat;

import com.aliyun.roompaas.chat.exposable.event.CommentEvent;
import com.aliyun.roompaas.chat.exposable.event.MuteCommentEvent;

public class SampleChatEventHandler {

    /**
     * A comment arrived in the room (also one this user sent).
     */
    public void onCommentReceived(CommentEvent event) {
    }

    /**
     * A user was muted or unmuted by the room's admin.
     */
    public void onCommentMutedOrCancel(MuteCommentEvent event) {
    }
}
