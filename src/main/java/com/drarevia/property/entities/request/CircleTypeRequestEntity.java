/*
 * Asks for the circle categories of a single community, given by its id.
 */
package com.drarevia.property.entities.request;

/**
 * 圈子分类列表
 */
public class CircleTypeRequestEntity {

    private String communityid;

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }
}
