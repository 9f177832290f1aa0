/*
 * Carries a single agreement string through a Parcel. writeToParcel writes it, and the protected
 * constructor, reached through CREATOR, reads it back; the getter and setter expose it in between.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FitmentWebEntity implements Parcelable {
    private String agreement;

    /**
     * Reads the one string that writeToParcel writes, so a null agreement is written and read back
     * as null.
     */
    protected FitmentWebEntity(Parcel in) {
        agreement = in.readString();
    }

    public static final Creator<FitmentWebEntity> CREATOR = new Creator<FitmentWebEntity>() {
        @Override
        public FitmentWebEntity createFromParcel(Parcel in) {
            return new FitmentWebEntity(in);
        }

        @Override
        public FitmentWebEntity[] newArray(int size) {
            return new FitmentWebEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agreement);
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
