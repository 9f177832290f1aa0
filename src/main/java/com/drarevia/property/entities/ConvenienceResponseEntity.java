/*
 * One page of convenience merchants with the total row count as a string; each merchant carries an
 * id, title, score, comment count, activity flag and title, area, photo and label string.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 便民商家列表（分页）
 */
public class ConvenienceResponseEntity {
    private String allrownum;
    private List<ConvenienceResponse> list;

    public String getAllrownum() {
        return allrownum;
    }

    public List<ConvenienceResponse> getList() {
        return list;
    }

    /**
     * 商家：评分、评价数、活动、商圈、图片、标签（逗号分隔）
     */
    public static class ConvenienceResponse {
        private String rid;
        private String title;
        private String score;
        private String commentnum;
        private String isactivity;
        private String activitytitle;
        private String areaname;
        private String photo;
        /**
         * Splitting on "," yields the tags, so "wifi,parking" gives two; an empty string still
         * gives one empty element with String.split.
         */
        private String label;

        public String getRid() {
            return rid;
        }

        public String getTitle() {
            return title;
        }

        public String getScore() {
            return score;
        }

        public String getCommentnum() {
            return commentnum;
        }

        /**
         * The only setter here; it lets a caller update the comment count on an item already in
         * the list.
         */
        public void setCommentnum(String commentnum) {
            this.commentnum = commentnum;
        }

        public String getIsactivity() {
            return isactivity;
        }

        public String getActivitytitle() {
            return activitytitle;
        }

        public String getAreaname() {
            return areaname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getLabel() {
            return label;
        }
    }
}
