/*
 * Holds a total count and a list of listing summaries, and moves both through a Parcel. The outer
 * constructor reads allnum and then the list, building each element through ListBean.CREATOR, and
 * writeToParcel writes them in that same order, so the two must change together. ListBean carries
 * its own seven strings in a fixed order of its own.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RentalMyattentionResponseEntity implements Parcelable{

    /**
     * Kept as a string and set independently of list, so nothing here makes it agree with
     * list.size().
     */
    private String allnum;
    private List<ListBean> list;
    public static final Creator<RentalMyattentionResponseEntity> CREATOR = new Creator<RentalMyattentionResponseEntity>() {
        @Override
        public RentalMyattentionResponseEntity createFromParcel(Parcel in) {
            return new RentalMyattentionResponseEntity(in);
        }

        @Override
        public RentalMyattentionResponseEntity[] newArray(int size) {
            return new RentalMyattentionResponseEntity[size];
        }
    };

    /**
     * The typed list read here comes back null when a null list was written, and each present
     * element is rebuilt by ListBean's Parcel constructor.
     */
    protected RentalMyattentionResponseEntity(Parcel in) {
        allnum = in.readString();
        list = in.createTypedArrayList(ListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(allnum);
        // writeTypedList marks each element as present or null before calling its writeToParcel,
        // so null entries and a null list both come back as null on reading.
        dest.writeTypedList(list);
    }


    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    /**
     * Returns the stored list itself, so a caller's edits change what writeToParcel later sends.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Summary of one listing; it is Parcelable so that the outer list can be written with
     * writeTypedList and read with createTypedArrayList.
     */
    public static class ListBean implements Parcelable{
        private String rentalway;
        private String rentalimg;
        private String rentaltotalprice;
        private String rentaltitle;
        private String rentalprice;
        private String rentalid;
        private String communityname;

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        /**
         * Reads seven strings in the order writeToParcel writes them, rentalway first and
         * communityname last. Keep the two methods in step when fields change.
         */
        protected ListBean(Parcel in) {
            rentalway = in.readString();
            rentalimg = in.readString();
            rentaltotalprice = in.readString();
            rentaltitle = in.readString();
            rentalprice = in.readString();
            rentalid = in.readString();
            communityname = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rentalway);
            dest.writeString(rentalimg);
            dest.writeString(rentaltotalprice);
            dest.writeString(rentaltitle);
            dest.writeString(rentalprice);
            dest.writeString(rentalid);
            dest.writeString(communityname);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer constructor to rebuild each list element; the name CREATOR is what the
         * platform looks up.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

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

        public String getRentalid() {
            return rentalid;
        }

        public void setRentalid(String rentalid) {
            this.rentalid = rentalid;
        }
    }
}
