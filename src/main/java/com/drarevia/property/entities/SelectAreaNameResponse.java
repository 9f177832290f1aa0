/*
 * Only the nested area type carries data: a read-only name and a mutable boolean selection flag.
 */
package com.drarevia.property.entities;

/**
 * 共享车位：展示区域（只有 ScreenAreaListBean 被调用方使用）
 */
public class SelectAreaNameResponse {
    /**
     * 一个区域：check 为界面上的选中状态
     */
    public static class ScreenAreaListBean {
        private String areaName;
        /**
         * check defaults to false, so every area starts unselected until setCheck is called.
         */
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
