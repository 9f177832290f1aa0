/*
 * Carries wallet history with the total row count and the balance; each entry has a direction, an
 * amount, a name and a time, all as strings.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 钱包明细：余额与收支列表
 */
public class WalletDetailEntity {

    private String allrownum;
    private String balance;
    private List<WalletEntity> list;

    public String getAllrownum() {
        return allrownum;
    }

    public String getBalance() {
        return balance;
    }

    public List<WalletEntity> getList() {
        return list;
    }

    /**
     * 一条收支；type 为 "plus" 或 "minus"
     */
    public static class WalletEntity {

        private String type;
        /**
         * Amount text; read it together with type to know the direction.
         */
        private String amount;
        private String name;
        private String datetime;

        public String getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getDatetime() {
            return datetime;
        }
    }
}
