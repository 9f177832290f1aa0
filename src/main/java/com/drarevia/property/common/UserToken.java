/*
 * Holds the three login strings and lets them travel as a Parcelable. writeToParcel writes token,
 * phone and uid in that order, and CREATOR rebuilds the object through the protected Parcel
 * constructor, which reads them back in the same order.
 */
package com.drarevia.property.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录凭证：token、手机号和用户ID，用于自动登录；可放入Bundle
 */
public class UserToken implements Parcelable {

    private String token;
    private String phone;
    private String uid;

    public UserToken(String token, String phone, String uid) {
        this.token = token;
        this.phone = phone;
        this.uid = uid;
    }

    /**
     * All three fields are strings, so reading them in a different order than writeToParcel would
     * swap values without any error.
     */
    protected UserToken(Parcel in) {
        this.token = in.readString();
        this.phone = in.readString();
        this.uid = in.readString();
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(phone);
        dest.writeString(uid);
    }

    /**
     * Android looks up this static field by name to rebuild the object; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<UserToken> CREATOR = new Creator<UserToken>() {
        @Override
        public UserToken createFromParcel(Parcel source) {
            return new UserToken(source);
        }

        @Override
        public UserToken[] newArray(int size) {
            return new UserToken[size];
        }
    };
}
