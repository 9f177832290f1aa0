// Stand-in for the Aliyun live-room SDK's ChatService (the live-room service can't be had here):
// the room's chat has no one else in it, so a comment sent comes back to this room's chat
// handlers, under the nickname the user entered with.
package com.aliyun.roompaas.chat.exposable;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.aliyun.roompaas.chat.SampleChatEventHandler;
import com.aliyun.roompaas.chat.exposable.event.CommentEvent;

import java.util.ArrayList;
import java.util.List;

public class ChatService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final RoomChannel channel;
    private final List<SampleChatEventHandler> handlers = new ArrayList<>();
    private int lastCommentId;

    public ChatService(RoomChannel channel) {
        this.channel = channel;
    }

    public void addEventHandler(SampleChatEventHandler handler) {
        handlers.add(handler);
    }

    /**
     * Sends a comment; the callback gets the comment's id, then the chat handlers get the comment.
     */
    public void sendComment(String content, Callback<String> callback) {
        main.post(() -> {
            callback.onSuccess(String.valueOf(++lastCommentId));
            CommentEvent event = new CommentEvent();
            event.creatorNick = channel.getNick();
            event.content = content;
            for (SampleChatEventHandler handler : new ArrayList<>(handlers)) {
                handler.onCommentReceived(event);
            }
        });
    }
}
