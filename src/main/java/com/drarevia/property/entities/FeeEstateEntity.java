/*
 * One estate with its owed total; totalcash is a string, so "120.50" must be parsed before any
 * arithmetic.
 */
package com.drarevia.property.entities;

/**
 * 物业费：一个房产及其欠费合计
 */
public class FeeEstateEntity {
    private String estateid;
    private String estatename;
    private String totalcash;

    public String getEstateid() {
        return estateid;
    }

    public String getEstatename() {
        return estatename;
    }

    public String getTotalcash() {
        return totalcash;
    }
}
