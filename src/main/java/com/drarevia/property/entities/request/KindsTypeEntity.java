/*
 * Gathers the inputs of a payment request into one mutable object: seven string values and three
 * lists, one each of PayPreEntity, PayEntity and the nested PayList type of
 * HouseKeepingPayToServiceRequestEntity. Each member is a plain getter or setter with no checks,
 * so callers fill the object field by field and read back exactly what they stored, with unset
 * fields reading as null.
 */
package com.drarevia.property.entities.request;

import com.drarevia.property.entities.PayEntity;
import com.drarevia.property.entities.PayPreEntity;

import java.util.List;

public class KindsTypeEntity {

    private String prepayendmonth;
    private String orderno;
    private String paytype;
    private String houseid;
    private String tel;
    /**
     * The amount is kept as text, so nothing here parses, rounds or validates it; a blank, null or
     * non-numeric value is stored as given, and any conversion falls to the code that reads it.
     */
    private String amount;
    private String preamount;
    private List<PayPreEntity> prelist;
    private List<PayEntity> owedlist;

    /**
     * The setters for all three lists store the caller's list reference rather than a copy, so
     * later additions or removals on that list show up through the matching getter.
     */
    private List<HouseKeepingPayToServiceRequestEntity.PayList> paylist;

    public List<HouseKeepingPayToServiceRequestEntity.PayList> getPaylist() {
        return paylist;
    }

    public void setPaylist(List<HouseKeepingPayToServiceRequestEntity.PayList> paylist) {
        this.paylist = paylist;
    }

    public String getPrepayendmonth() {
        return prepayendmonth;
    }

    public void setPrepayendmonth(String prepayendmonth) {
        this.prepayendmonth = prepayendmonth;
    }

    public List<PayEntity> getOwedlist() {
        return owedlist;
    }

    public void setOwedlist(List<PayEntity> owedlist) {
        this.owedlist = owedlist;
    }

    public List<PayPreEntity> getPrelist() {
        return prelist;
    }

    public void setPrelist(List<PayPreEntity> prelist) {
        this.prelist = prelist;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPreamount() {
        return preamount;
    }

    public void setPreamount(String preamount) {
        this.preamount = preamount;
    }
}
