/*
 * Holds one arrears item as three strings and flattens them into a Parcel for transfer. CREATOR
 * rebuilds an item with the same values from that Parcel.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一项欠费：类型编码、说明、金额；放进 Intent 传递，所以可打包
 */
public class PayEntity implements Parcelable {
    private String type;
    private String content;
    private String cash;

    public PayEntity() {
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCash() {
        return cash;
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order type, content, cash must match the read order in the Parcel constructor;
        // swapping either side silently mixes up the fields.
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.cash);
    }

    protected PayEntity(Parcel in) {
        this.type = in.readString();
        this.content = in.readString();
        this.cash = in.readString();
    }

    public static final Creator<PayEntity> CREATOR = new Creator<PayEntity>() {
        @Override
        public PayEntity createFromParcel(Parcel source) {
            return new PayEntity(source);
        }

        @Override
        public PayEntity[] newArray(int size) {
            return new PayEntity[size];
        }
    };
}
