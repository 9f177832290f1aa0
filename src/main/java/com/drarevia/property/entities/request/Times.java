/*
 * Wraps a single time-slot id, written only through setTimeid.
 */
package com.drarevia.property.entities.request;

/**
 * 预约时段
 */
public class Times {
    private String timeid;

    public void setTimeid(String timeid) {
        this.timeid = timeid;
    }
}
