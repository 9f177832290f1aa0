/*
 * Wraps a list of RepairEntity records together with an allrownum String and makes the pair
 * Parcelable. writeToParcel puts allrownum first and then the list, whose elements are written by
 * RepairEntity.writeToParcel; the Parcel constructor reads them back in that order using
 * RepairEntity.CREATOR.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RepairListEntity implements Parcelable {

    private String allrownum;
    private List<RepairEntity> list;

    public RepairListEntity(){}

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<RepairEntity> getList() {
        return list;
    }

    public void setList(List<RepairEntity> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // allrownum must stay first because the constructor reads it before the list; a null list
        // round-trips as null.
        dest.writeString(this.allrownum);
        dest.writeTypedList(this.list);
    }

    protected RepairListEntity(Parcel in) {
        this.allrownum = in.readString();
        this.list = in.createTypedArrayList(RepairEntity.CREATOR);
    }

    public static final Parcelable.Creator<RepairListEntity> CREATOR = new Parcelable.Creator<RepairListEntity>() {
        @Override
        public RepairListEntity createFromParcel(Parcel source) {
            return new RepairListEntity(source);
        }

        @Override
        public RepairListEntity[] newArray(int size) {
            return new RepairListEntity[size];
        }
    };
}
