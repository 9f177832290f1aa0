/*
 * Holds every field of one rental listing as a mutable bean with a getter and setter per field.
 * All values, the price included, are strings with no parsing or checks here, and any field left
 * unset stays null.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * Publish or save (saveway) a rental listing; rentalid set when editing one.
 */
public class RentalInfopublihRequestEntity {

    private String rentalid;
    private String type;
    private String rentalway;
    private String estateid;
    private String rentalcarid;
    private String rentalpatterncode;
    /**
     * rentalprice is free text; nothing here checks that it is a number or positive.
     */
    private String rentalprice;
    private String rentaldesc;
    private List<String> rentalimg;
    private String saveway;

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

    public String getRentalway() {
        return rentalway;
    }

    public void setRentalway(String rentalway) {
        this.rentalway = rentalway;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public String getRentalcarid() {
        return rentalcarid;
    }

    public void setRentalcarid(String rentalcarid) {
        this.rentalcarid = rentalcarid;
    }

    public String getRentalpatterncode() {
        return rentalpatterncode;
    }

    public void setRentalpatterncode(String rentalpatterncode) {
        this.rentalpatterncode = rentalpatterncode;
    }

    public String getRentalprice() {
        return rentalprice;
    }

    public void setRentalprice(String rentalprice) {
        this.rentalprice = rentalprice;
    }

    public String getRentaldesc() {
        return rentaldesc;
    }

    public void setRentaldesc(String rentaldesc) {
        this.rentaldesc = rentaldesc;
    }

    public List<String> getRentalimg() {
        return rentalimg;
    }

    /**
     * Assigns the caller's list directly, so adding or removing images in that list later also
     * changes this request.
     */
    public void setRentalimg(List<String> rentalimg) {
        this.rentalimg = rentalimg;
    }

    public String getSaveway() {
        return saveway;
    }

    /**
     * saveway is a plain string; this class does not restrict it to any set of values.
     */
    public void setSaveway(String saveway) {
        this.saveway = saveway;
    }
}
