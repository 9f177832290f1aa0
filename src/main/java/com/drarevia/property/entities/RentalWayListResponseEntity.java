package com.drarevia.property.entities;

import java.util.List;

/**
 * Rental ways (estatesell, estaterent, parkingsell, parkingrent) and their labels.
 */
public class RentalWayListResponseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One way: code and label.
     */
    public static class ListBean {

        private String rentalCode;
        private String rentalValue;

        public String getRentalCode() {
            return rentalCode;
        }

        public String getRentalValue() {
            return rentalValue;
        }

    }
}
