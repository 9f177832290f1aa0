/*
 * Write-only query for a staff list, filtered by community id and a type string.
 */
package com.drarevia.property.entities.request;

/**
 * 员工列表
 */
public class AssessStaffListRequestEntity {

    private String communityid;
    private String type;

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
