/*
 * The outer class has no members of its own. Only the nested ResultBean is used, pairing an area
 * label with a check flag that is false unless set.
 */
package com.drarevia.property.entities;

/**
 * 共享车位：区域名称
 */
public class MyShareCommunityAreaNameResponse {

    /**
     * 区域标签；check 为本地选中状态
     */
    public static class ResultBean {

        private String areaName;
        private boolean check;

        public String getAreaName() {
            return areaName;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
