/*
 * Holds a list of community records and carries it across Android Parcel boundaries. The outer
 * object writes only its list, delegating each element to CommunityEntity.writeToParcel, and
 * rebuilds the list through CommunityEntity.CREATOR. Each CommunityEntity flattens its eight
 * String fields in one fixed sequence. Both the write side and the read side depend on position in
 * the Parcel, so any added field must go in at the same place in both.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommunityResponseEntity implements Parcelable {
    /**
     * Two String constants, "Y" and "N", declared alongside the isbound field; isbound is a
     * String, so comparisons against them need equals rather than ==.
     */
    public static final String IS_BOUND_Y = "Y";
    public static final String IS_BOUND_N = "N";
    /**
     * The Parcelable contract requires this static CREATOR to rebuild the outer object; newArray
     * only allocates an array of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<CommunityResponseEntity> CREATOR = new Parcelable.Creator<CommunityResponseEntity>() {
        @Override
        public CommunityResponseEntity createFromParcel(Parcel source) {
            return new CommunityResponseEntity(source);
        }

        @Override
        public CommunityResponseEntity[] newArray(int size) {
            return new CommunityResponseEntity[size];
        }
    };
    /**
     * May be null if never set; writeTypedList then writes a -1 length and createTypedArrayList
     * returns null, so a null list comes back as null rather than as an empty list.
     */
    private List<CommunityEntity> communitys;

    public List<CommunityEntity> getCommunitys() {
        return communitys;
    }

    public void setCommunitys(List<CommunityEntity> communitys) {
        this.communitys = communitys;
    }

    public CommunityResponseEntity() {
    }

    public static class CommunityEntity implements Parcelable {
        public static final Parcelable.Creator<CommunityEntity> CREATOR = new Parcelable.Creator<CommunityEntity>() {
            @Override
            public CommunityEntity createFromParcel(Parcel source) {
                return new CommunityEntity(source);
            }

            @Override
            public CommunityEntity[] newArray(int size) {
                return new CommunityEntity[size];
            }
        };
        /**
         * Every field is a String, boundcount included, so callers that treat it as a number must
         * parse it and handle null themselves.
         */
        private String communityid;
        private String communityname;
        private String communityphoto;
        private String boundcount;
        private String communitytel;

        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getCommunityphoto() {
            return communityphoto;
        }

        public void setCommunityphoto(String communityphoto) {
            this.communityphoto = communityphoto;
        }

        public String getBoundcount() {
            return boundcount;
        }

        public void setBoundcount(String boundcount) {
            this.boundcount = boundcount;
        }

        public String getCommunitytel() {
            return communitytel;
        }

        public void setCommunitytel(String communitytel) {
            this.communitytel = communitytel;
        }

        public String getIsbound() {
            return isbound;
        }

        public void setIsbound(String isbound) {
            this.isbound = isbound;
        }

        /**
         * isbound and the two fields after it are declared below their accessors, but that
         * placement has no effect on the Parcel layout; only writeToParcel and the Parcel
         * constructor fix the order.
         */
        private String isbound;
        private String communityprefix;


        public String getCommunityprefix() {
            return communityprefix;
        }

        public void setCommunityprefix(String communityprefix) {
            this.communityprefix = communityprefix;
        }

        public String getCommunitycode() {
            return communitycode;
        }

        public void setCommunitycode(String communitycode) {
            this.communitycode = communitycode;
        }

        private String communitycode;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // communityprefix goes first and communitycode third, not in declaration order. The
            // Parcel constructor reads the same sequence, so swapping two lines on one side only
            // would shift every later value into the wrong field.
            dest.writeString(this.communityprefix);
            dest.writeString(this.communityid);
            dest.writeString(this.communitycode);
            dest.writeString(this.communityname);
            dest.writeString(this.communityphoto);
            dest.writeString(this.boundcount);
            dest.writeString(this.communitytel);
            dest.writeString(this.isbound);
        }

        public CommunityEntity() {
        }

        /**
         * Reads the strings by position, in exactly the order writeToParcel wrote them; a field
         * that was null when written comes back null from readString.
         */
        protected CommunityEntity(Parcel in) {
            this.communityprefix = in.readString();
            this.communityid = in.readString();
            this.communitycode = in.readString();
            this.communityname = in.readString();
            this.communityphoto = in.readString();
            this.boundcount = in.readString();
            this.communitytel = in.readString();
            this.isbound = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, then each CommunityEntity's eight strings through its own
        // writeToParcel.
        dest.writeTypedList(this.communitys);
    }

    protected CommunityResponseEntity(Parcel in) {
        // createTypedArrayList reads the count and calls CommunityEntity.CREATOR once per element,
        // building a new ArrayList.
        this.communitys = in.createTypedArrayList(CommunityEntity.CREATOR);
    }
}
