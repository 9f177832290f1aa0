/*
 * Carries a single attentions string and can pass between Android components as a Parcel holding
 * just that one string.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LieidleAttenDusedResponseEntity implements Parcelable {

    private String attentions;

    /**
     * Reads the one string written by writeToParcel; a null written there comes back null.
     */
    protected LieidleAttenDusedResponseEntity(Parcel in) {
        attentions = in.readString();
    }

    /**
     * Looked up by the platform under this name to rebuild instances from a Parcel.
     */
    public static final Creator<LieidleAttenDusedResponseEntity> CREATOR = new Creator<LieidleAttenDusedResponseEntity>() {
        @Override
        public LieidleAttenDusedResponseEntity createFromParcel(Parcel in) {
            return new LieidleAttenDusedResponseEntity(in);
        }

        @Override
        public LieidleAttenDusedResponseEntity[] newArray(int size) {
            return new LieidleAttenDusedResponseEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attentions);
    }

    public String getAttentions() {
        return attentions;
    }

    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
