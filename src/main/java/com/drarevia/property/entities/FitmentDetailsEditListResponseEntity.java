/*
 * Carries the full detail of one decoration application: house and estate, area and price, contact
 * and phone, the garbage-clean option, start and end dates, contractor and leader with phone and
 * ID number, and three lists of image references. Every value, including area, price and the
 * dates, is a String, so any arithmetic or date comparison needs parsing by the caller. Nothing in
 * the class assigns the fields; it only exposes getters.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 装修申请详情
 */
public class FitmentDetailsEditListResponseEntity {
    private String houseid;
    private String estatename;
    private String name;
    private String area;
    private String price;
    private String contact;
    private String phone;
    private String value;
    private String message;
    private String garbageclean;
    private String startdate;
    private String enddate;
    private String remark;
    private String contractor;
    private String leader;
    private String leaderphone;
    private String idcard;
    /**
     * These three lists are null when never filled, so iterating one without a null check throws
     * NullPointerException.
     */
    private List<String> photos;
    private List<String> qualifications;
    private List<String> idphoto;

    public String getHouseid() {
        return houseid;
    }

    public String getEstatename() {
        return estatename;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }

    public String getGarbageclean() {
        return garbageclean;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getRemark() {
        return remark;
    }

    public String getContractor() {
        return contractor;
    }

    public String getLeader() {
        return leader;
    }

    public String getLeaderphone() {
        return leaderphone;
    }

    public String getIdcard() {
        return idcard;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<String> getQualifications() {
        return qualifications;
    }

    public List<String> getIdphoto() {
        return idphoto;
    }
}
