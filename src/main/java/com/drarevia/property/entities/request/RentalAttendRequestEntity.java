/*
 * Pairs a rental id with a type string for a favourite request, both plain strings with no
 * validation.
 */
package com.drarevia.property.entities.request;

/**
 * 收藏房源
 */
public class RentalAttendRequestEntity {

    private String rentalid;
    private String type;

    public String getRentalid() {
        return rentalid;
    }

    public void setRentalid(String rentalid) {
        this.rentalid = rentalid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


}
