/*
 * Holds an allrownum string and a list of MainOrderListResponse records, each of which nests its
 * own list of OrderGoodsList lines. Parceling runs three levels deep. The outer writeToParcel
 * writes allrownum and then the typed list, each MainOrderListResponse writes its strings with its
 * goods list in the middle, and each goods line parcels itself. Reading walks the same path
 * through the matching CREATOR fields, so at every level the read order must equal the write
 * order.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MainOrderListResponseEntity implements Parcelable {

    private String allrownum;
    /**
     * After a round trip this is always an ArrayList or null. createTypedArrayList builds a new
     * ArrayList, or returns null when a null list was written.
     */
    private List<MainOrderListResponse> list;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<MainOrderListResponse> getList() {
        return list;
    }

    public void setList(List<MainOrderListResponse> list) {
        this.list = list;
    }

    public MainOrderListResponseEntity() {
    }

    /**
     * Reads allrownum before the list, the same order writeToParcel uses below, even though the
     * two methods appear in the opposite order in the source.
     */
    protected MainOrderListResponseEntity(Parcel in) {
        this.allrownum = in.readString();
        this.list = in.createTypedArrayList(MainOrderListResponse.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero, because none of the contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allrownum);
        dest.writeTypedList(this.list);
    }

    public static final Creator<MainOrderListResponseEntity> CREATOR = new Creator<MainOrderListResponseEntity>() {
        @Override
        public MainOrderListResponseEntity createFromParcel(Parcel source) {
            return new MainOrderListResponseEntity(source);
        }

        @Override
        public MainOrderListResponseEntity[] newArray(int size) {
            return new MainOrderListResponseEntity[size];
        }
    };

    /**
     * Static nested so that it can declare its own static CREATOR and so that createFromParcel can
     * build it without an enclosing instance.
     */
    public static class MainOrderListResponse implements Parcelable {

        private String rid;
        private String time;
        private String state;
        private String iscommend;
        private String tolprice;
        private String orderno;
        /**
         * The only non-string field. It is declared seventh, between orderno and isinvoice, and is
         * parceled at that same position, which must stay identical on both sides.
         */
        private ArrayList<OrderGoodsList> plist;
        private String isinvoice;
        private String invoiceid;
        private String invoice;
        private String invoicetype;
        private String type;

        public MainOrderListResponse() {
        }

        /**
         * Strings and the typed list are read from one positional stream. If the list read moved,
         * the string reads after it would consume the list's length and element data.
         */
        protected MainOrderListResponse(Parcel in) {
            this.rid = in.readString();
            this.time = in.readString();
            this.state = in.readString();
            this.iscommend = in.readString();
            this.tolprice = in.readString();
            this.orderno = in.readString();
            // Each element is rebuilt by OrderGoodsList.CREATOR, and a null list written by
            // writeTypedList reads back as null.
            this.plist = in.createTypedArrayList(OrderGoodsList.CREATOR);
            this.isinvoice = in.readString();
            this.invoiceid = in.readString();
            this.invoice = in.readString();
            this.invoicetype = in.readString();
            this.type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.time);
            dest.writeString(this.state);
            dest.writeString(this.iscommend);
            dest.writeString(this.tolprice);
            dest.writeString(this.orderno);
            // Written mid-stream, right after orderno, which mirrors the read at the same position
            // in the Parcel constructor.
            dest.writeTypedList(this.plist);
            dest.writeString(this.isinvoice);
            dest.writeString(this.invoiceid);
            dest.writeString(this.invoice);
            dest.writeString(this.invoicetype);
            dest.writeString(this.type);
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIscommend() {
            return iscommend;
        }

        public void setIscommend(String iscommend) {
            this.iscommend = iscommend;
        }

        public String getTolprice() {
            return tolprice;
        }

        public void setTolprice(String tolprice) {
            this.tolprice = tolprice;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public ArrayList<OrderGoodsList> getPlist() {
            return plist;
        }

        public void setPlist(ArrayList<OrderGoodsList> plist) {
            this.plist = plist;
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

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public String getInvoicetype() {
            return invoicetype;
        }

        public void setInvoicetype(String invoicetype) {
            this.invoicetype = invoicetype;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A public static field named CREATOR, as the Parcelable contract requires. The outer
         * entity's constructor passes it to createTypedArrayList to rebuild each list element.
         */
        public static final Creator<MainOrderListResponse> CREATOR = new Creator<MainOrderListResponse>() {
            @Override
            public MainOrderListResponse createFromParcel(Parcel source) {
                return new MainOrderListResponse(source);
            }

            @Override
            public MainOrderListResponse[] newArray(int size) {
                return new MainOrderListResponse[size];
            }
        };


    }
}
