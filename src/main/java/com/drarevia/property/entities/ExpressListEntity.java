/*
 * Pairs a String field, allrownum, with a list of ExpressEntity items and moves both through an
 * Android Parcel. The string goes first and the list second, and ExpressEntity.CREATOR rebuilds
 * each element.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExpressListEntity implements Parcelable {
    private String allrownum;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    /**
     * This is the only declared constructor, so there is no no-argument constructor and instances
     * come from a Parcel, normally through CREATOR.
     */
    protected ExpressListEntity(Parcel in) {
        this.allrownum = in.readString();
        this.list = in.createTypedArrayList(ExpressEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes allrownum and then the typed list, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allrownum);
        dest.writeTypedList(this.list);
    }

    public List<ExpressEntity> getList() {
        return list;
    }

    public void setList(List<ExpressEntity> list) {
        this.list = list;
    }

    /**
     * Declared after its accessors; a null list is parcelled as length -1 and comes back as null.
     */
    private List<ExpressEntity> list;

    public static final Creator<ExpressListEntity> CREATOR = new Creator<ExpressListEntity>() {
        @Override
        public ExpressListEntity createFromParcel(Parcel source) {
            return new ExpressListEntity(source);
        }

        @Override
        public ExpressListEntity[] newArray(int size) {
            return new ExpressListEntity[size];
        }
    };
}
