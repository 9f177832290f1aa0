/*
 * Holds one page of flash-sale comments together with allrownum. Each CommendEntity describes a
 * comment by its sender and, when the comment is a reply, by the user replied to. Unlike most
 * entities here, CommendEntity has setters for every field except suserid. Callers can therefore
 * change a comment's display fields after it is built, while the sender id stays read-only.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 秒杀活动评论列表
 */
public class KillCommendListResponseEntity {
    private String allrownum;
    private List<CommendEntity> list;

    public String getAllrownum() {
        return allrownum;
    }

    public List<CommendEntity> getList() {
        return list;
    }

    /**
     * 一条评论：s 开头为评论人，r 开头为被回复人（ruserid 为 "-1" 表示不是回复）
     */
    public static class CommendEntity {
        private String suserid;
        private String snickname;
        private String sheadphoto;
        /**
         * The field is spelled sconent, and its getter and setter keep that spelling.
         */
        private String sconent;
        private String stime;
        private String ruserid;
        private String rnickname;

        public String getSuserid() {
            return suserid;
        }

        public String getSnickname() {
            return snickname;
        }

        public void setSnickname(String snickname) {
            this.snickname = snickname;
        }

        public String getSheadphoto() {
            return sheadphoto;
        }

        public void setSheadphoto(String sheadphoto) {
            this.sheadphoto = sheadphoto;
        }

        public String getSconent() {
            return sconent;
        }

        public void setSconent(String sconent) {
            this.sconent = sconent;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getRuserid() {
            return ruserid;
        }

        /**
         * Under the convention above, setting ruserid to "-1" turns the entry into a plain
         * comment, so rnickname is then not shown as a reply target.
         */
        public void setRuserid(String ruserid) {
            this.ruserid = ruserid;
        }

        public String getRnickname() {
            return rnickname;
        }

        public void setRnickname(String rnickname) {
            this.rnickname = rnickname;
        }
    }
}
