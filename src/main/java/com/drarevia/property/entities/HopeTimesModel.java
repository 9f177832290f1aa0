/*
 * Serializable time-slot entry holding a name, a date string and a nullable checked flag.
 */
package com.drarevia.property.entities;

import java.io.Serializable;

public class HopeTimesModel implements Serializable {
    private String timeName;
    private String timeDate;
    private Boolean isCheck;

    /**
     * Treats an unset flag as false so it never unboxes null; getIsCheck instead returns the raw
     * Boolean, which may be null.
     */
    public boolean isCheck() {
        return isCheck==null ? false : isCheck;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }

    public Boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(Boolean isCheck) {
        this.isCheck = isCheck;
    }
}
