/*
 * Wraps the communities by which a user can filter shared parking. Each ResultBean has an id and
 * name from the response and an ischeck boolean that is false by default and is changed through
 * setIscheck. Its getter is named getIscheck rather than isIscheck.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 共享车位：可筛选的小区（区域）列表
 */
public class MyShareCommunityAreaNameResponses {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * 一个小区：ischeck 为界面上的勾选状态
     */
    public static class ResultBean {
        private String rid;
        private String name;
        private boolean ischeck;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public boolean getIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
