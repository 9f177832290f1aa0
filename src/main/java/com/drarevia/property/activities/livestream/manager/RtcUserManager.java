package com.drarevia.property.activities.livestream.manager;

import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.drarevia.property.activities.livestream.model.RtcUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间用户列表：按 userId 记录进入房间的用户，同一用户再次进入时更新原记录
 */
public class RtcUserManager {
    private final Map<String, RtcUser> users = new LinkedHashMap<>();

    /**
     * One manager per room; the list starts empty and is filled from the room's enter events.
     */
    public RtcUserManager(RoomChannel roomChannel) {
    }

    public void addUser(RtcUser user) {
        users.put(user.userId, user);
    }

    public void removeUser(String userId) {
        users.remove(userId);
    }

    /**
     * 按进入顺序返回用户（副本）
     */
    public List<RtcUser> getUserList() {
        return new ArrayList<>(users.values());
    }
}
