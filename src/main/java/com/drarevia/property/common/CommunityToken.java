/*
 * Carries one community's id, name, code, phone and bound flag as strings, and lets them travel
 * between Android components as a Parcelable. writeToParcel writes the five fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The two methods must stay in step.
 */
package com.drarevia.property.common;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityToken implements Parcelable {

    private String communityId;//小区ID
    private String communityName;//小区名称
    private String communityCode;//小区编码
    private String communityTel;//小区电话
    private String isBound;

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }


    /**
     * Takes the fields in the same order they are parcelled, which keeps the two easy to compare
     * when a field is added.
     */
    public CommunityToken(String communityId, String communityName, String communityCode, String communityTel, String isBound) {
        this.communityId = communityId;
        this.communityName = communityName;
        this.communityCode = communityCode;
        this.communityTel = communityTel;
        this.isBound = isBound;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public String getCommunityTel() {
        return communityTel;
    }

    public void setCommunityTel(String communityTel) {
        this.communityTel = communityTel;
    }

    public String getIsBound() {
        return isBound;
    }

    public void setIsBound(String isBound) {
        this.isBound = isBound;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor exactly; adding a field means
        // adding it at the same position in both places, or every later field shifts into the
        // wrong slot.
        dest.writeString(this.communityId);
        dest.writeString(this.communityName);
        dest.writeString(this.communityCode);
        dest.writeString(this.communityTel);
        dest.writeString(this.isBound);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a null written with writeString
     * comes back as null, so unset fields survive the round trip.
     */
    protected CommunityToken(Parcel in) {
        this.communityId = in.readString();
        this.communityName = in.readString();
        this.communityCode = in.readString();
        this.communityTel = in.readString();
        this.isBound = in.readString();
    }

    /**
     * The Parcelable contract requires this field: createFromParcel rebuilds a token, and newArray
     * sizes typed arrays whose slots start null.
     */
    public static final Parcelable.Creator<CommunityToken> CREATOR = new Parcelable.Creator<CommunityToken>() {
        @Override
        public CommunityToken createFromParcel(Parcel source) {
            return new CommunityToken(source);
        }

        @Override
        public CommunityToken[] newArray(int size) {
            return new CommunityToken[size];
        }
    };
}
