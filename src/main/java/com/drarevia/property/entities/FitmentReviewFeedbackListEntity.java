/*
 * Wraps the review feedback for a decoration application: each entry has the feedback text, its
 * time and a pass or fail status string. Only getters exist, so every field stays null until it is
 * filled from outside.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 审核反馈列表
 */
public class FitmentReviewFeedbackListEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 审核反馈：status 为 "0" 未通过、"1" 通过
     */
    public static class ListBean {
        private String content;
        private String time;
        private String status;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }
    }
}
