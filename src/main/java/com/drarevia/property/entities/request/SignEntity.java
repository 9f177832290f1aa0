/*
 * Carries the event id to sign up for; only setRid writes it.
 */
package com.drarevia.property.entities.request;

/**
 * 活动报名：rid 为活动编号
 */
public class SignEntity {
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
