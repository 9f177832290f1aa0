/*
 * One page of consultation records with the overall row count as a string; each record holds ids,
 * community name, submit time, picture URLs, text and status, all read through getters.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 咨询登记历史列表
 */
public class ConsultListEntity {

    private String allrownum;
    private List<ListBean> list;

    public String getAllrownum() {
        return allrownum;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条咨询登记
     */
    public static class ListBean {

        private String consultid;
        private String communityname;
        private String estateid;
        private String subtime;
        /**
         * Picture list; it may be null or empty when a record has no pictures, and getPicarr
         * returns it without copying.
         */
        private List<String> picarr;
        private String content;
        private String status;

        public String getConsultid() {
            return consultid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public String getEstateid() {
            return estateid;
        }

        public String getSubtime() {
            return subtime;
        }

        public List<String> getPicarr() {
            return picarr;
        }

        public String getContent() {
            return content;
        }

        public String getStatus() {
            return status;
        }
    }
}
