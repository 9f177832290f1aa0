/*
 * Wraps one rental id string, the only input of a listing detail request, with plain accessors.
 */
package com.drarevia.property.entities.request;

/**
 * 房源详情
 */
public class RentalInfodetailRequestEntity {

    private String rentalid;

    public String getRentalid() {
        return rentalid;
    }

    public void setRentalid(String rentalid) {
        this.rentalid = rentalid;
    }

}
