/*
 * Holds one page of comment entries and a separate row count, as plain fields with getters and
 * setters and no checks. Unlike the Parcelable response classes beside it, neither this class nor
 * its ListBean can be put into a Parcel as it stands.
 */
package com.drarevia.property.entities;

import java.util.List;

public class BusinessAreaCommentListResp {

    /**
     * Kept apart from list, so it need not equal list.size().
     */
    private String allrownum;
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
     * Every field is a String, including scoring and isofficial, so any numeric or flag check
     * means comparing or parsing text where it is used. A field that was never set stays null.
     */
    public static class ListBean {

        private String isofficial;
        private String rnickname;
        private String snickname;
        private String stime;
        private String sheadphoto;
        private String rid;
        private String scontent;
        private String suserid;
        private String scoring;
        private String ruserid;

        public String getRuserid() {
            return ruserid;
        }

        public void setRuserid(String ruserid) {
            this.ruserid = ruserid;
        }

        public String getIsofficial() {
            return isofficial;
        }

        public void setIsofficial(String isofficial) {
            this.isofficial = isofficial;
        }

        public String getRnickname() {
            return rnickname;
        }

        public void setRnickname(String rnickname) {
            this.rnickname = rnickname;
        }

        public String getSnickname() {
            return snickname;
        }

        public void setSnickname(String snickname) {
            this.snickname = snickname;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getSheadphoto() {
            return sheadphoto;
        }

        public void setSheadphoto(String sheadphoto) {
            this.sheadphoto = sheadphoto;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getScontent() {
            return scontent;
        }

        public void setScontent(String scontent) {
            this.scontent = scontent;
        }

        public String getSuserid() {
            return suserid;
        }

        public void setSuserid(String suserid) {
            this.suserid = suserid;
        }

        public String getScoring() {
            return scoring;
        }

        public void setScoring(String scoring) {
            this.scoring = scoring;
        }
    }
}
