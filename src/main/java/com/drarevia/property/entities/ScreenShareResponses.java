/*
 * Three nested Serializable holders: an outer object with an allrownum String and a list of
 * groups, each group with its own date string and a list of rows, and each row with String fields
 * plus its own allrownum and datastr. Nothing is computed; accessors store and return values and
 * list references as given. Because every class here implements Serializable, Java serialization
 * can write the whole response as long as the List instances stored in it are serializable too.
 */
package com.drarevia.property.entities;

import java.io.Serializable;
import java.util.List;

public class ScreenShareResponses implements Serializable {

    private String allrownum;
    private List<ScreenParkingListBean> list;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    /**
     * The accessor pair is named ScreenParkingList while the stored field is list, so tools that
     * map by accessor name and tools that map by field name see different property names.
     */
    public List<ScreenParkingListBean> getScreenParkingList() {
        return list;
    }

    public void setScreenParkingList(List<ScreenParkingListBean> list) {
        this.list = list;
    }

    public static class ScreenParkingListBean implements Serializable {
        private List<ReturnListBean> list;
        private String datestr;

        public List<ReturnListBean> getList() {
            return list;
        }

        public void setList(List<ReturnListBean> list) {
            this.list = list;
        }

        /**
         * getDatastr and setDatastr read and write the field datestr, so the accessor spelling and
         * the field spelling differ.
         */
        public String getDatastr() {
            return datestr;
        }

        public void setDatastr(String datestr) {
            this.datestr = datestr;
        }


        /**
         * Leaf row. money and the times are Strings, so a caller doing arithmetic or comparing
         * times must parse them first.
         */
        public static class ReturnListBean implements Serializable{
            private String allrownum;
            private String rid;
            private String areaid;
            private String areaname;
            private String berthnumber;
            private String starttime;
            private String endtime;
            private String money;
            /**
             * Separate from the group's datestr field; this row's accessors use the same spelling
             * as this field.
             */
            private String datastr;

            public String getDatastr() {
                return datastr;
            }

            public void setDatastr(String datastr) {
                this.datastr = datastr;
            }

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getAreaid() {
                return areaid;
            }

            public void setAreaid(String areaid) {
                this.areaid = areaid;
            }

            public String getAreaname() {
                return areaname;
            }

            public void setAreaname(String areaname) {
                this.areaname = areaname;
            }

            public String getBerthnumber() {
                return berthnumber;
            }

            public void setBerthnumber(String berthnumber) {
                this.berthnumber = berthnumber;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getAllrownum() {
                return allrownum;
            }

            public void setAllrownum(String allrownum) {
                this.allrownum = allrownum;
            }
        }
    }
}
