/*
 * Describes a decoration worker's QR code: the worker name, a validity status, start and end
 * times, and the qrcode content itself. All of these are strings read through getters.
 */
package com.drarevia.property.entities;

/**
 * 装修人员二维码：status 为 "0" 作废、"1" 正常
 */
public class FitmentTwoDimensionalEntity {
    private String name;
    private String status;
    private String starttime;
    private String endtime;
    private String qrcode;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getQrcode() {
        return qrcode;
    }
}
