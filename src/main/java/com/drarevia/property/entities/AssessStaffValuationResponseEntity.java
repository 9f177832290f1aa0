/*
 * Holds an order number, a feedback id and a list of ChannellistBean entries, and all three go
 * through a Parcel. writeToParcel writes the two strings and then the list, and the Parcel
 * constructor reads them back in the same order. That order must be kept in both places when
 * fields change.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssessStaffValuationResponseEntity implements Parcelable {

    private String orderno;
    private String feedbackid;
    private List<ChannellistBean> channellist;

    protected AssessStaffValuationResponseEntity(Parcel in) {
        orderno = in.readString();
        feedbackid = in.readString();
        // Builds the list with ChannellistBean.CREATOR, so ChannellistBean has to be Parcelable. A
        // null list written by writeTypedList comes back as null.
        channellist = in.createTypedArrayList(ChannellistBean.CREATOR);
    }

    public static final Creator<AssessStaffValuationResponseEntity> CREATOR = new Creator<AssessStaffValuationResponseEntity>() {
        @Override
        public AssessStaffValuationResponseEntity createFromParcel(Parcel in) {
            return new AssessStaffValuationResponseEntity(in);
        }

        @Override
        public AssessStaffValuationResponseEntity[] newArray(int size) {
            return new AssessStaffValuationResponseEntity[size];
        }
    };

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getFeedbackid() {
        return feedbackid;
    }

    public void setFeedbackid(String feedbackid) {
        this.feedbackid = feedbackid;
    }

    public List<ChannellistBean> getChannellist() {
        return channellist;
    }

    public void setChannellist(List<ChannellistBean> channellist) {
        this.channellist = channellist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderno);
        dest.writeString(feedbackid);
        dest.writeTypedList(channellist);
    }

    @Override
    public String toString() {
        // channellist is printed through the list's own toString, so its entries appear in
        // whatever form ChannellistBean's toString gives.
        return "AssessStaffValuationResponseEntity{" + "orderno='" + orderno + '\'' + ", feedbackid='" + feedbackid + '\'' + ", channellist=" + channellist + '}';
    }
}
