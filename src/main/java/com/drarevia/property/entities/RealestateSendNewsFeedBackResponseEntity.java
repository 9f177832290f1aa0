/*
 * Wraps a single rid string and moves it between Android components as a Parcelable. The only
 * declared constructor reads rid from a Parcel, and CREATOR calls it when Android rebuilds the
 * entity.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class RealestateSendNewsFeedBackResponseEntity implements Parcelable{

    private String rid;

    protected RealestateSendNewsFeedBackResponseEntity(Parcel in) {
        rid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads exactly this one string back. Any field added later must be
        // written and read at the same position on both sides.
        dest.writeString(rid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RealestateSendNewsFeedBackResponseEntity> CREATOR = new Creator<RealestateSendNewsFeedBackResponseEntity>() {
        @Override
        public RealestateSendNewsFeedBackResponseEntity createFromParcel(Parcel in) {
            return new RealestateSendNewsFeedBackResponseEntity(in);
        }

        @Override
        public RealestateSendNewsFeedBackResponseEntity[] newArray(int size) {
            return new RealestateSendNewsFeedBackResponseEntity[size];
        }
    };

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
