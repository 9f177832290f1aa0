package com.drarevia.property.entities.request;

/**
 * Delete one of my listings (its publishid is sent as rentalid).
 */
public class RentalMypublishDeleteRequestEntity {

    private String rentalid;

    public String getRentalid() {
        return rentalid;
    }

    public void setRentalid(String rentalid) {
        this.rentalid = rentalid;
    }
}
