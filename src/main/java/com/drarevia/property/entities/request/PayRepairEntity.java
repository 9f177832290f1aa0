/*
 * Gathers a repair payment request: an order number, a rid, an offlinepay string and a list of
 * PayList entries from HouseKeepingPayToServiceRequestEntity. All members are plain accessors with
 * no checks, so the class only carries values between the code that fills it and the code that
 * reads it.
 */
package com.drarevia.property.entities.request;

import java.util.List;

public class PayRepairEntity {

    private String orderno;
    private String rid;
    /**
     * setPaylist keeps the caller's list reference, not a copy, so later edits to that list are
     * visible through getPaylist.
     */
    private List<HouseKeepingPayToServiceRequestEntity.PayList> paylist;
    private String offlinepay;

    public String getOfflinepay() {
        return offlinepay;
    }

    public void setOfflinepay(String offlinepay) {
        this.offlinepay = offlinepay;
    }

    public List<HouseKeepingPayToServiceRequestEntity.PayList> getPaylist() {
        return paylist;
    }

    public void setPaylist(List<HouseKeepingPayToServiceRequestEntity.PayList> paylist) {
        this.paylist = paylist;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
