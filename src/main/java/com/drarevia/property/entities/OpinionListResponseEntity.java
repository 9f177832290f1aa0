/*
 * Wraps the user's feedback list. Each entry pairs the submitted content and its time with the
 * reply and the reply time. type is a string code, and nothing in the class checks it against the
 * two documented values.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 问题反馈列表
 */
public class OpinionListResponseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条反馈与回复；type 为 "0" 或 "1"
     */
    public static class ListBean {

        private String type;
        private String content;
        private String ctime;
        private String reply;
        private String rtime;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public String getReply() {
            return reply;
        }

        public String getRtime() {
            return rtime;
        }
    }
}
