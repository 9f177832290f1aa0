/*
 * Carries the id of the banner or popup whose view is counted.
 */
package com.drarevia.property.entities.request;

/**
 * 轮播图/弹窗浏览量统计
 */
public class HomePageBannerClickRequestEntity {

    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
