/*
 * Holds the parsed result of a per-user shared-parking query: four summary values kept as Strings
 * and three lists of nested records for parking spaces, rented spaces and cars. The outer class
 * and each nested bean are plain holders with getters and setters, so nothing is derived here and
 * no field depends on another. ParkingListBean and RentParkingBean share seven fields and differ
 * only in ParkingListBean's isrent. They remain unrelated types, so code handling both cannot pass
 * one where the other is expected.
 */
package com.drarevia.property.entities;

import java.util.List;

public class ShareParkMineResponse {


    /**
     * carlist : [{"estatecode":"2","rid":"1415"}]
     * rentparkinglist : [{"berthnumber":"956","rid":"22600101451037"}]
     * parkinglist : [{"estatecode":"2","isrent":"0/1","rid":"559"}]
     * paymoney : 110
     * usenum : 6
     * usermoney : 10
     * publishnum : 8
     */

    private String publishnum;
    /**
     * Money values are Strings like the counts, so they must be parsed before any arithmetic or
     * ordering. Compared as Strings, "9" sorts after "10", while parsed as numbers 9 comes first.
     */
    private String usermoney;
    private String usenum;
    private String paymoney;
    /**
     * Each list is null until set. A null list and an empty list are distinct states that a caller
     * must check separately.
     */
    private List<ParkingListBean> parkinglist;
    /**
     * rentparkinglist holds RentParkingBean entries, not ParkingListBean, so its entries have no
     * isrent field to read.
     */
    private List<RentParkingBean> rentparkinglist;
    private List<CarListBean> carlist;

    public String getPublishnum() {
        return publishnum;
    }

    public void setPublishnum(String publishnum) {
        this.publishnum = publishnum;
    }

    public String getUsermoney() {
        return usermoney;
    }

    public void setUsermoney(String usermoney) {
        this.usermoney = usermoney;
    }

    public String getUsenum() {
        return usenum;
    }

    public void setUsenum(String usenum) {
        this.usenum = usenum;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public List<ParkingListBean> getParkinglist() {
        return parkinglist;
    }

    public void setParkinglist(List<ParkingListBean> parkinglist) {
        this.parkinglist = parkinglist;
    }

    public List<RentParkingBean> getRentparkinglist() {
        return rentparkinglist;
    }

    public void setRentparkinglist(List<RentParkingBean> rentparkinglist) {
        this.rentparkinglist = rentparkinglist;
    }

    public List<CarListBean> getCarlist() {
        return carlist;
    }

    public void setCarlist(List<CarListBean> carlist) {
        this.carlist = carlist;
    }

    /**
     * estatecode and rentEstateCode are stored independently, and setting one never changes the
     * other. isrent is a String, so it is tested by comparing text with equals rather than by a
     * numeric or boolean check.
     */
    public static class ParkingListBean {
        /**
         * estatecode : 2
         * isrent : 0/1
         * rid : 559
         */

        private String rid;
        private String communityname;
        private String estatecode;//楼盘rid
        private String berthnumber;
        private String isrent;
        private String starttime;
        private String endtime;
        private String rentEstateCode;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getEstatecode() {
            return estatecode;
        }

        public void setEstatecode(String estatecode) {
            this.estatecode = estatecode;
        }

        public String getBerthnumber() {
            return berthnumber;
        }

        public void setBerthnumber(String berthnumber) {
            this.berthnumber = berthnumber;
        }

        public String getIsrent() {
            return isrent;
        }

        public void setIsrent(String isrent) {
            this.isrent = isrent;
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

        public String getRentEstateCode() {
            return rentEstateCode;
        }

        public void setRentEstateCode(String rentEstateCode) {
            this.rentEstateCode = rentEstateCode;
        }
    }

    /**
     * rid values such as the fourteen-digit sample above exceed int's range, so Integer.parseInt
     * on one would throw NumberFormatException. Keeping the String, or parsing with Long, avoids
     * that.
     */
    public static class RentParkingBean {
        /**
         * berthnumber : 956
         * rid : 22600101451037
         */

        private String rid;
        private String communityname;
        private String estatecode;
        private String berthnumber;
        private String starttime;
        private String endtime;
        private String rentEstateCode;


        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getEstatecode() {
            return estatecode;
        }

        public void setEstatecode(String estatecode) {
            this.estatecode = estatecode;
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

        public String getRentEstateCode() {
            return rentEstateCode;
        }

        public void setRentEstateCode(String rentEstateCode) {
            this.rentEstateCode = rentEstateCode;
        }
    }

    /**
     * One car record tied to an estate through estatecode. carnumber is kept as given text, and
     * nothing here checks its format.
     */
    public static class CarListBean {
        /**
         * estatecode : 2
         * rid : 1415
         */

        private String rid;
        private String communityname;
        private String estatecode;//楼盘rid
        private String carnumber;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getEstatecode() {
            return estatecode;
        }

        public void setEstatecode(String estatecode) {
            this.estatecode = estatecode;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(String carnumber) {
            this.carnumber = carnumber;
        }
    }
}
