/*
 * Holds the details of one listing as eight strings plus a list of image beans and moves them
 * through a Parcel. The constructor and writeToParcel use the order rentaltype, patternname,
 * rentalpattern, housecode, estateid, rentalprice, rentaldesc, parkingno, then the image list,
 * which differs from the order the fields are declared in. The nested RentalimgBean is Parcelable
 * in its own right, so the list travels as a typed list. CREATOR rebuilds instances through the
 * public constructor.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RentalMypublishDetailResponseEntity implements Parcelable{
    
    /**
     * Declared first but read and written eighth, after rentaldesc; a new field must follow the
     * order in the two parcel methods, not this declaration order.
     */
    private String parkingno;
    private String rentaltype;
    private String patternname;
    private String rentalpattern;
    private String housecode;
    private String estateid;
    private String rentalprice;
    private String rentaldesc;

    private List<RentalimgBean> rentalimg;

    /**
     * This constructor is public, unlike the protected ones in the sibling entities, so any caller
     * holding a Parcel can build one directly. It reads eight strings, starting with rentaltype,
     * then the image list, in the same order writeToParcel writes them.
     */
    public RentalMypublishDetailResponseEntity(Parcel in) {
        rentaltype = in.readString();
        patternname = in.readString();
        rentalpattern = in.readString();
        housecode = in.readString();
        estateid = in.readString();
        rentalprice = in.readString();
        rentaldesc = in.readString();
        parkingno = in.readString();
        // Each present element is rebuilt by RentalimgBean.CREATOR; a null list written by
        // writeTypedList comes back null here.
        rentalimg = in.createTypedArrayList(RentalimgBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rentaltype);
        dest.writeString(patternname);
        dest.writeString(rentalpattern);
        dest.writeString(housecode);
        dest.writeString(estateid);
        dest.writeString(rentalprice);
        dest.writeString(rentaldesc);
        dest.writeString(parkingno);
        // Written last so that it lines up with the final read in the constructor.
        dest.writeTypedList(rentalimg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getParkingno() {
        return parkingno;
    }

    public void setParkingno(String parkingno) {
        this.parkingno = parkingno;
    }

    public String getRentaltype() {
        return rentaltype;
    }

    public void setRentaltype(String rentaltype) {
        this.rentaltype = rentaltype;
    }

    public String getPatternname() {
        return patternname;
    }

    public void setPatternname(String patternname) {
        this.patternname = patternname;
    }

    public String getRentalpattern() {
        return rentalpattern;
    }

    public void setRentalpattern(String rentalpattern) {
        this.rentalpattern = rentalpattern;
    }

    public String getHousecode() {
        return housecode;
    }

    public void setHousecode(String housecode) {
        this.housecode = housecode;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public String getRentalprice() {
        return rentalprice;
    }

    public void setRentalprice(String rentalprice) {
        this.rentalprice = rentalprice;
    }

    public String getRentaldesc() {
        return rentaldesc;
    }

    public void setRentaldesc(String rentaldesc) {
        this.rentaldesc = rentaldesc;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<RentalimgBean> getRentalimg() {
        return rentalimg;
    }

    public void setRentalimg(List<RentalimgBean> rentalimg) {
        this.rentalimg = rentalimg;
    }

    /**
     * Wraps a single image string and parcels it as that one string, so its constructor and
     * writeToParcel each touch exactly one value.
     */
    public static class RentalimgBean implements Parcelable{
        private String rentalimg;

        protected RentalimgBean(Parcel in) {
            rentalimg = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rentalimg);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer constructor's createTypedArrayList to rebuild each image bean.
         */
        public static final Creator<RentalimgBean> CREATOR = new Creator<RentalimgBean>() {
            @Override
            public RentalimgBean createFromParcel(Parcel in) {
                return new RentalimgBean(in);
            }

            @Override
            public RentalimgBean[] newArray(int size) {
                return new RentalimgBean[size];
            }
        };

        public String getRentalimg() {
            return rentalimg;
        }

        public void setRentalimg(String rentalimg) {
            this.rentalimg = rentalimg;
        }
    }

     /**
      * The platform finds this field by the name CREATOR; it delegates to the public constructor
      * above.
      */
     public static final Creator<RentalMypublishDetailResponseEntity> CREATOR = new Creator<RentalMypublishDetailResponseEntity>() {
        @Override
        public RentalMypublishDetailResponseEntity createFromParcel(Parcel in) {
            return new RentalMypublishDetailResponseEntity(in);
        }

        @Override
        public RentalMypublishDetailResponseEntity[] newArray(int size) {
            return new RentalMypublishDetailResponseEntity[size];
        }
    };



}
