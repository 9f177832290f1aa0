/*
 * Holds one page of a user's past community activities: a total count string and a list of
 * CommHistoryResponse entries, each made of seven strings. Both levels implement Parcelable. The
 * outer writeToParcel writes the count and then hands the list to writeTypedList, which calls each
 * entry's writeToParcel. The outer Parcel constructor reverses this with createTypedArrayList and
 * the entry's CREATOR. At each level the writer and the reader must agree on field order, because
 * the parcel holds only values.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 *  社区：获取用户的历史社区活动
 */
public class CommHistoryResponseEntity implements android.os.Parcelable {
    /**
     * Total count kept as text. Nothing here parses it or ties it to the number of entries in
     * list.
     */
    private String allrownum;
    private List<CommHistoryResponse> list;

    public CommHistoryResponseEntity() {
    }

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<CommHistoryResponse> getList() {
        return list;
    }

    public void setList(List<CommHistoryResponse> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(allrownum);
        dest.writeTypedList(list);
    }

    /**
     * Reads the count first and then the list, mirroring writeToParcel. createTypedArrayList
     * rebuilds each entry through CommHistoryResponse.CREATOR and returns null when a null list
     * was written.
     */
    protected CommHistoryResponseEntity(android.os.Parcel in) {
        allrownum = in.readString();
        list = in.createTypedArrayList(CommHistoryResponse.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommHistoryResponseEntity> CREATOR = new Creator<CommHistoryResponseEntity>() {
        @Override
        public CommHistoryResponseEntity createFromParcel(android.os.Parcel in) {
            return new CommHistoryResponseEntity(in);
        }

        @Override
        public CommHistoryResponseEntity[] newArray(int size) {
            return new CommHistoryResponseEntity[size];
        }
    };

    public static class CommHistoryResponse implements android.os.Parcelable {
        /**
         * Seven strings, serialized one by one in declaration order by writeToParcel and by the
         * Parcel constructor below.
         */
        private String activityid;
        private String title;
        private String time;
        private String enrolldesc;
        private String linktel;
        private String linkperson;
        private String estatename;

        public CommHistoryResponse() {
        }

        public String getActivityid() {
            return activityid;
        }

        public void setActivityid(String activityid) {
            this.activityid = activityid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getEnrolldesc() {
            return enrolldesc;
        }

        public void setEnrolldesc(String enrolldesc) {
            this.enrolldesc = enrolldesc;
        }

        public String getLinktel() {
            return linktel;
        }

        public void setLinktel(String linktel) {
            this.linktel = linktel;
        }

        public String getLinkperson() {
            return linkperson;
        }

        public void setLinkperson(String linkperson) {
            this.linkperson = linkperson;
        }

        public String getEstatename() {
            return estatename;
        }

        public void setEstatename(String estatename) {
            this.estatename = estatename;
        }

        /**
         * Writes activityid, title, time, enrolldesc, linktel, linkperson, estatename. The Parcel
         * constructor reads the same seven in the same order, so a field added to one method must
         * be added at the same position in the other.
         */
        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(activityid);
            dest.writeString(title);
            dest.writeString(time);
            dest.writeString(enrolldesc);
            dest.writeString(linktel);
            dest.writeString(linkperson);
            dest.writeString(estatename);
        }

        protected CommHistoryResponse(android.os.Parcel in) {
            activityid = in.readString();
            title = in.readString();
            time = in.readString();
            enrolldesc = in.readString();
            linktel = in.readString();
            linkperson = in.readString();
            estatename = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * createTypedArrayList in the outer class uses this to rebuild each entry. Android looks
         * up the name CREATOR, so it must not be renamed.
         */
        public static final Creator<CommHistoryResponse> CREATOR = new Creator<CommHistoryResponse>() {
            @Override
            public CommHistoryResponse createFromParcel(android.os.Parcel in) {
                return new CommHistoryResponse(in);
            }

            @Override
            public CommHistoryResponse[] newArray(int size) {
                return new CommHistoryResponse[size];
            }
        };
    }
}
