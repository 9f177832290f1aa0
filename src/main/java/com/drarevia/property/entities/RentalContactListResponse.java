/*
 * Wraps a list of contact rows, each four strings with accessors that only store and return
 * values.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * People who asked to be contacted about one of my listings.
 */
public class RentalContactListResponse {

    /**
     * The list is null until setList is called, and the given list is kept by reference.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One contact: nickname, community name, time and phone.
     */
    public static class ListBean {

        private String nickname;
        /**
         * cname has a getter but no setter, unlike the other three fields, so this class never
         * writes it.
         */
        private String cname;
        /**
         * time is raw text; no parsing or time zone handling happens here.
         */
        private String time;
        private String tel;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCname() {
            return cname;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
