/*
 * Wraps a single activityid string, set through the one-argument constructor or setActivityid; the
 * no-argument constructor leaves it null.
 */
package com.drarevia.property.entities.request;

/**
 * Description:详情
 *
 */
public class KillDetailRequestEntity {

    private String activityid;

    public KillDetailRequestEntity() {

    }

    public KillDetailRequestEntity(String activityid) {
        super();
        this.activityid = activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }
}
