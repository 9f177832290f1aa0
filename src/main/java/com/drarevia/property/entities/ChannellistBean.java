/*
 * Parcelable holder for one payment channel's name and code, so channels can be written to and
 * rebuilt from an Android Parcel. The constructor and writeToParcel use the same two-string order.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付渠道（评价打赏返回的 channellist 项）
 */
public class ChannellistBean implements Parcelable {

    private String channelname;
    private String channelcode;

    /**
     * Reads name, then code, matching the order writeToParcel writes them; swapping either side
     * would exchange the two values.
     */
    protected ChannellistBean(Parcel in) {
        channelname = in.readString();
        channelcode = in.readString();
    }

    public static final Creator<ChannellistBean> CREATOR = new Creator<ChannellistBean>() {
        @Override
        public ChannellistBean createFromParcel(Parcel in) {
            return new ChannellistBean(in);
        }

        @Override
        public ChannellistBean[] newArray(int size) {
            return new ChannellistBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelname);
        dest.writeString(channelcode);
    }
}
