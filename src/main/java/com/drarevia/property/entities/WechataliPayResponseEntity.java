/*
 * Holds three Strings, a pay URL, a finish flag and a pay type, each with a getter and setter.
 * isfinish is a String rather than a boolean, so any check on it must compare text.
 */
package com.drarevia.property.entities;

public class WechataliPayResponseEntity {

    private String payurl;
    private String isfinish;
    private String paytype;

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public String getIsfinish() {
        return isfinish;
    }

    public void setIsfinish(String isfinish) {
        this.isfinish = isfinish;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
