/*
 * One package record that can be written to and rebuilt from an Android Parcel: id, tracking
 * number, address, time, status, pickup code and pickup time, all strings. The Parcel constructor
 * and writeToParcel use the same seven-field order. Only status and taketime have setters, so a
 * caller can change the pickup state of an existing object in place.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快递代收：一件包裹；status 为 "0" 待取件（显示取件密码 takepwd），"1" 已取件（taketime）
 */
public class ExpressEntity implements Parcelable {

    private String rid;
    private String number;
    private String address;
    private String time;
    private String status;
    private String takepwd;
    private String taketime;

    /**
     * The only constructor reads from a Parcel, so code outside this package and its subclasses
     * gets instances through CREATOR.
     */
    protected ExpressEntity(Parcel in) {
        rid = in.readString();
        number = in.readString();
        address = in.readString();
        time = in.readString();
        status = in.readString();
        takepwd = in.readString();
        taketime = in.readString();
    }

    public static final Creator<ExpressEntity> CREATOR = new Creator<ExpressEntity>() {
        @Override
        public ExpressEntity createFromParcel(Parcel in) {
            return new ExpressEntity(in);
        }

        @Override
        public ExpressEntity[] newArray(int size) {
            return new ExpressEntity[size];
        }
    };

    public String getRid() {
        return rid;
    }

    public String getNumber() {
        return number;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Setting status alone leaves taketime unchanged; set both so the state and its time agree.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getTakepwd() {
        return takepwd;
    }

    public String getTaketime() {
        return taketime;
    }

    public void setTaketime(String taketime) {
        this.taketime = taketime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(number);
        dest.writeString(address);
        dest.writeString(time);
        dest.writeString(status);
        dest.writeString(takepwd);
        dest.writeString(taketime);
    }
}
