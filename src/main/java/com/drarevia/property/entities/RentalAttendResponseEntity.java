/*
 * Holds one string, attentions, and moves it through an Android Parcel: writeToParcel writes it
 * and CREATOR rebuilds an instance by reading it back.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class RentalAttendResponseEntity implements Parcelable{

    private String attentions;

    /**
     * This is the only constructor, so code outside this package and its subclasses gets instances
     * through CREATOR; a null attentions value round-trips as null.
     */
    protected RentalAttendResponseEntity(Parcel in) {
        attentions = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attentions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RentalAttendResponseEntity> CREATOR = new Creator<RentalAttendResponseEntity>() {
        @Override
        public RentalAttendResponseEntity createFromParcel(Parcel in) {
            return new RentalAttendResponseEntity(in);
        }

        @Override
        public RentalAttendResponseEntity[] newArray(int size) {
            return new RentalAttendResponseEntity[size];
        }
    };

    public String getAttentions() {
        return attentions;
    }

    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }


}
