/*
 * Holds one ordered goods line as ten string fields and lets Android carry it between components
 * as a Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists must stay in step.
 * Every value, price and number included, is kept as text, and no method here parses or checks it.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderGoodsList implements Parcelable{

    private String prodid;
    private String name;
    private String photo;
    private String price;
    private String number;
    private String norms;


    private String normsname;
    private String normsid;

    private String deliveryname;

    private String deliveryid;

    /**
     * Leaves every field null; values are filled in afterwards through the setters.
     */
    public OrderGoodsList() {

    }

    public String getProdid() {
        return prodid;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNorms() {
        return norms;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public String getNormsname() {
        return normsname;
    }

    public void setNormsname(String normsname) {
        this.normsname = normsname;
    }

    public String getNormsid() {
        return normsid;
    }

    public void setNormsid(String normsid) {
        this.normsid = normsid;
    }

    public String getDeliveryname() {
        return deliveryname;
    }

    public void setDeliveryname(String deliveryname) {
        this.deliveryname = deliveryname;
    }

    public String getDeliveryid() {
        return deliveryid;
    }

    public void setDeliveryid(String deliveryid) {
        this.deliveryid = deliveryid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These ten writes set the parcel's layout. The Parcel constructor reads by position, so
        // adding, removing or reordering a write here without the same change there shifts every
        // later field into the wrong slot. A null field is written as a null string and comes back
        // null.
        dest.writeString(this.prodid);
        dest.writeString(this.name);
        dest.writeString(this.photo);
        dest.writeString(this.price);
        dest.writeString(this.number);
        dest.writeString(this.norms);
        dest.writeString(this.normsname);
        dest.writeString(this.normsid);
        dest.writeString(this.deliveryname);
        dest.writeString(this.deliveryid);
    }

    protected OrderGoodsList(Parcel in) {
        this.prodid = in.readString();
        this.name = in.readString();
        this.photo = in.readString();
        this.price = in.readString();
        this.number = in.readString();
        this.norms = in.readString();
        this.normsname = in.readString();
        this.normsid = in.readString();
        this.deliveryname = in.readString();
        this.deliveryid = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
     * allocates an array of the given size filled with nulls.
     */
    public static final Creator<OrderGoodsList> CREATOR = new Creator<OrderGoodsList>() {
        @Override
        public OrderGoodsList createFromParcel(Parcel source) {
            return new OrderGoodsList(source);
        }

        @Override
        public OrderGoodsList[] newArray(int size) {
            return new OrderGoodsList[size];
        }
    };
}
