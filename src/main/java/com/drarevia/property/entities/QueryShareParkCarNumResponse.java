/*
 * Holds a list of MyCarNumberListBean rows, each carrying a licensePlate, carNumberId, state and
 * estateId as strings. The list and every row field stay null until set, and no method here checks
 * or converts them.
 */
package com.drarevia.property.entities;

import java.util.List;

public class QueryShareParkCarNumResponse {

    private List<MyCarNumberListBean> myCarNumberList;

    public List<MyCarNumberListBean> getMyCarNumberList() {
        return myCarNumberList;
    }

    public void setMyCarNumberList(List<MyCarNumberListBean> myCarNumberList) {
        this.myCarNumberList = myCarNumberList;
    }

    public static class MyCarNumberListBean {
        private String licensePlate;
        private String carNumberId;
        /**
         * Kept as free text; nothing here limits it to particular values.
         */
        private String state;
        private String estateId;

        public String getLicensePlate() {
            return licensePlate;
        }

        public void setLicensePlate(String licensePlate) {
            this.licensePlate = licensePlate;
        }

        public String getEstateId() {
            return estateId;
        }

        public void setEstateId(String estateId) {
            this.estateId = estateId;
        }

        public String getCarNumberId() {
            return carNumberId;
        }

        public void setCarNumberId(String carNumberId) {
            this.carNumberId = carNumberId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
