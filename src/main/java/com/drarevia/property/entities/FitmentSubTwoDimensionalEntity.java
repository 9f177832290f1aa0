/*
 * Parcelable placeholder with no state: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so an instance crosses a Parcel as zero bytes and CREATOR rebuilds an empty
 * object.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FitmentSubTwoDimensionalEntity implements Parcelable {
    /**
     * The constructor is protected and leaves the parcel untouched, so unparcelling consumes no
     * data.
     */
    protected FitmentSubTwoDimensionalEntity(Parcel in) {
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<FitmentSubTwoDimensionalEntity> CREATOR = new Creator<FitmentSubTwoDimensionalEntity>() {
        @Override
        public FitmentSubTwoDimensionalEntity createFromParcel(Parcel in) {
            return new FitmentSubTwoDimensionalEntity(in);
        }

        @Override
        public FitmentSubTwoDimensionalEntity[] newArray(int size) {
            return new FitmentSubTwoDimensionalEntity[size];
        }
    };
}
