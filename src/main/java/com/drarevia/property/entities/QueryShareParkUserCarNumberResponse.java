/*
 * Holds a usermoney string and a list of PlateNumbersBean rows, each with a carnumber, an estateid
 * and a select flag.
 */
package com.drarevia.property.entities;

import java.util.List;

public class QueryShareParkUserCarNumberResponse {

    private String usermoney;
    /**
     * Named list but exposed as getPlateNumbers and setPlateNumbers, so field-based and
     * accessor-based mapping see different names.
     */
    private List<PlateNumbersBean> list;

    public String getUsermoney() {
        return usermoney;
    }

    public void setUsermoney(String usermoney) {
        this.usermoney = usermoney;
    }

    public List<PlateNumbersBean> getPlateNumbers() {
        return list;
    }

    public void setPlateNumbers(List<PlateNumbersBean> list) {
        this.list = list;
    }

    public static class PlateNumbersBean {
        /**
         * A boxed Boolean, so it is null until set; unboxing that null into a boolean throws
         * NullPointerException.
         */
        private  Boolean select;

        private String carnumber;
        private String estateid;



        public Boolean getSelect() {
            return select;
        }

        public void setSelect(Boolean select) {
            this.select = select;
        }

        public String getEstateid() {
            return estateid;
        }

        public void setEstateid(String estateid) {
            this.estateid = estateid;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(String carnumber) {
            this.carnumber = carnumber;
        }
    }
}
