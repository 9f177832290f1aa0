/*
 * House inspection record made of eight strings (water, electric and steam fields, dates, photo,
 * remark, status) plus a list of TimeList entries, each pairing an inspdate with a status. Both
 * the record and its entries cross a Parcel. writeToParcel writes the eight strings and then the
 * list through writeTypedList, and the protected constructor reads them back, rebuilding each
 * entry through TimeList.CREATOR.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HouseInspectionEntity implements Parcelable {
    private String electric;//电
    private String deliverdate;//交房日期    deliverdate
    private String housephoto;//房屋图片地址    housephoto
    private String inspdate;//验房节点时间    inspdate
    private String remark;//验房描述    remark

    private String status;//项目状态
    private String water;//水
    private String steam;//气

    /**
     * Null until set; a null list is parcelled as a marker and read back as null by
     * createTypedArrayList.
     */
    private List<TimeList> list;


    /**
     * Returns the stored list reference, not a copy.
     */
    public List<HouseInspectionEntity.TimeList> getList() {
        return list;
    }

    public void setList(List<HouseInspectionEntity.TimeList> list) {
        this.list = list;
    }

    public String getDeliverdate() {
        return deliverdate;
    }

    public void setDeliverdate(String deliverdate) {
        this.deliverdate = deliverdate;
    }

    public String getHousephoto() {
        return housephoto;
    }

    public void setHousephoto(String housephoto) {
        this.housephoto = housephoto;
    }

    public String getInspdate() {
        return inspdate;
    }

    public void setInspdate(String inspdate) {
        this.inspdate = inspdate;
    }

    /**
     * Independent of the status field inside each TimeList entry.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSteam() {
        return steam;
    }

    public void setSteam(String steam) {
        this.steam = steam;
    }

    /**
     * Reads electric, inspdate, remark, status, water, steam, deliverdate, housephoto, then the list, in exactly the order
     * writeToParcel uses. A field added on one side must go at the same position on the other.
     */
    protected HouseInspectionEntity(Parcel in) {
        this.electric = in.readString();
        this.inspdate = in.readString();
        this.remark = in.readString();
        this.status = in.readString();

        this.water = in.readString();
        this.steam = in.readString();
        this.deliverdate = in.readString();
        this.housephoto = in.readString();
        // Each element is built by TimeList.CREATOR, which reads exactly the two strings that
        // TimeList writes.
        this.list = in.createTypedArrayList(HouseInspectionEntity.TimeList.CREATOR);

    }

    /**
     * createFromParcel delegates to the protected constructor; newArray sizes arrays of the
     * requested length.
     */
    public static final Creator<HouseInspectionEntity> CREATOR = new Creator<HouseInspectionEntity>() {
        @Override
        public HouseInspectionEntity createFromParcel(Parcel in) {
            return new HouseInspectionEntity(in);
        }

        @Override
        public HouseInspectionEntity[] newArray(int size) {
            return new HouseInspectionEntity[size];
        }
    };

    /**
     * The constructor above relies on this writing order; the list goes last, written as a count
     * followed by each entry's own writeToParcel output.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.electric);
        dest.writeString(this.inspdate);
        dest.writeString(this.remark);
        dest.writeString(this.status);
        dest.writeString(this.water);
        dest.writeString(this.steam);
        dest.writeString(this.deliverdate);
        dest.writeString(this.housephoto);
        dest.writeTypedList(this.list);
    }


    /**
     * Zero, because only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry pairing an inspection date with its status string; its only constructor takes a
     * Parcel.
     */
    public static class TimeList implements Parcelable {
        private String inspdate;
        private String status;

        public String getInspdate() {
            return inspdate;
        }

        public void setInspdate(String inspdate) {
            this.inspdate = inspdate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Reads inspdate then status, the order writeToParcel writes them.
         */
        protected TimeList(Parcel in) {
            this.inspdate = in.readString();
            this.status = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Changing this order requires the same change in the constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.inspdate);
            dest.writeString(this.status);
        }

        /**
         * Used by the outer constructor's createTypedArrayList to build each list element.
         */
        public static final Creator<TimeList> CREATOR = new Creator<TimeList>() {
            @Override
            public TimeList createFromParcel(Parcel in) {
                return new TimeList(in);
            }

            @Override
            public TimeList[] newArray(int size) {
                return new TimeList[size];
            }
        };
    }
}
