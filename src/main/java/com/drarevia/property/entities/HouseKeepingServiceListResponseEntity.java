/*
 * Wraps a single list of ServiceList rows and makes it Parcelable. The outer writeToParcel writes
 * only that list. The Parcel constructor, reached through CREATOR, rebuilds it through
 * ServiceList.CREATOR. Each row carries seventeen strings and flattens them in a fixed sequence
 * that differs from their declaration order; its Parcel constructor reads them back in exactly
 * that sequence. Nothing is parsed or validated.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HouseKeepingServiceListResponseEntity implements Parcelable {
    /**
     * The only state of the outer object. It stays null until set or rebuilt from a Parcel.
     */
    private List<ServiceList> list;

    public List<ServiceList> getList() {
        return list;
    }

    public void setList(List<ServiceList> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel holds just a count followed by the rows. A null list is written as a count of
        // -1 and comes back as null.
        dest.writeTypedList(this.list);
    }

    public HouseKeepingServiceListResponseEntity() {
    }

    protected HouseKeepingServiceListResponseEntity(Parcel in) {
        // Builds each row with ServiceList.CREATOR, which calls the row's Parcel constructor.
        this.list = in.createTypedArrayList(ServiceList.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returning 0 means the flattened contents hold no file descriptors.
        return 0;
    }

    public static final Creator<HouseKeepingServiceListResponseEntity> CREATOR = new Creator<HouseKeepingServiceListResponseEntity>() {
        @Override
        public HouseKeepingServiceListResponseEntity createFromParcel(Parcel source) {
            return new HouseKeepingServiceListResponseEntity(source);
        }

        @Override
        public HouseKeepingServiceListResponseEntity[] newArray(int size) {
            return new HouseKeepingServiceListResponseEntity[size];
        }
    };

    /**
     * A row of seventeen strings. The getters and setters give plain access, and only the Parcel
     * methods depend on the order of the fields.
     */
    public static class ServiceList implements Parcelable {
        private String rid;
        private String householdtime;
        private String housename;
        private String householddesc;
        private String amount;
        private String iscomment;
        private String type;
        private String isinvoice;
        private String ispaied;
        private String remark;
        private String houseid;
        private String orderno;
        private String linkname;
        private String linkphone;
        private String discountdesc;
        private String discountamount;
        private String total;

        public String getHouseid() {
            return houseid;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public String getIspaied() {
            return ispaied;
        }

        public void setIspaied(String ispaied) {
            this.ispaied = ispaied;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getLinkname() {
            return linkname;
        }

        public void setLinkname(String linkname) {
            this.linkname = linkname;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public void setLinkphone(String linkphone) {
            this.linkphone = linkphone;
        }

        public String getDiscountdesc() {
            return discountdesc;
        }

        public void setDiscountdesc(String discountdesc) {
            this.discountdesc = discountdesc;
        }

        public String getDiscountamount() {
            return discountamount;
        }

        public void setDiscountamount(String discountamount) {
            this.discountamount = discountamount;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getHouseholdtime() {
            return householdtime;
        }

        public void setHouseholdtime(String householdtime) {
            this.householdtime = householdtime;
        }

        public String getHousename() {
            return housename;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        public String getHouseholddesc() {
            return householddesc;
        }

        public void setHouseholddesc(String householddesc) {
            this.householddesc = householddesc;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIscomment() {
            return iscomment;
        }

        public void setIscomment(String iscomment) {
            this.iscomment = iscomment;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsinvoice() {
            return isinvoice;
        }

        public void setIsinvoice(String isinvoice) {
            this.isinvoice = isinvoice;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write sequence sets the Parcel layout: rid, ispaied, orderno, linkname,
            // linkphone, discountdesc, discountamount, total, remark, householdtime, housename,
            // householddesc, amount, iscomment, houseid, type, isinvoice. It does not follow the
            // field declarations, so a new field must be added at the same place here and in the
            // Parcel constructor.
            dest.writeString(this.rid);
            dest.writeString(this.ispaied);
            dest.writeString(this.orderno);
            dest.writeString(this.linkname);
            dest.writeString(this.linkphone);
            dest.writeString(this.discountdesc);
            dest.writeString(this.discountamount);
            dest.writeString(this.total);
            dest.writeString(this.remark);
            dest.writeString(this.householdtime);
            dest.writeString(this.housename);
            dest.writeString(this.householddesc);
            dest.writeString(this.amount);
            dest.writeString(this.iscomment);
            // houseid, type and isinvoice are the last three values, and the Parcel constructor
            // reads them last in this same order.
            dest.writeString(this.houseid);
            dest.writeString(this.type);
            dest.writeString(this.isinvoice);
        }

        /**
         * Leaves all seventeen strings null until the setters fill them.
         */
        public ServiceList() {
        }

        protected ServiceList(Parcel in) {
            // Reads the seventeen strings in the same sequence writeToParcel wrote them. Any
            // mismatch shifts the values into neighbouring fields without raising an error.
            this.rid = in.readString();
            this.ispaied = in.readString();
            this.orderno = in.readString();
            this.linkname = in.readString();
            this.linkphone = in.readString();
            this.discountdesc = in.readString();
            this.discountamount = in.readString();
            this.total = in.readString();
            this.remark = in.readString();
            this.householdtime = in.readString();
            this.housename = in.readString();
            this.householddesc = in.readString();
            this.amount = in.readString();
            this.iscomment = in.readString();
            this.houseid = in.readString();
            this.type = in.readString();
            this.isinvoice = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ServiceList> CREATOR = new Creator<ServiceList>() {
            @Override
            public ServiceList createFromParcel(Parcel source) {
                return new ServiceList(source);
            }

            @Override
            public ServiceList[] newArray(int size) {
                // Returns an array of nulls of the requested size, used when a Parcel reads arrays
                // of rows.
                return new ServiceList[size];
            }
        };
    }
}
