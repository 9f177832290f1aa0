/*
 * Holds header strings (title, residue, canselect, end, end1) and a list of entries, and moves
 * them through an Android Parcel. Each entry is a set of string fields such as estateid,
 * estatecode, parkingtime and status. The outer writeToParcel writes title, residue, canselect and
 * end, then the list via writeTypedList, which calls CanSelectList.writeToParcel for each entry.
 * The protected constructor reads them back in the same sequence, using CanSelectList.CREATOR for
 * the entries.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CanSelectListEntity implements Parcelable {
    private String title;

    public String getCanselect() {
        return canselect;
    }

    public void setCanselect(String canselect) {
        this.canselect = canselect;
    }

    private String canselect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }

    private String residue;
    /**
     * A null list is written as a -1 count and read back as null, so null and empty stay distinct.
     */
    private List<CanSelectList> list;

    public List<CanSelectList> getList() {
        return list;
    }

    public void setList(List<CanSelectList> list) {
        this.list = list;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    private String end;
    private String end1;

    public String getEnd1() {
        return end1;
    }

    public void setEnd1(String end1) {
        this.end1 = end1;
    }

    /**
     * An entry of seven strings in parcel order rid, estateid, estatecode, parkingtime, status,
     * productId, isupload; status and isupload are stored as given, with no check on their
     * contents.
     */
    public static class CanSelectList implements Parcelable {

        private String rid;
        private String estateid;
        private String estatecode;
        private String parkingtime;
        private String status;
        private String productId;
        private String isupload;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getEstateid() {
            return estateid;
        }

        public void setEstateid(String estateid) {
            this.estateid = estateid;
        }

        public String getEstatecode() {
            return estatecode;
        }

        public void setEstatecode(String estatecode) {
            this.estatecode = estatecode;
        }

        public String getParkingtime() {
            return parkingtime;
        }

        public void setParkingtime(String parkingtime) {
            this.parkingtime = parkingtime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getIsupload() {
            return isupload;
        }

        public void setIsupload(String isupload) {
            this.isupload = isupload;
        }

        /**
         * Zero means the entry holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.estateid);
            dest.writeString(this.estatecode);
            dest.writeString(this.parkingtime);
            dest.writeString(this.status);
            dest.writeString(this.productId);
            dest.writeString(this.isupload);
        }

        public CanSelectList() {
        }

        /**
         * The fifth string read is status, because status is the fifth string written.
         */
        protected CanSelectList(Parcel in) {
            this.rid = in.readString();
            this.estateid = in.readString();
            this.estatecode = in.readString();
            this.parkingtime = in.readString();
            this.status = in.readString();
            this.productId = in.readString();
            this.isupload = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each entry.
         */
        public static final Parcelable.Creator<CanSelectList> CREATOR = new Parcelable.Creator<CanSelectList>() {
            @Override
            public CanSelectList createFromParcel(Parcel source) {
                return new CanSelectList(source);
            }

            @Override
            public CanSelectList[] newArray(int size) {
                return new CanSelectList[size];
            }
        };
    }

    public CanSelectListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.residue);
        dest.writeString(this.canselect);
        dest.writeString(this.end);
        dest.writeTypedList(this.list);
    }

    /**
     * Reads the four strings before the list, matching writeToParcel; a list written as null comes
     * back null.
     */
    protected CanSelectListEntity(Parcel in) {

        this.title = in.readString();
        this.residue = in.readString();
        this.canselect = in.readString();
        this.end = in.readString();

        this.list = in.createTypedArrayList(CanSelectList.CREATOR);
    }

    /**
     * Android calls this to rebuild the entity from a Parcel; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<CanSelectListEntity> CREATOR = new Parcelable.Creator<CanSelectListEntity>() {
        @Override
        public CanSelectListEntity createFromParcel(Parcel source) {
            return new CanSelectListEntity(source);
        }

        @Override
        public CanSelectListEntity[] newArray(int size) {
            return new CanSelectListEntity[size];
        }
    };
}
