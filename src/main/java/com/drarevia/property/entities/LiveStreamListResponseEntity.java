/*
 * Holds one page of live-stream lessons together with the allrownum string.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 直播列表：每场直播课的编号、标题、封面、直播间号、开始时间
 */
public class LiveStreamListResponseEntity {
    private String allrownum;
    private List<ListBean> list;

    public String getAllrownum() {
        return allrownum;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Each entry keeps rid separate from roomid, so the lesson record and the live room have
     * distinct ids. starttime is an unparsed string.
     */
    public static class ListBean {
        private String rid;
        private String title;
        private String pic;
        private String roomid;
        private String starttime;

        public String getRid() {
            return rid;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getStarttime() {
            return starttime;
        }
    }
}
