/*
 * Pairs the class names of a list screen and a detail screen for one drill-down target, with two
 * kind codes for choosing between them.
 */
package com.drarevia.property.common;

/**
 * 下钻的实体
 */

public class DrillEntity {
    public static final String KIND_LIST = "0";//进入详情类型为列表
    public static final String KIND_DETAIL = "1";//进入详情类型为详情
    private String listClzName;//进入列表的类名
    private String detailClzName;//进入详情的类名

    /**
     * Leaves both class names null until the setters run.
     */
    public DrillEntity() {

    }

    public DrillEntity(String listClzName, String detailClzName) {
        this.listClzName = listClzName;
        this.detailClzName = detailClzName;
    }

    public String getListClzName() {
        return listClzName;
    }

    public void setListClzName(String listClzName) {
        this.listClzName = listClzName;
    }

    public String getDetailClzName() {
        return detailClzName;
    }

    public void setDetailClzName(String detailClzName) {
        this.detailClzName = detailClzName;
    }
}
