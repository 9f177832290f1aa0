/*
 * A list of HotDetailListResponse items together with an allrownum string, both carried across a
 * Parcel. The outer writeToParcel writes allrownum and then the list via writeTypedList, which
 * calls each item's writeToParcel. The protected constructor reads in the same order and rebuilds
 * each item through HotDetailListResponse.CREATOR. Each item flattens its eleven fields, including
 * a list of photo strings, in one fixed sequence that its Parcel constructor mirrors.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HotDetailListResponseEntity implements Parcelable {
    /**
     * Null until set. writeTypedList writes a null list as a marker and createTypedArrayList
     * returns null for it, so null survives the round trip.
     */
    private List<HotDetailListResponse> list;
    private String allrownum;

    /**
     * The no-argument constructor leaves both fields null and sits alongside the Parcel
     * constructor for code that builds instances directly.
     */
    public HotDetailListResponseEntity() {
    }


    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<HotDetailListResponse> getList() {
        return list;
    }

    public void setList(List<HotDetailListResponse> list) {
        this.list = list;
    }

    /**
     * allrownum goes first, then the list; the Parcel constructor must read them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allrownum);
        dest.writeTypedList(this.list);
    }

    /**
     * Item objects are created by HotDetailListResponse.CREATOR, one for each element that
     * writeTypedList wrote.
     */
    protected HotDetailListResponseEntity(Parcel in) {
        this.allrownum = in.readString();
        this.list = in.createTypedArrayList(HotDetailListResponse.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One item with eleven fields: ten strings and a list of photo strings.
     */
    public static class HotDetailListResponse implements Parcelable {
        private String rid;
        private String suserid;
        private String snickname;
        private String sheadphoto;
        private String sconent;
        private String stime;
        private List<String> photos;
        private String isofficial;
        private String levelscore;
        private String rnickname;
        private String ruserid;

        public HotDetailListResponse() {
        }

        /**
         * Reads levelscore before photos, which is not the field declaration order but does match
         * writeToParcel; reordering only one side would misalign the string list with the strings
         * around it and every field after it.
         */
        protected HotDetailListResponse(Parcel in) {
            this.rid = in.readString();
            this.suserid = in.readString();
            this.snickname = in.readString();
            this.sheadphoto = in.readString();
            this.sconent = in.readString();
            this.stime = in.readString();
            this.levelscore = in.readString();
            // Null if a null list was written.
            this.photos = in.createStringArrayList();
            this.isofficial = in.readString();
            this.rnickname = in.readString();
            this.ruserid = in.readString();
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

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public String getIsofficial() {
            return isofficial;
        }

        public void setIsofficial(String isofficial) {
            this.isofficial = isofficial;
        }




        /**
         * Zero, because only strings are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order is the contract for the constructor above, so a new field must be written and
         * read at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.suserid);
            dest.writeString(this.snickname);
            dest.writeString(this.sheadphoto);
            dest.writeString(this.sconent);
            dest.writeString(this.stime);
            dest.writeString(this.levelscore);
            dest.writeStringList(this.photos);
            dest.writeString(this.isofficial);
            dest.writeString(this.rnickname);
            dest.writeString(this.ruserid);
        }

        /**
         * Used directly and also by the outer class's createTypedArrayList to rebuild each item.
         */
        public static final Creator<HotDetailListResponse> CREATOR = new Creator<HotDetailListResponse>() {
            @Override
            public HotDetailListResponse createFromParcel(Parcel in) {
                return new HotDetailListResponse(in);
            }

            @Override
            public HotDetailListResponse[] newArray(int size) {
                return new HotDetailListResponse[size];
            }
        };
    }

    /**
     * Entry point for unparcelling the outer object; newArray supplies arrays of the requested
     * size.
     */
    public static final Creator<HotDetailListResponseEntity> CREATOR = new Creator<HotDetailListResponseEntity>() {
        @Override
        public HotDetailListResponseEntity createFromParcel(Parcel in) {
            return new HotDetailListResponseEntity(in);
        }

        @Override
        public HotDetailListResponseEntity[] newArray(int size) {
            return new HotDetailListResponseEntity[size];
        }
    };
}
