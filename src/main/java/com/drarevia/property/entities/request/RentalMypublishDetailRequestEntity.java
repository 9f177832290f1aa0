package com.drarevia.property.entities.request;

/**
 * Detail of one of my listings.
 */
public class RentalMypublishDetailRequestEntity {

    private String publishid;

    public String getPublishid() {
        return publishid;
    }

    public void setPublishid(String publishid) {
        this.publishid = publishid;
    }
}
