/*
 * Models a rental info list response: communityphone, allnum and attentions strings plus a list of
 * rental entries, all carried through an Android Parcel. The list is written with writeTypedList
 * and read back with createTypedArrayList using ListBean.CREATOR. Each element is therefore packed
 * by ListBean.writeToParcel and rebuilt by ListBean's parcel constructor. Reads and writes must
 * stay in step at both levels, outer and entry.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Three strings go through the parcel in the order communityphone, allnum, attentions, then the
 * list.
 */
public class RentalInfoListResponseEntity implements Parcelable{

    /**
     * Every scalar here is a string, so allnum and attentions reach callers as text.
     */
    private String communityphone;
    private String allnum;
    private String attentions;
    private List<ListBean> list;

    /**
     * The list is read last because writeToParcel writes it after the three strings. A null list
     * written by writeTypedList reads back as null, and an empty one reads back as an empty
     * ArrayList.
     */
    protected RentalInfoListResponseEntity(Parcel in) {
        communityphone = in.readString();
        allnum = in.readString();
        attentions = in.readString();
        list = in.createTypedArrayList(ListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(communityphone);
        dest.writeString(allnum);
        dest.writeString(attentions);
        // writeTypedList stores no class name for the elements, which is why the constructor must
        // pass ListBean.CREATOR explicitly when reading them.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RentalInfoListResponseEntity> CREATOR = new Creator<RentalInfoListResponseEntity>() {
        @Override
        public RentalInfoListResponseEntity createFromParcel(Parcel in) {
            return new RentalInfoListResponseEntity(in);
        }

        @Override
        public RentalInfoListResponseEntity[] newArray(int size) {
            return new RentalInfoListResponseEntity[size];
        }
    };

    public String getCommunityphone() {
        return communityphone;
    }

    public void setCommunityphone(String communityphone) {
        this.communityphone = communityphone;
    }

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public String getAttentions() {
        return attentions;
    }

    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }


    /**
     * Rental entry with seven string fields, whose parcel order follows declaration order:
     * rentaltitle first, rentalway last.
     */
    public static class ListBean implements Parcelable{

        private String rentaltitle;
        private String rentalprice;
        private String communityname;
        private String rentalid;
        private String rentalimg;
        private String rentaltotalprice;
        private String rentalway;

        /**
         * Each read matches the write at the same position in writeToParcel. Adding a field in the
         * middle of one method but at the end of the other shifts values; for example, a new field
         * read right after rentaltitle would receive the rentalprice text.
         */
        protected ListBean(Parcel in) {
            rentaltitle = in.readString();
            rentalprice = in.readString();
            communityname = in.readString();
            rentalid = in.readString();
            rentalimg = in.readString();
            rentaltotalprice = in.readString();
            rentalway = in.readString();
        }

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

        /**
         * writeTypedList calls this once per list element, and it writes seven strings per entry
         * in the same order the constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rentaltitle);
            dest.writeString(rentalprice);
            dest.writeString(communityname);
            dest.writeString(rentalid);
            dest.writeString(rentalimg);
            dest.writeString(rentaltotalprice);
            dest.writeString(rentalway);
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

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getRentalid() {
            return rentalid;
        }

        public void setRentalid(String rentalid) {
            this.rentalid = rentalid;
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

        public String getRentalway() {
            return rentalway;
        }

        public void setRentalway(String rentalway) {
            this.rentalway = rentalway;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
