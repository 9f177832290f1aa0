/*
 * Carries a single order's detail as fourteen strings plus a list of OrderGoodsList lines, and
 * moves it between Android components as a Parcel. writeToParcel writes the strings in a fixed
 * sequence and the list last, handing each line to OrderGoodsList's own parceling. The protected
 * constructor reads exactly that sequence back and rebuilds the lines through
 * OrderGoodsList.CREATOR. The public no-argument constructor and setters let callers fill the
 * fields one by one instead.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MainOrderDetailResponseEntity implements Parcelable {

    /**
     * Every scalar field is a String, so nothing is parsed or range-checked here. Null values
     * round-trip through writeString and readString as null.
     */
    private String orderid;
    private String orderno;
    private String linkperson;
    private String linktel;
    private String time;
    private String state;
    private String address;
    private String iscommend;
    private String realprice;
    private String paytype;
    private String note;
    private String tolprice;
    private String estateid;
    /**
     * rid is declared apart from the other strings, but both parcel methods handle it fourteenth,
     * right after estateid.
     */
    private String rid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * The field is an ArrayList, which matches the ArrayList that createTypedArrayList returns, so
     * the read needs no cast. A null list is recorded by writeTypedList and read back as null.
     */
    private ArrayList<OrderGoodsList> plist;


    public MainOrderDetailResponseEntity() {
    }

    /**
     * Reads by position with no field markers. The order must mirror writeToParcel exactly, or
     * each string lands in the wrong field and the list read starts at the wrong offset.
     */
    protected MainOrderDetailResponseEntity(Parcel in) {
        this.orderid = in.readString();
        this.orderno = in.readString();
        this.linkperson = in.readString();
        this.linktel = in.readString();
        this.time = in.readString();
        this.state = in.readString();
        this.address = in.readString();
        this.iscommend = in.readString();
        this.realprice = in.readString();
        this.paytype = in.readString();
        this.note = in.readString();
        this.tolprice = in.readString();
        this.estateid = in.readString();
        this.rid = in.readString();
        // OrderGoodsList must be Parcelable and expose a public static CREATOR for this call and
        // for writeTypedList below.
        this.plist = in.createTypedArrayList(OrderGoodsList.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderid);
        dest.writeString(this.orderno);
        dest.writeString(this.linkperson);
        dest.writeString(this.linktel);
        dest.writeString(this.time);
        dest.writeString(this.state);
        dest.writeString(this.address);
        dest.writeString(this.iscommend);
        dest.writeString(this.realprice);
        dest.writeString(this.paytype);
        dest.writeString(this.note);
        dest.writeString(this.tolprice);
        dest.writeString(this.estateid);
        dest.writeString(this.rid);
        // The list goes last, after all fourteen strings. A new field needs its write and its read
        // inserted at the same position in both methods.
        dest.writeTypedList(this.plist);
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getLinkperson() {
        return linkperson;
    }

    public void setLinkperson(String linkperson) {
        this.linkperson = linkperson;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIscommend() {
        return iscommend;
    }

    public void setIscommend(String iscommend) {
        this.iscommend = iscommend;
    }

    public String getRealprice() {
        return realprice;
    }

    public void setRealprice(String realprice) {
        this.realprice = realprice;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTolprice() {
        return tolprice;
    }

    public void setTolprice(String tolprice) {
        this.tolprice = tolprice;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public ArrayList<OrderGoodsList> getPlist() {
        return plist;
    }

    public void setPlist(ArrayList<OrderGoodsList> plist) {
        this.plist = plist;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    /**
     * The Parcelable contract looks this field up by the exact name CREATOR; it simply forwards to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MainOrderDetailResponseEntity> CREATOR = new Parcelable.Creator<MainOrderDetailResponseEntity>() {
        @Override
        public MainOrderDetailResponseEntity createFromParcel(Parcel source) {
            return new MainOrderDetailResponseEntity(source);
        }

        @Override
        public MainOrderDetailResponseEntity[] newArray(int size) {
            return new MainOrderDetailResponseEntity[size];
        }
    };
}
