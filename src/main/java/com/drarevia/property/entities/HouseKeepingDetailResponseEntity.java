/*
 * Holds ten string values for a single record and lets it cross Android component boundaries as a
 * Parcelable. writeToParcel writes the fields one after another, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in exactly that sequence. No values are
 * converted or checked; each one, null included, is kept as the text it was given.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String and may be null; writeString and readString carry null through
 * unchanged.
 */
public class HouseKeepingDetailResponseEntity implements Parcelable {
    private String rid;
    private String code;
    private String contenturl;
    private String discountdesc;
    private String discount;
    private String commentnum;
    private String name;
    private String linkphone;
    private String floatingprice;
    private String type;

    public String getFloatingprice() {
        return floatingprice;
    }

    public void setFloatingprice(String floatingprice) {
        this.floatingprice = floatingprice;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getDiscountdesc() {
        return discountdesc;
    }

    public void setDiscountdesc(String discountdesc) {
        this.discountdesc = discountdesc;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Needed alongside the Parcel constructor so an empty instance can be built and then filled
     * through the setters.
     */
    public HouseKeepingDetailResponseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the contract: rid first, type last. Adding a field means appending
        // it here and at the same position in the Parcel constructor.
        dest.writeString(this.rid);
        dest.writeString(this.code);
        dest.writeString(this.contenturl);
        dest.writeString(this.discountdesc);
        dest.writeString(this.discount);
        dest.writeString(this.commentnum);
        dest.writeString(this.name);
        dest.writeString(this.linkphone);
        dest.writeString(this.floatingprice);
        dest.writeString(this.type);
    }

    protected HouseKeepingDetailResponseEntity(Parcel in) {
        this.rid = in.readString();
        this.code = in.readString();
        this.contenturl = in.readString();
        this.discountdesc = in.readString();
        this.discount = in.readString();
        this.commentnum = in.readString();
        this.name = in.readString();
        // These last three reads must follow name, matching linkphone, floatingprice and type as
        // written at the end of writeToParcel.
        this.linkphone=in.readString();
        this.floatingprice=in.readString();
        this.type=in.readString();
    }

    /**
     * Used by the Parcel framework to rebuild instances; newArray sizes typed arrays of this
     * class.
     */
    public static final Creator<HouseKeepingDetailResponseEntity> CREATOR = new Creator<HouseKeepingDetailResponseEntity>() {
        @Override
        public HouseKeepingDetailResponseEntity createFromParcel(Parcel source) {
            return new HouseKeepingDetailResponseEntity(source);
        }

        @Override
        public HouseKeepingDetailResponseEntity[] newArray(int size) {
            return new HouseKeepingDetailResponseEntity[size];
        }
    };
}
