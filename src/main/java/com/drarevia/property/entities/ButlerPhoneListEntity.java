/*
 * Wraps a list of guide entries, each a name, address and telephone string, so the list can be
 * passed through an Android Parcel. The outer writeToParcel writes the list with writeTypedList,
 * which calls ButlerPhoneList.writeToParcel for each element. The protected constructor rebuilds
 * the list with createTypedArrayList and ButlerPhoneList.CREATOR.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ButlerPhoneListEntity implements Parcelable {

    private List<ButlerPhoneList> guidelist;

    public List<ButlerPhoneList> getGuidelist() {
        return guidelist;
    }

    public void setGuidelist(List<ButlerPhoneList> guidelist) {
        this.guidelist = guidelist;
    }

    /**
     * Parcel order is guidename, guideaddress, guidetel; the writer and the reader must keep that
     * order together.
     */
    public static class ButlerPhoneList implements Parcelable {
        private String guidename;
        private String guideaddress;
        private String guidetel;

        public String getGuidename() {
            return guidename;
        }

        public void setGuidename(String guidename) {
            this.guidename = guidename;
        }

        public String getGuideaddress() {
            return guideaddress;
        }

        public void setGuideaddress(String guideaddress) {
            this.guideaddress = guideaddress;
        }

        public String getGuidetel() {
            return guidetel;
        }

        public void setGuidetel(String guidetel) {
            this.guidetel = guidetel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.guidename);
            dest.writeString(this.guideaddress);
            dest.writeString(this.guidetel);
        }

        public ButlerPhoneList() {
        }

        /**
         * A field written as null by writeString comes back as null here.
         */
        protected ButlerPhoneList(Parcel in) {
            this.guidename = in.readString();
            this.guideaddress = in.readString();
            this.guidetel = in.readString();
        }

        public static final Parcelable.Creator<ButlerPhoneList> CREATOR = new Parcelable.Creator<ButlerPhoneList>() {
            @Override
            public ButlerPhoneList createFromParcel(Parcel source) {
                return new ButlerPhoneList(source);
            }

            @Override
            public ButlerPhoneList[] newArray(int size) {
                return new ButlerPhoneList[size];
            }
        };
    }

    public ButlerPhoneListEntity() {
    }

    /**
     * If the list was null when written, createTypedArrayList returns null, so callers of
     * getGuidelist may still see null after a round trip.
     */
    protected ButlerPhoneListEntity(Parcel in) {
        this.guidelist = in.createTypedArrayList(ButlerPhoneList.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.guidelist);
    }

    /**
     * The entry point Android uses to rebuild the wrapper, for example from an Intent extra.
     */
    public static final Parcelable.Creator<ButlerPhoneListEntity> CREATOR = new Parcelable.Creator<ButlerPhoneListEntity>() {
        @Override
        public ButlerPhoneListEntity createFromParcel(Parcel source) {
            return new ButlerPhoneListEntity(source);
        }

        @Override
        public ButlerPhoneListEntity[] newArray(int size) {
            return new ButlerPhoneListEntity[size];
        }
    };
}
