/*
 * Holds a visitor history page: a total row count and a list of VisitorHistoryResponse records,
 * each with ten String fields such as code, name, room, reason, validity, time and two status
 * values. Both the outer and the nested class implement Parcelable, so they can travel inside an
 * Android Parcel. The outer writeToParcel writes the count and then the list, handing each element
 * to the nested writeToParcel. The Parcel constructor reads them back in that same order and uses
 * the nested CREATOR to rebuild each element.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VisitorHistoryResponseEntity implements Parcelable {

    private String allrownum;
    private List<VisitorHistoryResponse> list;

    /**
     * The no-arg constructor lets callers build an empty instance and fill it through the setters.
     */
    public VisitorHistoryResponseEntity() {
    }

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<VisitorHistoryResponse> getList() {
        return list;
    }

    public void setList(List<VisitorHistoryResponse> list) {
        this.list = list;
    }


    /**
     * The write order here must match the read order in the Parcel constructor: the count first,
     * then the typed list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allrownum);
        // writeTypedList calls writeToParcel on each element, so the nested class's field order
        // also defines the layout of this stream.
        dest.writeTypedList(this.list);
    }

    protected VisitorHistoryResponseEntity(Parcel in) {
        this.allrownum = in.readString();
        // createTypedArrayList reads back the list written above and builds each element with the
        // nested CREATOR; passing another type's CREATOR would misread the stream.
        this.list = in.createTypedArrayList(VisitorHistoryResponse.CREATOR);
    }

    public static final Creator<VisitorHistoryResponseEntity> CREATOR = new Creator<VisitorHistoryResponseEntity>() {
        @Override
        public VisitorHistoryResponseEntity createFromParcel(Parcel source) {
            return new VisitorHistoryResponseEntity(source);
        }

        @Override
        public VisitorHistoryResponseEntity[] newArray(int size) {
            return new VisitorHistoryResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A single visitor record with ten String fields, parcelled one by one in declaration order.
     */
    public static class VisitorHistoryResponse implements Parcelable {

        private String rid;
        private String visitcode;
        private String name;
        private String roommumber;
        private String sex;
        private String visitreason;
        private String validity;
        private String visitortime;
        private String status;
        private String visitorstatus;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getVisitcode() {
            return visitcode;
        }

        public void setVisitcode(String visitcode) {
            this.visitcode = visitcode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoommumber() {
            return roommumber;
        }

        public void setRoommumber(String roommumber) {
            this.roommumber = roommumber;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getVisitreason() {
            return visitreason;
        }

        public void setVisitreason(String visitreason) {
            this.visitreason = visitreason;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getVisitortime() {
            return visitortime;
        }

        public void setVisitortime(String visitortime) {
            this.visitortime = visitortime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVisitorstatus() {
            return visitorstatus;
        }

        public void setVisitorstatus(String visitorstatus) {
            this.visitorstatus = visitorstatus;
        }

        /**
         * Writes the ten fields in a fixed order. For example, the third string is always name,
         * and the Parcel constructor relies on that position, so a new field must go in at the
         * same place in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.visitcode);
            dest.writeString(this.name);
            dest.writeString(this.roommumber);
            dest.writeString(this.sex);
            dest.writeString(this.visitreason);
            dest.writeString(this.validity);
            dest.writeString(this.visitortime);
            dest.writeString(this.status);
            dest.writeString(this.visitorstatus);
        }

        public VisitorHistoryResponse() {
        }

        /**
         * Reads the ten strings back in the exact write order. Swapping two reads, say rid and
         * visitcode, would silently put each value into the wrong field, because every entry is a
         * String.
         */
        protected VisitorHistoryResponse(Parcel in) {
            this.rid = in.readString();
            this.visitcode = in.readString();
            this.name = in.readString();
            this.roommumber = in.readString();
            this.sex = in.readString();
            this.visitreason = in.readString();
            this.validity = in.readString();
            this.visitortime = in.readString();
            this.status = in.readString();
            this.visitorstatus = in.readString();
        }

        public static final Creator<VisitorHistoryResponse> CREATOR = new Creator<VisitorHistoryResponse>() {
            @Override
            public VisitorHistoryResponse createFromParcel(Parcel source) {
                return new VisitorHistoryResponse(source);
            }

            @Override
            public VisitorHistoryResponse[] newArray(int size) {
                return new VisitorHistoryResponse[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
