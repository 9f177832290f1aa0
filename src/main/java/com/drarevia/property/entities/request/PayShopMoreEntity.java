/*
 * Collects a cart payment request in nine fields that can only be written, through setters, and
 * stay null until set. total is a string, so nothing here checks that it matches the goods list or
 * the sum of the pay entries.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 购物车商品支付请求：商品、支付方式拆分、房产和收货联系人
 */
public class PayShopMoreEntity {
    private String total;
    private String type;
    private List<Goodslist> list;
    private String orderno;
    /**
     * Reuses the pay-entry type nested in HouseKeepingPayToServiceRequestEntity, so any change to
     * that type also changes this request.
     */
    private List<HouseKeepingPayToServiceRequestEntity.PayList> paylist;
    private String estateid;
    private String remark;
    private String linkname;
    private String linktel;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Both list setters store the caller's list itself, not a copy.
     */
    public void setList(List<Goodslist> list) {
        this.list = list;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPaylist(List<HouseKeepingPayToServiceRequestEntity.PayList> paylist) {
        this.paylist = paylist;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }
}
