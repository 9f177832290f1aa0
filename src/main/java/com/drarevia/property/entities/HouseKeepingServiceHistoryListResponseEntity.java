/*
 * Holds a string value, allrownum, together with a list of HistoryList rows, and makes both
 * Parcelable. writeToParcel writes the string and then the list. The Parcel constructor, reached
 * through CREATOR, reads them back in that order and rebuilds each row through
 * HistoryList.CREATOR. Each row flattens its eight strings in a fixed order that its own Parcel
 * constructor mirrors.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HouseKeepingServiceHistoryListResponseEntity implements Parcelable {
    /**
     * Kept as a string, so the class does not parse it as a number.
     */
    private String allrownum;
    private List<HistoryList> list;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<HistoryList> getList() {
        return list;
    }

    public void setList(List<HistoryList> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string is written before the list. The Parcel constructor relies on this order, and
        // a null list round-trips as null.
        dest.writeString(this.allrownum);
        dest.writeTypedList(this.list);
    }

    public HouseKeepingServiceHistoryListResponseEntity() {
    }

    protected HouseKeepingServiceHistoryListResponseEntity(Parcel in) {
        this.allrownum = in.readString();
        // Reads a size and then that many rows. It returns null when the stored size was -1,
        // meaning the list was written as null.
        this.list = in.createTypedArrayList(HistoryList.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HouseKeepingServiceHistoryListResponseEntity> CREATOR = new Creator<HouseKeepingServiceHistoryListResponseEntity>() {
        @Override
        public HouseKeepingServiceHistoryListResponseEntity createFromParcel(Parcel source) {
            return new HouseKeepingServiceHistoryListResponseEntity(source);
        }

        @Override
        public HouseKeepingServiceHistoryListResponseEntity[] newArray(int size) {
            return new HouseKeepingServiceHistoryListResponseEntity[size];
        }
    };

    /**
     * One row of eight strings. All of them are null until set, except when rebuilt from a Parcel
     * that carried values.
     */
    public static class HistoryList implements Parcelable {
        private String rid;
        private String householdtime;
        private String housename;
        private String householddesc;
        private String amount;
        private String iscomment;
        private String isinvoice;
        private String total;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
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

        public String getIsinvoice() {
            return isinvoice;
        }

        public void setIsinvoice(String isinvoice) {
            this.isinvoice = isinvoice;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel order follows this write sequence. Here total is written before
            // isinvoice, even though the fields are declared the other way round, and the Parcel
            // constructor reads in this same sequence.
            dest.writeString(this.rid);
            dest.writeString(this.householdtime);
            dest.writeString(this.housename);
            dest.writeString(this.householddesc);
            dest.writeString(this.amount);
            dest.writeString(this.iscomment);
            dest.writeString(this.total);
            dest.writeString(this.isinvoice);
        }

        public HistoryList() {
        }

        protected HistoryList(Parcel in) {
            // Mirrors writeToParcel string for string. Swapping any two reads would silently
            // exchange those field values, because every value is a string.
            this.rid = in.readString();
            this.householdtime = in.readString();
            this.housename = in.readString();
            this.householddesc = in.readString();
            this.amount = in.readString();
            this.iscomment = in.readString();
            this.total = in.readString();
            this.isinvoice = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by name to rebuild rows. The outer class also passes it to
         * createTypedArrayList.
         */
        public static final Creator<HistoryList> CREATOR = new Creator<HistoryList>() {
            @Override
            public HistoryList createFromParcel(Parcel source) {
                return new HistoryList(source);
            }

            @Override
            public HistoryList[] newArray(int size) {
                return new HistoryList[size];
            }
        };
    }
}
