/*
 * Keeps one process-wide map from message type to unread count. Reads and clears happen under the
 * instance lock, so threads see a consistent total.
 */
package com.drarevia.property.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 未读消息管理器：按消息类型记录未读条数（聊天消息的未读数由聊天SDK自己管理）
 */
public class UnReadMessageManager {

    private static UnReadMessageManager instance;

    private final Map<String, Integer> unreadCounts = new HashMap<>();

    private UnReadMessageManager() {
    }

    public static synchronized UnReadMessageManager getInstance() {
        if (instance == null) {
            instance = new UnReadMessageManager();
        }
        return instance;
    }

    /**
     * 所有类型的未读消息总数
     */
    public synchronized int getAllUnreadMessageCount() {
        // Sums every stored count and gives 0 for an empty map; for example, {a=2, b=3} gives 5.
        int count = 0;
        for (Integer n : unreadCounts.values()) {
            count += n;
        }
        return count;
    }

    /**
     * 清除所有未读记录（登出时）
     */
    public synchronized void clear() {
        unreadCounts.clear();
    }
}
