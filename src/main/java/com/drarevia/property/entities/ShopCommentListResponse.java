/*
 * Holds a list of shop comment rows together with allrownum. Each row is a set of ten independent
 * String fields with getters and setters. Nothing is computed or checked here: scoring, isofficial
 * and stime all stay as text, so range checks, flag tests and time parsing fall to whoever reads
 * them.
 */
package com.drarevia.property.entities;

import java.util.List;

public class ShopCommentListResponse {

    /**
     * allrownum : 2200
     * rid : 5
     * suserid : 27
     * scontent : 这是一段评论的内容，可以随意修改…
     * stime : 2017-9-28 11:36:26
     * isofficial : 1
     * rnickname : 官方回复昵称
     * scoring : 1 评分 1到5 默认5
     */

    private String allrownum;
    /**
     * The list is null until set, and nothing in this class ties its size to the value in
     * allrownum.
     */
    private List<ListBean> list;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Each row has s-prefixed fields and r-prefixed fields (rnickname, ruserid). All ten are
     * separate Strings, so a row can have some filled and others null.
     */
    public static class ListBean {
        private String rid;
        private String suserid;
        private String scontent;
        /**
         * stime is kept exactly as received. Sorting rows by it as a String is not chronological
         * when a month or day has one digit, because "9" sorts after "10".
         */
        private String stime;
        private String isofficial;
        private String sheadphoto;
        private String snickname;
        private String rnickname;
        /**
         * scoring is text, so it must be parsed before a range check. Integer.parseInt("5") gives
         * 5, while a null scoring makes parseInt throw NumberFormatException.
         */
        private String scoring;
        private String ruserid;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getSuserid() {
            return suserid;
        }

        public void setSuserid(String suserid) {
            this.suserid = suserid;
        }

        public String getScontent() {
            return scontent;
        }

        public void setScontent(String scontent) {
            this.scontent = scontent;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getIsofficial() {
            return isofficial;
        }

        public void setIsofficial(String isofficial) {
            this.isofficial = isofficial;
        }

        public String getSheadphoto() {
            return sheadphoto;
        }

        public void setSheadphoto(String sheadphoto) {
            this.sheadphoto = sheadphoto;
        }

        public String getSnickname() {
            return snickname;
        }

        public void setSnickname(String snickname) {
            this.snickname = snickname;
        }

        public String getRnickname() {
            return rnickname;
        }

        public void setRnickname(String rnickname) {
            this.rnickname = rnickname;
        }

        public String getScoring() {
            return scoring;
        }

        public void setScoring(String scoring) {
            this.scoring = scoring;
        }

        public String getRuserid() {
            return ruserid;
        }

        public void setRuserid(String ruserid) {
            this.ruserid = ruserid;
        }
    }
}
