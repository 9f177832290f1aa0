/*
 * Holds three strings (paytype, payparam, paystate) and moves them between Android components as a
 * Parcel, writing and reading them in that fixed order.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MaintenanceFeePayForResponseEntity implements Parcelable {

    private String paytype;
    /**
     * Kept as an opaque string; nothing in this class parses or checks it.
     */
    private String payparam;
    private String paystate;

    public MaintenanceFeePayForResponseEntity() {
    }

    /**
     * Public, unlike the protected Parcel constructors of the sibling entities, so any code can
     * build an instance straight from a Parcel. The three reads must match writeToParcel's order.
     */
    public MaintenanceFeePayForResponseEntity(Parcel in) {
        this.paytype = in.readString();
        this.payparam = in.readString();
        this.paystate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paytype);
        dest.writeString(this.payparam);
        dest.writeString(this.paystate);
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPayparam() {
        return payparam;
    }

    public void setPayparam(String payparam) {
        this.payparam = payparam;
    }

    public String getPaystate() {
        return paystate;
    }

    public void setPaystate(String paystate) {
        this.paystate = paystate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Named CREATOR as the Parcelable contract requires; it forwards to the public Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MaintenanceFeePayForResponseEntity> CREATOR = new Parcelable.Creator<MaintenanceFeePayForResponseEntity>() {
        @Override
        public MaintenanceFeePayForResponseEntity createFromParcel(Parcel source) {
            return new MaintenanceFeePayForResponseEntity(source);
        }

        @Override
        public MaintenanceFeePayForResponseEntity[] newArray(int size) {
            return new MaintenanceFeePayForResponseEntity[size];
        }
    };
}
