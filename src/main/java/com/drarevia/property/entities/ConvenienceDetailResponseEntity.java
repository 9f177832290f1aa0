/*
 * Carries an allrownum string and a list of ConvenienceDetailResponse items, and moves both
 * through an Android Parcel. The outer writeToParcel puts allrownum first and the list second. The
 * Parcel constructor reads them back in that order, handing each item to
 * ConvenienceDetailResponse.CREATOR. Each item flattens its eleven String fields in a fixed
 * sequence that differs from their declaration order, so that sequence is the part most easily
 * broken by an edit.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConvenienceDetailResponseEntity implements Parcelable {
    /**
     * The framework uses this static CREATOR to rebuild the outer object; createFromParcel just
     * calls the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ConvenienceDetailResponseEntity> CREATOR = new Parcelable.Creator<ConvenienceDetailResponseEntity>() {
        @Override
        public ConvenienceDetailResponseEntity createFromParcel(Parcel source) {
            return new ConvenienceDetailResponseEntity(source);
        }

        @Override
        public ConvenienceDetailResponseEntity[] newArray(int size) {
            return new ConvenienceDetailResponseEntity[size];
        }
    };
    /**
     * allrownum is a String, not a number, stored as received; callers must parse it and cope with
     * null.
     */
    private String allrownum;
    /**
     * A null list survives a round trip as null: writeTypedList records -1 and
     * createTypedArrayList returns null for it.
     */
    private List<ConvenienceDetailResponse> list;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<ConvenienceDetailResponse> getList() {
        return list;
    }

    public void setList(List<ConvenienceDetailResponse> list) {
        this.list = list;
    }

    public ConvenienceDetailResponseEntity() {
    }

    public static class ConvenienceDetailResponse implements Parcelable {
        public static final Parcelable.Creator<ConvenienceDetailResponse> CREATOR = new Parcelable.Creator<ConvenienceDetailResponse>() {
            @Override
            public ConvenienceDetailResponse createFromParcel(Parcel source) {
                return new ConvenienceDetailResponse(source);
            }

            @Override
            public ConvenienceDetailResponse[] newArray(int size) {
                return new ConvenienceDetailResponse[size];
            }
        };
        /**
         * Every field is a String with no validation or default, so after the no-argument
         * constructor any of them may be null.
         */
        private String rid;
        private String suserid;
        private String snickname;
        private String sheadphoto;
        private String sconent;
        private String stime;
        private String levelscore;

        public String getLevelscore() {
            return levelscore;
        }

        public void setLevelscore(String levelscore) {
            this.levelscore = levelscore;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getSuserid() {
            return suserid;
        }

        public void setSuserid(String suserid) {
            this.suserid = suserid;
        }

        public String getSnickname() {
            return snickname;
        }

        public void setSnickname(String snickname) {
            this.snickname = snickname;
        }

        public String getSheadphoto() {
            return sheadphoto;
        }

        public void setSheadphoto(String sheadphoto) {
            this.sheadphoto = sheadphoto;
        }

        public String getSconent() {
            return sconent;
        }

        public void setSconent(String sconent) {
            this.sconent = sconent;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getRuserid() {
            return ruserid;
        }

        public void setRuserid(String ruserid) {
            this.ruserid = ruserid;
        }

        public String getRnickname() {
            return rnickname;
        }

        public void setRnickname(String rnickname) {
            this.rnickname = rnickname;
        }

        public String getStaffid() {
            return staffid;
        }

        public void setStaffid(String staffid) {
            this.staffid = staffid;
        }

        public String getIsofficial() {
            return isofficial;
        }

        public void setIsofficial(String isofficial) {
            this.isofficial = isofficial;
        }

        /**
         * These four fields are declared after their accessors; that placement does not matter for
         * parcelling, which follows writeToParcel alone.
         */
        private String ruserid;
        private String rnickname;
        private String staffid;

        private String isofficial;

        public ConvenienceDetailResponse() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Eleven strings in a fixed order: levelscore is written ninth, after rnickname,
            // although it is declared seventh. If a new field were added before levelscore here
            // but not in the Parcel constructor, the constructor would read the new value into
            // levelscore and levelscore's value into staffid, shifting each later field by one.
            dest.writeString(this.rid);
            dest.writeString(this.suserid);
            dest.writeString(this.snickname);
            dest.writeString(this.sheadphoto);
            dest.writeString(this.sconent);
            dest.writeString(this.stime);
            dest.writeString(this.ruserid);
            dest.writeString(this.rnickname);
            dest.writeString(this.levelscore);
            dest.writeString(this.staffid);
            dest.writeString(this.isofficial);
        }

        /**
         * Reads one value for each value written, in the same order; the Parcel carries no field
         * names, only positions.
         */
        protected ConvenienceDetailResponse(Parcel in) {
            this.rid = in.readString();
            this.suserid = in.readString();
            this.snickname = in.readString();
            this.sheadphoto = in.readString();
            this.sconent = in.readString();
            this.stime = in.readString();
            this.ruserid = in.readString();
            this.rnickname = in.readString();
            this.levelscore = in.readString();
            this.staffid = in.readString();
            this.isofficial = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // allrownum must precede the list because the constructor reads a string first and only
        // then the list length.
        dest.writeString(this.allrownum);
        dest.writeTypedList(this.list);
    }

    protected ConvenienceDetailResponseEntity(Parcel in) {
        this.allrownum = in.readString();
        // Builds a new ArrayList by calling ConvenienceDetailResponse.CREATOR once per element.
        this.list = in.createTypedArrayList(ConvenienceDetailResponse.CREATOR);
    }
}
