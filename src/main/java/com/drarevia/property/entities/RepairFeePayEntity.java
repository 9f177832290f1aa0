/*
 * Plain, non-Parcelable holder pairing a pretotal String with an ArrayList of PayPreEntity;
 * accessors store and return the same list reference without copying.
 */
package com.drarevia.property.entities;

import java.util.ArrayList;

public class RepairFeePayEntity {
    private String pretotal;
    private ArrayList<PayPreEntity> list;

    public String getPretotal() {
        return pretotal;
    }

    public void setPretotal(String pretotal) {
        this.pretotal = pretotal;
    }

    public ArrayList<PayPreEntity> getList() {
        return list;
    }

    public void setList(ArrayList<PayPreEntity> list) {
        this.list = list;
    }
}
