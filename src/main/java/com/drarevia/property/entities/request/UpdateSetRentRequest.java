/*
 * Long-term rent settings for a parking space: the space id, a code, and start and end times, all
 * kept as unparsed strings; nothing here checks that the end follows the start.
 */
package com.drarevia.property.entities.request;

/**
 * 共享车位：修改长租设置，code 为 "楼栋-房号"
 */
public class UpdateSetRentRequest {
    private String parkingId;
    private String code;
    private String startTime;
    private String endTime;

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
