/*
 * Holds one String, picAdress, through a plain getter and setter; unset reads as null.
 */
package com.drarevia.property.entities;

public class SelectAddressResponse {

    private String picAdress;

    public String getPicAdress() {
        return picAdress;
    }

    public void setPicAdress(String picAdress) {
        this.picAdress = picAdress;
    }
}
