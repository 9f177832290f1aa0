/*
 * Wraps a page of house-purchasing news as a list of flat string rows whose accessors only store
 * and return values.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * Page of house purchasing news.
 */
public class RealestateNewsListResponseEntity {

    /**
     * setList keeps the caller's list reference rather than copying it; the field is null until
     * set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One news row; showtype "0" message, "1" activity.
     */
    public static class ListBean {

        private String rid;
        private String title;
        /**
         * publishtime is kept as text; nothing here parses or formats it.
         */
        private String publishtime;
        private String pic;
        /**
         * showtype is a string code; compare it with equals against the codes in the class
         * comment, since other values and null fit neither.
         */
        private String showtype;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }
    }
}
