/*
 * Visitor registration form: estate, visitor name and sex, visit date, hour and minute as separate
 * text parts, and the reason. Each is written by its own setter, and nothing combines or validates
 * them.
 */
package com.drarevia.property.entities.request;

/**
 * 访客登记
 */
public class VisitorGetTowRequestEntity {

    private String estateid;
    private String name;
    private String sex;
    private String date;
    private String hour;
    private String minute;
    private String visitreason;

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setVisitreason(String visitreason) {
        this.visitreason = visitreason;
    }
}
