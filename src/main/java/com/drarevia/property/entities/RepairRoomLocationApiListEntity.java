/*
 * Returns rooms and locations as two separate flat lists with getters only. Grouping them requires
 * matching ids across the lists, because nothing here nests or indexes them.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 报修：房间列表和部位列表，部位的 pid 等于所属房间的 rid
 */
public class RepairRoomLocationApiListEntity {
    private List<RoomListEntity> roomlist;
    private List<LocationListEntity> locationlist;

    public List<RoomListEntity> getRoomlist() {
        return roomlist;
    }

    public List<LocationListEntity> getLocationlist() {
        return locationlist;
    }

    /**
     * 一个房间
     */
    public static class RoomListEntity {
        private String rid;
        private String name;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 一个部位
     */
    public static class LocationListEntity {
        /**
         * A location whose pid is null, or matches no room rid, belongs to no room under that
         * matching.
         */
        private String pid;
        private String name;

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }
    }
}
