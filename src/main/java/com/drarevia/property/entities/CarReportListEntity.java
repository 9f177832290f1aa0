/*
 * Holds the user's parking spaces as a list of ListBean entries, each with an address and a space
 * number stored as strings.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 本人名下的车位列表（物业费页展示）
 */
public class CarReportListEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 车位：地址和车位号
     */
    public static class ListBean {
        private String address;
        private String carnum;

        public String getAddress() {
            return address;
        }

        public String getCarnum() {
            return carnum;
        }
    }
}
