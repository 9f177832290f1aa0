/*
 * A read-only pair of strings with getters only; this class never assigns either field.
 */
package com.drarevia.property.entities;

/**
 * 车位信息：确认提示 msg 与车位 rid
 */
public class ParkingInfoEntity {

    private String rid;
    private String msg;

    public String getRid() {
        return rid;
    }

    public String getMsg() {
        return msg;
    }
}
