/*
 * Carries a list of booking history records plus an allrownum string, passed between Android
 * components as a Parcelable. The outer writeToParcel writes allrownum and then the record list.
 * The Parcel constructor reads them in that order, rebuilding each record through
 * ClubHistoryResponse.CREATOR. Every record field is a String, including prices, dates, status and
 * the Y/N flags. No parsing happens during parceling, and any numeric meaning is left to callers.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClubHistoryResponseEntity implements Parcelable {
    /**
     * rid : 运动馆ID
     * name : 运动馆名称
     * photo : 运动馆图片
     * rentprice : 预订价格(租金)
     * booktime : 预订日期
     * timestr : 预订时间
     * status : 状态(-1表示取消,1表示有效)
     * iscancel : 是否可以取消(Y/N)
     * bookid : 预定ID
     * isinvoice : 是否有发票(Y/N)
     * invoiceid : 发票ID
     */

    private String allrownum;
    /**
     * A null list is written with a length of -1 and read back as null, not as an empty list.
     */
    private List<ClubHistoryResponse> list;

    public ClubHistoryResponseEntity() {
    }

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<ClubHistoryResponse> getList() {
        return list;
    }

    public void setList(List<ClubHistoryResponse> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string comes before the list because the constructor reads allrownum first and then
        // the typed list.
        dest.writeString(this.allrownum);
        dest.writeTypedList(this.list);
    }

    protected ClubHistoryResponseEntity(Parcel in) {
        this.allrownum = in.readString();
        this.list = in.createTypedArrayList(ClubHistoryResponse.CREATOR);
    }

    public static final Creator<ClubHistoryResponseEntity> CREATOR = new Creator<ClubHistoryResponseEntity>() {
        @Override
        public ClubHistoryResponseEntity createFromParcel(Parcel source) {
            return new ClubHistoryResponseEntity(source);
        }

        @Override
        public ClubHistoryResponseEntity[] newArray(int size) {
            return new ClubHistoryResponseEntity[size];
        }
    };

    /**
     * One booking record of eleven strings. status and iscancel are text, so a check for the -1
     * and 1 status values listed above compares strings. A value such as "-1" passes through
     * parceling unchanged.
     */
    public static class ClubHistoryResponse implements Parcelable {
        private String rid;
        private String name;
        private String photo;
        private String rentprice;
        private String booktime;
        private String timestr;
        private String status;
        private String iscancel;
        private String bookid;
        private String isinvoice;
        private String invoiceid;

        /**
         * Leaves every field null until the setters fill it.
         */
        public ClubHistoryResponse() {
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getRentprice() {
            return rentprice;
        }

        public void setRentprice(String rentprice) {
            this.rentprice = rentprice;
        }

        public String getBooktime() {
            return booktime;
        }

        public void setBooktime(String booktime) {
            this.booktime = booktime;
        }

        public String getTimestr() {
            return timestr;
        }

        public void setTimestr(String timestr) {
            this.timestr = timestr;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIscancel() {
            return iscancel;
        }

        public void setIscancel(String iscancel) {
            this.iscancel = iscancel;
        }

        public String getBookid() {
            return bookid;
        }

        public void setBookid(String bookid) {
            this.bookid = bookid;
        }

        public String getIsinvoice() {
            return isinvoice;
        }

        public void setIsinvoice(String isinvoice) {
            this.isinvoice = isinvoice;
        }

        public String getInvoiceid() {
            return invoiceid;
        }

        public void setInvoiceid(String invoiceid) {
            this.invoiceid = invoiceid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Eleven writes in declaration order, from rid to invoiceid. The Parcel constructor
            // must read the same eleven in the same order, because a Parcel stores values by
            // position, not by name.
            dest.writeString(this.rid);
            dest.writeString(this.name);
            dest.writeString(this.photo);
            dest.writeString(this.rentprice);
            dest.writeString(this.booktime);
            dest.writeString(this.timestr);
            dest.writeString(this.status);
            dest.writeString(this.iscancel);
            dest.writeString(this.bookid);
            dest.writeString(this.isinvoice);
            dest.writeString(this.invoiceid);
        }

        /**
         * Mirrors writeToParcel read for read. Adding a field means adding a write and a read at
         * the same position on both sides; otherwise every later field, for instance bookid, would
         * receive the wrong value.
         */
        protected ClubHistoryResponse(Parcel in) {
            this.rid = in.readString();
            this.name = in.readString();
            this.photo = in.readString();
            this.rentprice = in.readString();
            this.booktime = in.readString();
            this.timestr = in.readString();
            this.status = in.readString();
            this.iscancel = in.readString();
            this.bookid = in.readString();
            this.isinvoice = in.readString();
            this.invoiceid = in.readString();
        }

        /**
         * createTypedArrayList in the outer constructor calls this once for each record that
         * writeTypedList wrote.
         */
        public static final Creator<ClubHistoryResponse> CREATOR = new Creator<ClubHistoryResponse>() {
            @Override
            public ClubHistoryResponse createFromParcel(Parcel source) {
                return new ClubHistoryResponse(source);
            }

            @Override
            public ClubHistoryResponse[] newArray(int size) {
                return new ClubHistoryResponse[size];
            }
        };
    }
}
