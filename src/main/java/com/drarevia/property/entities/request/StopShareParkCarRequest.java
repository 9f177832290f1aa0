/*
 * Request body for parking in a shared space: three text ids, each set by its own setter, with no
 * checks and no getters in the class.
 */
package com.drarevia.property.entities.request;

/**
 * 共享车位：把车停进别人共享的车位（publishId 共享记录，carNumber 车牌，estateId 车牌所属房产）
 */
public class StopShareParkCarRequest {
    private String publishId;
    private String carNumber;
    private String estateId;

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }
}
