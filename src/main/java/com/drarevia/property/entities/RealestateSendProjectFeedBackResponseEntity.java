/*
 * Carries a single string, rid, and lets it travel inside an Android Parcel: writeToParcel writes
 * it and CREATOR rebuilds an instance by reading it back.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class RealestateSendProjectFeedBackResponseEntity implements Parcelable{

    private String rid;

    /**
     * This is the only constructor, so code outside this package and its subclasses gets instances
     * through CREATOR; a null rid that was written reads back as null.
     */
    protected RealestateSendProjectFeedBackResponseEntity(Parcel in) {
        rid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RealestateSendProjectFeedBackResponseEntity> CREATOR = new Creator<RealestateSendProjectFeedBackResponseEntity>() {
        @Override
        public RealestateSendProjectFeedBackResponseEntity createFromParcel(Parcel in) {
            return new RealestateSendProjectFeedBackResponseEntity(in);
        }

        @Override
        public RealestateSendProjectFeedBackResponseEntity[] newArray(int size) {
            return new RealestateSendProjectFeedBackResponseEntity[size];
        }
    };

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
