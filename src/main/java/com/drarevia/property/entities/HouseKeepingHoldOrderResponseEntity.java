/*
 * Carries the details of one order as fifteen strings plus a HouseKeepingHoldOrderRequestEntity,
 * and passes them through an Android Parcel. writeToParcel writes the fifteen strings in
 * declaration order and then the request object as a Java-serialized value. The Parcel constructor
 * reads them back in the same order and casts the last value to
 * HouseKeepingHoldOrderRequestEntity. A receiver therefore gets the request object back together
 * with the order fields in one parcel.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarevia.property.entities.request.HouseKeepingHoldOrderRequestEntity;

/**
 * 列表--确认订单
 */
public class HouseKeepingHoldOrderResponseEntity implements Parcelable {
    private String orderno;//			生成的订单编号。
    private String linkname;//			拼接的联系人名称。
    private String linkphone;//			联系人电话
    private String housename;//			房间信息
    private String householdtime;//			保洁时间
    private String householddesc;//			具体预约时间段说明
    private String amount;//			订单总额
    private String discountdesc;//			折扣说明
    private String discountamount;//			折扣金额
    /**
     * Stored as given; this class computes nothing from amount and discountamount.
     */
    private String total;
    private String remark;//			用户填的备注。
    /**
     * Written after remark in the parcel, in the order houseid, title, picture, rid.
     */
    private String houseid;
    private String title;
    private String picture;
    private String rid;

    /**
     * Must be Serializable, since writeToParcel passes it to writeSerializable; it may be null,
     * which readSerializable returns as null.
     */
    private HouseKeepingHoldOrderRequestEntity requestEntity;


    public HouseKeepingHoldOrderRequestEntity getRequestEntity() {
        return requestEntity;
    }

    public void setRequestEntity(HouseKeepingHoldOrderRequestEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getHouseholdtime() {
        return householdtime;
    }

    public void setHouseholdtime(String householdtime) {
        this.householdtime = householdtime;
    }

    public String getHousename() {
        return housename;
    }

    public void setHousename(String housename) {
        this.housename = housename;
    }

    public String getHouseholddesc() {
        return householddesc;
    }

    public void setHouseholddesc(String householddesc) {
        this.householddesc = householddesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscountdesc() {
        return discountdesc;
    }

    public void setDiscountdesc(String discountdesc) {
        this.discountdesc = discountdesc;
    }

    public String getDiscountamount() {
        return discountamount;
    }

    public void setDiscountamount(String discountamount) {
        this.discountamount = discountamount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Lets callers build an empty instance and fill it through the setters.
     */
    public HouseKeepingHoldOrderResponseEntity() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first, in declaration order; the Parcel constructor reads this exact
        // sequence, so moving or inserting one call shifts every later field.
        dest.writeString(this.orderno);
        dest.writeString(this.linkname);
        dest.writeString(this.linkphone);
        dest.writeString(this.housename);
        dest.writeString(this.householdtime);
        dest.writeString(this.householddesc);
        dest.writeString(this.amount);
        dest.writeString(this.discountdesc);
        dest.writeString(this.discountamount);
        dest.writeString(this.total);
        dest.writeString(this.remark);
        dest.writeString(this.houseid);
        dest.writeString(this.title);
        dest.writeString(this.picture);
        dest.writeString(this.rid);
        // Written last through Java serialization, so the request's whole object graph is copied
        // into the parcel; every class it reaches must also be Serializable or writing throws.
        dest.writeSerializable(this.requestEntity);
    }

    protected HouseKeepingHoldOrderResponseEntity(Parcel in) {
        this.orderno = in.readString();
        this.linkname = in.readString();
        this.linkphone = in.readString();
        this.housename = in.readString();
        this.householdtime = in.readString();
        this.householddesc = in.readString();
        this.amount = in.readString();
        this.discountdesc = in.readString();
        this.discountamount = in.readString();
        this.total = in.readString();
        this.remark = in.readString();
        this.houseid = in.readString();
        this.title = in.readString();
        this.picture = in.readString();
        this.rid = in.readString();
        // Read last to match writeToParcel; the result is a new deserialized object, not the
        // instance that was written, and the cast holds because writeToParcel only writes this
        // field's type.
        this.requestEntity = (HouseKeepingHoldOrderRequestEntity) in.readSerializable();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor; newArray sizes typed
     * arrays.
     */
    public static final Creator<HouseKeepingHoldOrderResponseEntity> CREATOR = new Creator<HouseKeepingHoldOrderResponseEntity>() {
        @Override
        public HouseKeepingHoldOrderResponseEntity createFromParcel(Parcel source) {
            return new HouseKeepingHoldOrderResponseEntity(source);
        }

        @Override
        public HouseKeepingHoldOrderResponseEntity[] newArray(int size) {
            return new HouseKeepingHoldOrderResponseEntity[size];
        }
    };
}
