/*
 * Holds eight String fields and two lists, one of CarList and one of OwnerListEntity, and moves
 * them through an Android Parcel. writeToParcel emits the eight strings first, then the car list,
 * then the owner list. The protected constructor reads them in that same order and hands each list
 * element to CarList.CREATOR or OwnerListEntity.CREATOR. Each nested type pairs its own
 * writeToParcel with a constructor that reads in the matching order. The Parcel sequence does not
 * follow field declaration order, so the Parcel layout is set by these two methods, not by the
 * field list.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DataRegistrationEntity implements Parcelable {

    private String carediturl;
    private String linkaddr;
    private String postalcode;
    private String fixedtel;
    private String mobilephone;
    /**
     * canedit is a String with no constraint on its values; it is the first value written to the
     * Parcel.
     */
    private String canedit;
    private String notice;
    private String ownerediturl;
    /**
     * Either list may be null; writeTypedList writes -1 for null and createTypedArrayList returns
     * null, so null is kept rather than turned into an empty list. Their accessors are named
     * getCarList and getOwnerList, with a capital L, unlike the field names.
     */
    private List<CarList> carlist;
    private List<OwnerListEntity> ownerlist;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Returns the stored list object itself, so edits made through the returned reference change
     * this entity.
     */
    public List<OwnerListEntity> getOwnerList() {
        return ownerlist;
    }

    public void setOwnerList(List<OwnerListEntity> ownerlist) {
        this.ownerlist = ownerlist;
    }

    public String getOwnerediturl() {
        return ownerediturl;
    }

    public void setOwnerediturl(String ownerediturl) {
        this.ownerediturl = ownerediturl;
    }

    public List<CarList> getCarList() {
        return carlist;
    }

    public void setCarList(List<CarList> carlist) {
        this.carlist = carlist;
    }

    public String getCarediturl() {
        return carediturl;
    }

    public void setCarediturl(String carediturl) {
        this.carediturl = carediturl;
    }

    public String getLinkaddr() {
        return linkaddr;
    }

    public void setLinkaddr(String linkaddr) {
        this.linkaddr = linkaddr;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getFixedtel() {
        return fixedtel;
    }

    public void setFixedtel(String fixedtel) {
        this.fixedtel = fixedtel;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getCanedit() {
        return canedit;
    }

    public void setCanedit(String canedit) {
        this.canedit = canedit;
    }

    public DataRegistrationEntity() {
    }

    /**
     * Car entry with three String fields. It declares only the protected Parcel constructor, so
     * code outside the package or a subclass obtains instances through CREATOR.
     */
    public static class CarList implements Parcelable {

        private String brand;
        private String carid;
        private String licenceplate;

        public String getCarid() {
            return carid;
        }

        public void setCarid(String carid) {
            this.carid = carid;
        }

        public String getLicenceplate() {
            return licenceplate;
        }

        public void setLicenceplate(String licenceplate) {
            this.licenceplate = licenceplate;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public static final Creator<CarList> CREATOR = new Creator<CarList>() {
            @Override
            public CarList createFromParcel(Parcel in) {
                return new CarList(in);
            }

            @Override
            public CarList[] newArray(int size) {
                return new CarList[size];
            }
        };

        /**
         * Reads brand, carid and licenceplate in that order to match writeToParcel; brand comes
         * first even though its accessors are declared last.
         */
        protected CarList(Parcel in) {
            brand = in.readString();
            carid = in.readString();
            licenceplate = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(brand);
            dest.writeString(carid);
            dest.writeString(licenceplate);
        }
    }

    /**
     * Owner entry of four Strings. Unlike CarList it has a public no-argument constructor, so it
     * can be built directly and filled with setters.
     */
    public static class OwnerListEntity implements Parcelable {
        private String ownerid;
        private String ownername;
        private String ownerphone;
        private String ownerrelationship;

        public OwnerListEntity() {
        }

        public String getOwnerid() {
            return ownerid;
        }

        public void setOwnerid(String ownerid) {
            this.ownerid = ownerid;
        }

        public String getOwnername() {
            return ownername;
        }

        public void setOwnername(String ownername) {
            this.ownername = ownername;
        }

        public String getOwnerphone() {
            return ownerphone;
        }

        public void setOwnerphone(String ownerphone) {
            this.ownerphone = ownerphone;
        }

        public String getOwnerrelationship() {
            return ownerrelationship;
        }

        public void setOwnerrelationship(String ownerrelationship) {
            this.ownerrelationship = ownerrelationship;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order ownerid, ownername, ownerphone, ownerrelationship is shared with the
            // constructor below; changing one side without the other puts values into the wrong
            // fields.
            dest.writeString(this.ownerid);
            dest.writeString(this.ownername);
            dest.writeString(this.ownerphone);
            dest.writeString(this.ownerrelationship);
        }

        protected OwnerListEntity(Parcel in) {
            this.ownerid = in.readString();
            this.ownername = in.readString();
            this.ownerphone = in.readString();
            this.ownerrelationship = in.readString();
        }

        public static final Creator<OwnerListEntity> CREATOR = new Creator<OwnerListEntity>() {
            @Override
            public OwnerListEntity createFromParcel(Parcel source) {
                return new OwnerListEntity(source);
            }

            @Override
            public OwnerListEntity[] newArray(int size) {
                return new OwnerListEntity[size];
            }
        };
    }

    /**
     * Declares no fields or methods, so an instance carries no data.
     */
    public static class EmptyEntity {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is canedit, carediturl, fixedtel, linkaddr, postalcode, mobilephone,
        // ownerediturl, notice, then the two lists. This differs from declaration order
        // (carediturl, linkaddr, postalcode, fixedtel, ...), so fixedtel is the third string
        // written here, not the fourth.
        dest.writeString(canedit);
        dest.writeString(carediturl);
        dest.writeString(fixedtel);
        dest.writeString(linkaddr);
        dest.writeString(postalcode);
        dest.writeString(mobilephone);
        dest.writeString(ownerediturl);
        dest.writeString(notice);
        // The lists go last; each writes its length, or -1 for null, followed by each element's
        // own writeToParcel output.
        dest.writeTypedList(carlist);
        dest.writeTypedList(ownerlist);
    }

    /**
     * Reads the eight strings and two lists in exactly the writeToParcel sequence. Reordering one
     * side only sends each later readString to the wrong field and throws the list reads out of
     * step.
     */
    protected DataRegistrationEntity(Parcel in) {
        canedit = in.readString();
        carediturl = in.readString();
        fixedtel = in.readString();
        linkaddr = in.readString();
        postalcode = in.readString();
        mobilephone = in.readString();
        ownerediturl = in.readString();
        notice = in.readString();
        carlist = in.createTypedArrayList(CarList.CREATOR);
        ownerlist = in.createTypedArrayList(OwnerListEntity.CREATOR);
    }

    /**
     * Although it is declared at the end of the class, this static field is still the CREATOR the
     * framework uses to rebuild instances.
     */
    public static final Creator<DataRegistrationEntity> CREATOR = new Creator<DataRegistrationEntity>() {
        @Override
        public DataRegistrationEntity createFromParcel(Parcel in) {
            return new DataRegistrationEntity(in);
        }

        @Override
        public DataRegistrationEntity[] newArray(int size) {
            return new DataRegistrationEntity[size];
        }
    };
}
