/*
 * Collects one repair order in ten write-only fields set through setters; none is read, checked or
 * defaulted here, so unset fields stay null.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 报修：提交报修单；photos 为已上传的图片名，radioname/videoname 为录音和视频
 */
public class RepairAddRequestEntity {
    private String houseid;
    /**
     * phone is stored as given, with no format check.
     */
    private String phone;
    private String rcontent;
    private String room;
    private String location;
    private String rlocation;
    /**
     * photos keeps the caller's list itself, not a copy, so later changes to that list appear in
     * this request.
     */
    private List<String> photos;
    private String radioname;
    private String videoname;
    /**
     * hopetime is free text; no date or time format is enforced here.
     */
    private String hopetime;

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRcontent(String rcontent) {
        this.rcontent = rcontent;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRlocation(String rlocation) {
        this.rlocation = rlocation;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setRadioname(String radioname) {
        this.radioname = radioname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public void setHopetime(String hopetime) {
        this.hopetime = hopetime;
    }
}
