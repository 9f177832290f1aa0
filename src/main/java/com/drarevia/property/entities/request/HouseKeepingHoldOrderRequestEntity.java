/*
 * Collects the fields of one order request: rid, code, contact name and phone, houseid, a
 * householddate with an amorpm choice, three count fields, a discountid, total and originaltotal,
 * a remark, a title and a picture, plus two string arrays of selected items. It implements
 * Serializable, and because every field is a String or String[], Java serialization can write the
 * whole object. Values are set one at a time with no validation, so any field left unset stays
 * null.
 */
package com.drarevia.property.entities.request;

import java.io.Serializable;

/**
 * Description:订房请求参数
 *
 */
public class HouseKeepingHoldOrderRequestEntity implements Serializable {
    private String rid;
    private String code;
    private String linkname;
    private String linkphone;
    private String houseid;
    private String householddate;
    /**
     * Kept as free text, so nothing restricts it to a fixed set of values.
     */
    private String amorpm;
    /**
     * filtercleannum, expressmonthnum and vacancymonthnum are strings, so a value like "2" is not
     * parsed or range-checked here.
     */
    private String filtercleannum;
    private String expressmonthnum;
    private String vacancymonthnum;
    private String discountid;
    /**
     * total and originaltotal are independent strings; nothing here computes one from the other or
     * compares them.
     */
    private String total;
    private String originaltotal;
    private String remark;
    private String title;
    private String picture;
    /**
     * Both arrays are stored and returned by reference. Changing an element of the caller's array
     * after the setter also changes what the getter returns, and null is accepted just like an
     * empty array.
     */
    private String[] homecleanitem;
    private String[] selectareaitem;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String[] getHomecleanitem() {
        return homecleanitem;
    }

    public void setHomecleanitem(String[] homecleanitem) {
        this.homecleanitem = homecleanitem;
    }

    public String[] getSelectareaitem() {
        return selectareaitem;
    }

    public void setSelectareaitem(String[] selectareaitem) {
        this.selectareaitem = selectareaitem;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getHouseholddate() {
        return householddate;
    }

    public void setHouseholddate(String householddate) {
        this.householddate = householddate;
    }

    public String getAmorpm() {
        return amorpm;
    }

    public void setAmorpm(String amorpm) {
        this.amorpm = amorpm;
    }

    public String getFiltercleannum() {
        return filtercleannum;
    }

    public void setFiltercleannum(String filtercleannum) {
        this.filtercleannum = filtercleannum;
    }

    public String getExpressmonthnum() {
        return expressmonthnum;
    }

    public void setExpressmonthnum(String expressmonthnum) {
        this.expressmonthnum = expressmonthnum;
    }

    public String getVacancymonthnum() {
        return vacancymonthnum;
    }

    public void setVacancymonthnum(String vacancymonthnum) {
        this.vacancymonthnum = vacancymonthnum;
    }

    public String getDiscountid() {
        return discountid;
    }

    public void setDiscountid(String discountid) {
        this.discountid = discountid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOriginaltotal() {
        return originaltotal;
    }

    public void setOriginaltotal(String originaltotal) {
        this.originaltotal = originaltotal;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
