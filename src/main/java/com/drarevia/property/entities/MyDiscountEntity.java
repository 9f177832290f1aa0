/*
 * Plain holder for a balance string, a total row count string and a list of discount records. Each
 * record carries an estate name, a status name, a deducted amount, an end time and a use time.
 * Unlike its neighbours it is not Parcelable, so it cannot be put into a Parcel as it is. All
 * values are strings, stored exactly as set.
 */
package com.drarevia.property.entities;

import java.util.List;

public class MyDiscountEntity {

    /**
     * Kept as a String; nothing here converts it to a number.
     */
    private String balance;

    /**
     * Null until setList is called. getList returns the stored reference itself, not a copy.
     */
    private List<DiscountEntity> list;
    private String allrownum;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<DiscountEntity> getList() {
        return list;
    }

    public void setList(List<DiscountEntity> list) {
        this.list = list;
    }

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    /**
     * One discount record. It is not Parcelable either, and all five fields start null.
     */
    public static class DiscountEntity {
        private String estatename;
        private String statusname;
        private String deductbalance;
        private String endtime;
        private String usetime;

        public String getEstatename() {
            return estatename;
        }

        public void setEstatename(String estatename) {
            this.estatename = estatename;
        }

        public String getStatusname() {
            return statusname;
        }

        public void setStatusname(String statusname) {
            this.statusname = statusname;
        }

        public String getDeductbalance() {
            return deductbalance;
        }

        public void setDeductbalance(String deductbalance) {
            this.deductbalance = deductbalance;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getUsetime() {
            return usetime;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }
    }
}
