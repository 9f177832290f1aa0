/*
 * Holds six string fields describing one prepaid item and passes it between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the fields in the same fixed
 * order, and CREATOR links Android's rebuilding step to that constructor. The public no-argument
 * constructor builds an empty instance to be filled by setters.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPreEntity implements Parcelable {

    private String preid;
    private String pretype;
    private String precontent;
    private String predate;
    private String precash;
    private String precarid;

    public String getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public String getPretype() {
        return pretype;
    }

    public void setPretype(String pretype) {
        this.pretype = pretype;
    }

    public String getPrecontent() {
        return precontent;
    }

    public void setPrecontent(String precontent) {
        this.precontent = precontent;
    }

    public String getPredate() {
        return predate;
    }

    public void setPredate(String predate) {
        this.predate = predate;
    }

    public String getPrecash() {
        return precash;
    }

    public void setPrecash(String precash) {
        this.precash = precash;
    }

    public String getPrecarid() {
        return precarid;
    }

    public void setPrecarid(String precarid) {
        this.precarid = precarid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position is the only key in the parcel. The constructor reads preid, pretype,
        // precontent, predate, precash and precarid in exactly this order, so any change here must
        // be mirrored there.
        dest.writeString(this.preid);
        dest.writeString(this.pretype);
        dest.writeString(this.precontent);
        dest.writeString(this.predate);
        dest.writeString(this.precash);
        dest.writeString(this.precarid);
    }

    public PayPreEntity() {
    }

    protected PayPreEntity(Parcel in) {
        this.preid = in.readString();
        this.pretype = in.readString();
        this.precontent = in.readString();
        this.predate = in.readString();
        this.precash = in.readString();
        this.precarid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared with the full Parcelable.Creator name; it is the same interface the other entities
     * refer to as Creator.
     */
    public static final Parcelable.Creator<PayPreEntity> CREATOR = new Parcelable.Creator<PayPreEntity>() {
        @Override
        public PayPreEntity createFromParcel(Parcel source) {
            return new PayPreEntity(source);
        }

        @Override
        public PayPreEntity[] newArray(int size) {
            return new PayPreEntity[size];
        }
    };
}
