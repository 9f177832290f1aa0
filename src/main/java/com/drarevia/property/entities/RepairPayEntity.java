/*
 * Plain holder for four String values, orderid, orderno, paytype and payurl, set and read through
 * accessors with no checks, so any field left unset reads as null. It is neither Parcelable nor
 * Serializable.
 */
package com.drarevia.property.entities;

public class RepairPayEntity {

    private String orderid;
    private String orderno;
    private String paytype;
    private String payurl;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getPayurl() {
        return payurl;
    }
}
