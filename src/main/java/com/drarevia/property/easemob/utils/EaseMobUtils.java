/*
 * Turns a chat message into short display text: a text message gives its own words, and other
 * kinds give a fixed bracketed label.
 */
package com.drarevia.property.easemob.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 聊天消息相关工具
 */
public class EaseMobUtils {

    private EaseMobUtils() {
    }

    /**
     * 消息摘要（通知栏、最近聊天显示）：文字消息为其文字，其他按消息类型给出简短说明
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                // The cast relies on a TXT message carrying a TextMessageBody.
                return ((TextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            // Any message type not listed above falls back to this generic label.
            default:
                return "新消息";
        }
    }
}
