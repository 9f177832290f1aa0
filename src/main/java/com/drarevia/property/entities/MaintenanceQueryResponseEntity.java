/*
 * Wraps three strings (result, paystatus, totalamount) so they can be passed between Android
 * components as a Parcel. writeToParcel and the protected constructor use the same fixed order.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MaintenanceQueryResponseEntity implements Parcelable {

    private String result;
    private String paystatus;
    /**
     * Stored as a String, so no numeric parsing, rounding or range check happens in this class. A
     * null value survives parceling as null.
     */
    private String totalamount;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public MaintenanceQueryResponseEntity() {
    }

    /**
     * Reads result, paystatus then totalamount, the same three strings in the same order
     * writeToParcel writes.
     */
    protected MaintenanceQueryResponseEntity(Parcel in) {
        this.result = in.readString();
        this.paystatus = in.readString();
        this.totalamount = in.readString();
    }

    /**
     * Writes by position with no field names, so a new field needs the same write appended here
     * and the matching read appended in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.paystatus);
        dest.writeString(this.totalamount);
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    @Override
    public int describeContents() {
        // Zero, because there are no file descriptors in the contents.
        return 0;
    }

    /**
     * A public static field named CREATOR, as the Parcelable contract requires; it delegates to
     * the protected constructor.
     */
    public static final Creator<MaintenanceQueryResponseEntity> CREATOR = new Creator<MaintenanceQueryResponseEntity>() {
        @Override
        public MaintenanceQueryResponseEntity createFromParcel(Parcel source) {
            return new MaintenanceQueryResponseEntity(source);
        }

        @Override
        public MaintenanceQueryResponseEntity[] newArray(int size) {
            return new MaintenanceQueryResponseEntity[size];
        }
    };
}
