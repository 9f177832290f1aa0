/*
 * Carries a list of items, each a set of string fields such as name, cash, num, stocks, prodid,
 * normsid and deliveryid, across an Android Parcel. The outer class writes the list with
 * writeTypedList, which calls BuyCarList.writeToParcel for each item. Its protected constructor
 * rebuilds the list through BuyCarList.CREATOR. Reading goes by position rather than by name, so
 * the writer and reader in BuyCarList must change together.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BuyCarListResponseEntity implements Parcelable {

    /**
     * Null and empty stay distinct across a parcel: a null list is written as a -1 count and read
     * back as null.
     */
    private List<BuyCarList> list;

    public List<BuyCarList> getList() {
        return list;
    }

    public void setList(List<BuyCarList> list) {
        this.list = list;
    }

    /**
     * Numeric-looking values such as cash, num, stocks, normsprice and discount are stored as
     * strings, so any arithmetic needs parsing by the caller, which has to handle null or
     * non-numeric text.
     */
    public static class BuyCarList implements Parcelable {
        private String rid;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        private String name;
        private String cash;
        private String num;
        private String photo;
        private String stocks;
        private String tag;//是否选择

        private String prodid;
        private String normsid;
        private String normsname;
        private String normsprice;
        private String normsstock;
        private String deliveryid;
        private String deliveryname;
        private String discount;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getStocks() {
            return stocks;
        }

        public void setStocks(String stocks) {
            this.stocks = stocks;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getProdid() {
            return prodid;
        }

        public void setProdid(String prodid) {
            this.prodid = prodid;
        }

        public String getNormsid() {
            return normsid;
        }

        public void setNormsid(String normsid) {
            this.normsid = normsid;
        }

        public String getNormsname() {
            return normsname;
        }

        public void setNormsname(String normsname) {
            this.normsname = normsname;
        }

        public String getDeliveryid() {
            return deliveryid;
        }

        public void setDeliveryid(String deliveryid) {
            this.deliveryid = deliveryid;
        }

        public String getDeliveryname() {
            return deliveryname;
        }

        public void setDeliveryname(String deliveryname) {
            this.deliveryname = deliveryname;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getNormsprice() {
            return normsprice;
        }

        public void setNormsprice(String normsprice) {
            this.normsprice = normsprice;
        }

        public String getNormsstock() {
            return normsstock;
        }

        public void setNormsstock(String normsstock) {
            this.normsstock = normsstock;
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each item.
         */
        public static final Creator<BuyCarList> CREATOR = new Creator<BuyCarList>() {
            @Override
            public BuyCarList createFromParcel(Parcel in) {
                return new BuyCarList(in);
            }

            @Override
            public BuyCarList[] newArray(int size) {
                return new BuyCarList[size];
            }
        };

        /**
         * Leaves every field null until the setters fill it.
         */
        public BuyCarList() {

        }

        /**
         * Zero means the item holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.name);
            dest.writeString(this.cash);
            dest.writeString(this.num);
            dest.writeString(this.photo);
            dest.writeString(this.stocks);
            dest.writeString(this.prodid);
            dest.writeString(this.normsid);
            dest.writeString(this.normsname);
            dest.writeString(this.normsprice);
            dest.writeString(this.normsstock);
            dest.writeString(this.deliveryid);
            dest.writeString(this.deliveryname);
            dest.writeString(this.discount);
        }

        /**
         * Mirrors writeToParcel position for position; for example the seventh string read is
         * prodid, because prodid is written seventh, after rid, name, cash, num, photo and stocks.
         */
        protected BuyCarList(Parcel in) {
            this.rid = in.readString();
            this.name = in.readString();
            this.cash = in.readString();
            this.num = in.readString();
            this.photo = in.readString();
            this.stocks = in.readString();

            this.prodid = in.readString();
            this.normsid = in.readString();
            this.normsname = in.readString();
            this.normsprice = in.readString();
            this.normsstock = in.readString();
            this.deliveryid = in.readString();
            this.deliveryname = in.readString();
            this.discount = in.readString();
        }
    }


    /**
     * Android calls this to rebuild the response from a Parcel; newArray returns an array of
     * nulls.
     */
    public static final Creator<BuyCarListResponseEntity> CREATOR = new Creator<BuyCarListResponseEntity>() {
        @Override
        public BuyCarListResponseEntity createFromParcel(Parcel in) {
            return new BuyCarListResponseEntity(in);
        }

        @Override
        public BuyCarListResponseEntity[] newArray(int size) {
            return new BuyCarListResponseEntity[size];
        }
    };

    public BuyCarListResponseEntity() {

    }

    /**
     * Zero means the response holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the list is written, so the Parcel holds a count followed by each item's fields, or a
     * -1 count for a null list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    /**
     * Reads the single typed list that writeToParcel wrote; a null list comes back null.
     */
    protected BuyCarListResponseEntity(Parcel in) {
        this.list = in.createTypedArrayList(BuyCarList.CREATOR);
    }
}
