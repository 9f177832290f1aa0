/*
 * Holds one response for the decoration-application list: a notice text, a guide address and the
 * applications themselves. The class exposes only getters, so nothing here assigns the fields, and
 * each getter returns null until something outside fills them. Each ListBean row carries an id,
 * applicant name, time, header photo, and its status and arrears flags.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 装修申请列表，带装修须知（notice）和指南地址（guide）
 */
public class FitmentDecorateListEntity {
    private String notice;
    private String guide;
    private List<ListBean> list;

    public String getNotice() {
        return notice;
    }

    public String getGuide() {
        return guide;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 装修申请：status 为 "00"-"04"，isarrears 为 "0"/"1"
     */
    public static class ListBean {
        private String rid;
        private String name;
        private String time;
        private String headerphoto;
        /**
         * status and isarrears stay strings, so callers compare text such as "00" with equals
         * rather than as numbers, and an unset value is null.
         */
        private String status;
        private String isarrears;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getHeaderphoto() {
            return headerphoto;
        }

        public String getStatus() {
            return status;
        }

        public String getIsarrears() {
            return isarrears;
        }
    }
}
