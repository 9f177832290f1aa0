/*
 * Wraps a single details string; the field has package access, not private.
 */
package com.drarevia.property.entities;

public class ProjectDetailResponse {
    String details;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
