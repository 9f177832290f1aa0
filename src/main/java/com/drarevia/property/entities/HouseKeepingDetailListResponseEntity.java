/*
 * Carries a paged result of entries, each a set of eight strings, and moves it between Android
 * components through a Parcel. The outer object holds a row-count string and a list of nested
 * HouseKeepingDetailListResponse items. Its writeToParcel writes the count string, then hands the
 * list to writeTypedList, which calls each item's own writeToParcel. The Parcel constructor reads
 * them back in that same order through the nested CREATOR. Both classes keep the rule that reading
 * order matches writing order field for field.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HouseKeepingDetailListResponseEntity implements Parcelable {


    /**
     * Kept as text exactly as received; nothing here parses it or checks it against the list size.
     */
    private String allrownum;
    /**
     * May be null; a null list survives a parcel round trip as null, while an empty list comes
     * back as an empty ArrayList.
     */
    private List<HouseKeepingDetailListResponse> list;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<HouseKeepingDetailListResponse> getList() {
        return list;
    }

    public void setList(List<HouseKeepingDetailListResponse> list) {
        this.list = list;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allrownum);
        // Written after the count string; writeTypedList puts the element count first and then
        // each element through its own writeToParcel, or just -1 for a null list.
        dest.writeTypedList(this.list);
    }

    public HouseKeepingDetailListResponseEntity() {
    }

    protected HouseKeepingDetailListResponseEntity(Parcel in) {
        this.allrownum = in.readString();
        // Must stay after readString to mirror the write order; createTypedArrayList reads the
        // count and builds that many items with the nested CREATOR, so a count of 3 yields an
        // ArrayList of 3 and -1 yields null.
        this.list = in.createTypedArrayList(HouseKeepingDetailListResponse.CREATOR);
    }

    /**
     * Android uses this to rebuild the object, and arrays of it, when unparcelling; it must be
     * public, static and named CREATOR.
     */
    public static final Creator<HouseKeepingDetailListResponseEntity> CREATOR = new Creator<HouseKeepingDetailListResponseEntity>() {
        @Override
        public HouseKeepingDetailListResponseEntity createFromParcel(Parcel source) {
            return new HouseKeepingDetailListResponseEntity(source);
        }

        @Override
        public HouseKeepingDetailListResponseEntity[] newArray(int size) {
            return new HouseKeepingDetailListResponseEntity[size];
        }
    };


    /**
     * One entry of the list: eight nullable strings, parcelled in declaration order.
     */
    public static class HouseKeepingDetailListResponse implements Parcelable{

        private String rid;
        private String suserid;
        private String snickname;
        private String sheadphoto;
        private String sconent;
        private String levelscore;
        private String stime;
        private String reply;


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

        public String getLevelscore() {
            return levelscore;
        }

        public void setLevelscore(String levelscore) {
            this.levelscore = levelscore;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These eight writeString calls fix the wire order; the Parcel constructor below must
            // read the same fields in the same sequence or values land in the wrong fields.
            dest.writeString(this.rid);
            dest.writeString(this.suserid);
            dest.writeString(this.snickname);
            dest.writeString(this.sheadphoto);
            dest.writeString(this.sconent);
            dest.writeString(this.levelscore);
            dest.writeString(this.stime);
            dest.writeString(this.reply);
        }

        public HouseKeepingDetailListResponse() {
        }

        protected HouseKeepingDetailListResponse(Parcel in) {
            this.rid = in.readString();
            this.suserid = in.readString();
            this.snickname = in.readString();
            this.sheadphoto = in.readString();
            this.sconent = in.readString();
            this.levelscore = in.readString();
            this.stime = in.readString();
            this.reply = in.readString();
        }

        /**
         * Passed to createTypedArrayList by the outer class to rebuild each entry.
         */
        public static final Creator<HouseKeepingDetailListResponse> CREATOR = new Creator<HouseKeepingDetailListResponse>() {
            @Override
            public HouseKeepingDetailListResponse createFromParcel(Parcel source) {
                return new HouseKeepingDetailListResponse(source);
            }

            @Override
            public HouseKeepingDetailListResponse[] newArray(int size) {
                return new HouseKeepingDetailListResponse[size];
            }
        };
    }
}
