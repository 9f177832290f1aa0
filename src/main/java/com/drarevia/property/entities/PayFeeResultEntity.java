/*
 * Holds the outcome of a fee payment as three plain strings for status, total amount and payment
 * type. There is no parsing, no validation and no Parcelable support, and an unset field stays
 * null.
 */
package com.drarevia.property.entities;

public class PayFeeResultEntity {

    private String paystatus;
    private String totalamount;
    private String paytype;

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
