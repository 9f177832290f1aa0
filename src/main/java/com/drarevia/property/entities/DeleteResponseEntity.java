/*
 * Holds one String, confirmmsg, and passes it through an Android Parcel by writing and reading
 * that single value.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class DeleteResponseEntity implements Parcelable {
    public static final Parcelable.Creator<DeleteResponseEntity> CREATOR = new Parcelable.Creator<DeleteResponseEntity>() {
        @Override
        public DeleteResponseEntity createFromParcel(Parcel source) {
            return new DeleteResponseEntity(source);
        }

        @Override
        public DeleteResponseEntity[] newArray(int size) {
            return new DeleteResponseEntity[size];
        }
    };
    /**
     * May be null; writeString and readString carry null through unchanged, so a null value stays
     * null after unparcelling.
     */
    private String confirmmsg;

    public String getConfirmmsg() {
        return confirmmsg;
    }

    public void setConfirmmsg(String confirmmsg) {
        this.confirmmsg = confirmmsg;
    }

    public DeleteResponseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.confirmmsg);
    }

    /**
     * Reads the one string that writeToParcel wrote; any field added later must be written and
     * read at the same position.
     */
    protected DeleteResponseEntity(Parcel in) {
        this.confirmmsg = in.readString();
    }
}
