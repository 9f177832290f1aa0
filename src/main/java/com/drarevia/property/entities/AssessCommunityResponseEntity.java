/*
 * Parcelable class with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a copy passed through a Parcel is just a new empty instance.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评估楼盘接口的实体
 */

public class AssessCommunityResponseEntity implements Parcelable {

    protected AssessCommunityResponseEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<AssessCommunityResponseEntity> CREATOR = new Creator<AssessCommunityResponseEntity>() {
        @Override
        public AssessCommunityResponseEntity createFromParcel(Parcel in) {
            return new AssessCommunityResponseEntity(in);
        }

        @Override
        public AssessCommunityResponseEntity[] newArray(int size) {
            return new AssessCommunityResponseEntity[size];
        }
    };
}
