/*
 * Models a list response made of an allnum string and a list of rental entries, each holding six
 * strings. The outer object is Parcelable: it writes allnum and reads it back in its protected
 * constructor. The nested entries do not implement Parcelable.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RentalCenterListResponseEntity implements Parcelable {

    /**
     * allnum is a string, so any numeric use needs parsing, and list stays null until setList is
     * called.
     */
    private String allnum;
    private List<ListBean> list;

    /**
     * This is the only constructor, so code outside this package and its subclasses gets instances
     * through CREATOR. It reads allnum, matching what writeToParcel writes.
     */
    protected RentalCenterListResponseEntity(Parcel in) {
        allnum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(allnum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RentalCenterListResponseEntity> CREATOR = new Creator<RentalCenterListResponseEntity>() {
        @Override
        public RentalCenterListResponseEntity createFromParcel(Parcel in) {
            return new RentalCenterListResponseEntity(in);
        }

        @Override
        public RentalCenterListResponseEntity[] newArray(int size) {
            return new RentalCenterListResponseEntity[size];
        }
    };

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }


    /**
     * Plain entry filled through setters, holding title, image, id, way and two price strings. The
     * prices stay text, so arithmetic or sorting by price needs parsing first; sorted as strings,
     * "100" comes before "20".
     */
    public static class ListBean {

        private String rentalway;
        private String rentalimg;
        private String rentalid;
        private String rentaltotalprice;
        private String rentaltitle;
        private String rentalprice;

        public String getRentalway() {
            return rentalway;
        }

        public void setRentalway(String rentalway) {
            this.rentalway = rentalway;
        }

        public String getRentalimg() {
            return rentalimg;
        }

        public void setRentalimg(String rentalimg) {
            this.rentalimg = rentalimg;
        }

        public String getRentalid() {
            return rentalid;
        }

        public void setRentalid(String rentalid) {
            this.rentalid = rentalid;
        }

        public String getRentaltotalprice() {
            return rentaltotalprice;
        }

        public void setRentaltotalprice(String rentaltotalprice) {
            this.rentaltotalprice = rentaltotalprice;
        }

        public String getRentaltitle() {
            return rentaltitle;
        }

        public void setRentaltitle(String rentaltitle) {
            this.rentaltitle = rentaltitle;
        }

        public String getRentalprice() {
            return rentalprice;
        }

        public void setRentalprice(String rentalprice) {
            this.rentalprice = rentalprice;
        }
    }

}
