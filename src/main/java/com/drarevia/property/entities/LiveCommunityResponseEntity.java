/*
 * Holds a paged list response: an allrownum string and a list of LiveCommunityResponse items, each
 * with five strings. Unlike the sibling response types, the list passes through the Parcel.
 * writeToParcel writes allrownum and then the typed list. The Parcel constructor reads them back
 * in that order and rebuilds each element through LiveCommunityResponse.CREATOR, so the element's
 * own write and read order must match as well.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveCommunityResponseEntity implements Parcelable {
    /**
     * Kept as a string; nothing here parses it or checks it against the list size.
     */
    private String allrownum;
    private List<LiveCommunityResponse> list;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<LiveCommunityResponse> getList() {
        return list;
    }

    public void setList(List<LiveCommunityResponse> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allrownum);
        // writeTypedList writes the element count, or -1 for a null list, and then each element
        // through its own writeToParcel.
        dest.writeTypedList(list);
    }

    /**
     * Public no-argument constructor, so instances can also be built empty and filled through the
     * setters instead of from a Parcel.
     */
    public LiveCommunityResponseEntity() {
    }

    protected LiveCommunityResponseEntity(Parcel in) {
        // Read in the same order writeToParcel writes
        this.allrownum = in.readString();
        // createTypedArrayList reads the count written by writeTypedList and calls
        // LiveCommunityResponse.CREATOR once per element. A -1 count gives back a null list, so
        // null stays null and an empty list stays empty across the round trip.
        this.list = in.createTypedArrayList(LiveCommunityResponse.CREATOR);
    }

    public static final Creator<LiveCommunityResponseEntity> CREATOR = new Creator<LiveCommunityResponseEntity>() {
        @Override
        public LiveCommunityResponseEntity createFromParcel(Parcel source) {
            return new LiveCommunityResponseEntity(source);
        }

        @Override
        public LiveCommunityResponseEntity[] newArray(int size) {
            return new LiveCommunityResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One list item with five string fields; it is Parcelable so the outer class can write it with
     * writeTypedList.
     */
    public static class LiveCommunityResponse implements Parcelable {
        private String rid;
        private String title;
        private String photo;
        private String publishtime;
        private String commentnum;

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

        public LiveCommunityResponse() {
        }

        /**
         * Writes rid, title, photo, publishtime and commentnum in this order; the Parcel
         * constructor below must read them in the same order, or every later field takes its
         * neighbour's value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.title);
            dest.writeString(this.photo);
            dest.writeString(this.publishtime);
            dest.writeString(this.commentnum);
        }

        /**
         * Mirrors writeToParcel one read per write. Called once per element by
         * createTypedArrayList in the outer constructor, so an order mismatch here would corrupt
         * every item in the list.
         */
        protected LiveCommunityResponse(Parcel in) {
            this.rid = in.readString();
            this.title = in.readString();
            this.photo = in.readString();
            this.publishtime = in.readString();
            this.commentnum = in.readString();
        }

        /**
         * Used both by Android for single items and by the outer class, through
         * createTypedArrayList, to rebuild each list element.
         */
        public static final Creator<LiveCommunityResponse> CREATOR = new Creator<LiveCommunityResponse>() {
            @Override
            public LiveCommunityResponse createFromParcel(Parcel source) {
                return new LiveCommunityResponse(source);
            }

            @Override
            public LiveCommunityResponse[] newArray(int size) {
                return new LiveCommunityResponse[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
