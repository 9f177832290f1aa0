/*
 * Holds one sharing offer as six strings set through setters; nothing here checks that the end
 * follows the start or that money is a number.
 */
package com.drarevia.property.entities.request;

/**
 * 共享车位：发布共享
 */
public class SavePublishRequest {
    private String parkingId;
    private String startDate;
    private String endDate;
    /**
     * Dates and times are separate strings, so the class imposes no format on them and no pairing
     * between them.
     */
    private String startTime;
    private String endTime;
    private String money;

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
