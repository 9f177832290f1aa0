/*
 * Holds one page of fee payment records together with allrownum. Each record has an id, house
 * name, order time, amount, payment type and status, plus two nested lists of owed and prepaid
 * items typed PayEntity and PayPreEntity. Either list is null when a record was filled without it.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 缴费记录（分页）
 */
public class MaintenanceFeeHistoryResponseEntity {
    private String allrownum;
    private List<MaintenanceFeeHistoryResponse> list;

    public String getAllrownum() {
        return allrownum;
    }

    public List<MaintenanceFeeHistoryResponse> getList() {
        return list;
    }

    /**
     * 一条缴费记录：欠费项、预缴项，status 为 "1" 时已开票
     */
    public static class MaintenanceFeeHistoryResponse {
        private String realid;
        private String housename;
        private String ordertime;
        /**
         * amount is text, so a sum across records needs each value parsed first.
         */
        private String amount;
        private String paytype;
        private String status;
        private List<PayEntity> owedlist;
        private List<PayPreEntity> prelist;

        public String getRealid() {
            return realid;
        }

        public String getHousename() {
            return housename;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public String getAmount() {
            return amount;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getStatus() {
            return status;
        }

        public List<PayEntity> getOwedlist() {
            return owedlist;
        }

        public List<PayPreEntity> getPrelist() {
            return prelist;
        }
    }
}
