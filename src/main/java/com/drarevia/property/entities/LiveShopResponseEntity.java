/*
 * Holds a list response, an allrownum string plus a list of nested LiveShopResponse items, and
 * lets both levels be passed between Android components as Parcels. The outer writeToParcel writes
 * allrownum and then hands the list to Parcel.writeTypedList, which calls each item's own
 * writeToParcel. The protected constructor reads back in that same order and rebuilds the items
 * through LiveShopResponse.CREATOR. Both classes also have public no-argument constructors and
 * setters, so they can be filled field by field.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveShopResponseEntity implements Parcelable {

    private String allrownum;
    /**
     * Null survives a round trip, because writeTypedList marks a null list and
     * createTypedArrayList returns null for it. A non-null list always comes back as a new
     * ArrayList, whatever List type was set.
     */
    private List<LiveShopResponse> list;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<LiveShopResponse> getList() {
        return list;
    }

    public void setList(List<LiveShopResponse> list) {
        this.list = list;
    }

    public LiveShopResponseEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allrownum);
        // Must come after the allrownum string because the Parcel constructor reads the string
        // first. Reversing either side makes the string read consume the list's length and item
        // data.
        dest.writeTypedList(this.list);
    }

    protected LiveShopResponseEntity(Parcel in) {
        this.allrownum = in.readString();
        // createTypedArrayList needs the element type's CREATOR to build each item, so
        // LiveShopResponse must keep its public static CREATOR.
        this.list = in.createTypedArrayList(LiveShopResponse.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero declares that the contents hold no file descriptors; every field is a string or a
        // parcelable item made of strings.
        return 0;
    }

    /**
     * The Parcelable contract finds this field by the exact name CREATOR, so renaming it breaks
     * unparceling.
     */
    public static final Creator<LiveShopResponseEntity> CREATOR = new Creator<LiveShopResponseEntity>() {
        @Override
        public LiveShopResponseEntity createFromParcel(Parcel source) {
            return new LiveShopResponseEntity(source);
        }

        @Override
        public LiveShopResponseEntity[] newArray(int size) {
            return new LiveShopResponseEntity[size];
        }
    };

    /**
     * Must stay a static nested class: a non-static inner class could not declare the static
     * CREATOR field, and createFromParcel builds items without any outer instance.
     */
    public static class LiveShopResponse implements Parcelable {

        /**
         * All nine fields are plain strings. Nothing is parsed or validated, and null values pass
         * through writeString and readString as null.
         */
        private String rid;
        private String title;
        private String photo;
        private String publishtime;
        private String commentnum;
        private String storeid;
        private String storename;
        private String tags;
        private String areaname;

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getCommentnum() {
            return commentnum;
        }

        public void setCommentnum(String commentnum) {
            this.commentnum = commentnum;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public LiveShopResponse() {
        }

        /**
         * Nine strings in this exact sequence, mirrored by the Parcel constructor below. A field
         * added here must be read at the same position there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.title);
            dest.writeString(this.photo);
            dest.writeString(this.publishtime);
            dest.writeString(this.commentnum);
            dest.writeString(this.storeid);
            dest.writeString(this.storename);
            dest.writeString(this.tags);
            dest.writeString(this.areaname);
        }

        /**
         * Reads the nine strings by position, with no field tags. A misaligned read shifts every
         * later value by one field without raising any error.
         */
        protected LiveShopResponse(Parcel in) {
            this.rid = in.readString();
            this.title = in.readString();
            this.photo = in.readString();
            this.publishtime = in.readString();
            this.commentnum = in.readString();
            this.storeid = in.readString();
            this.storename = in.readString();
            this.tags = in.readString();
            this.areaname = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LiveShopResponse> CREATOR = new Creator<LiveShopResponse>() {
            @Override
            public LiveShopResponse createFromParcel(Parcel source) {
                return new LiveShopResponse(source);
            }

            @Override
            public LiveShopResponse[] newArray(int size) {
                return new LiveShopResponse[size];
            }
        };
    }
}
