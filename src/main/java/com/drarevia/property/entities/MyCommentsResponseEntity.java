/*
 * Holds a list of post records (author, content, counts, photos, type and status values) together
 * with a total row count string, and lets both travel through an Android Parcel. The outer object
 * writes its count and then the list via writeTypedList. Each entry is a nested MyCommentsResponse
 * that parcels its own eighteen strings and one string list. The outer Parcel constructor relies
 * on MyCommentsResponse.CREATOR to rebuild the entries, so the nested write and read orders must
 * stay in step, just as the outer ones must. All counts and status values are strings, and nothing
 * here parses or checks them.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyCommentsResponseEntity implements Parcelable {

    /**
     * The total count as received, kept as a String. It is independent of list.size(), and nothing
     * here keeps the two in agreement.
     */
    private String allrownum;

    /**
     * A null list survives parceling as null; an empty list comes back as an empty ArrayList.
     */
    private List<MyCommentsResponse> list;

    /**
     * Leaves both fields null.
     */
    public MyCommentsResponseEntity() {
    }

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<MyCommentsResponse> getList() {
        return list;
    }

    public void setList(List<MyCommentsResponse> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes allrownum, then the typed list. The Parcel constructor reads that same list back with
     * MyCommentsResponse.CREATOR, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allrownum);
        dest.writeTypedList(this.list);
    }

    /**
     * Reads the count and then the list, mirroring the order used by writeToParcel.
     */
    protected MyCommentsResponseEntity(Parcel in) {
        this.allrownum = in.readString();
        // Each entry is rebuilt through MyCommentsResponse.CREATOR. The result is a new ArrayList,
        // or null if a null list was written.
        this.list = in.createTypedArrayList(MyCommentsResponse.CREATOR);
    }

    /**
     * Android uses this to recreate the object from a Parcel. newArray only allocates an array of
     * null slots.
     */
    public static final Creator<MyCommentsResponseEntity> CREATOR = new Creator<MyCommentsResponseEntity>() {
        @Override
        public MyCommentsResponseEntity createFromParcel(Parcel source) {
            return new MyCommentsResponseEntity(source);
        }

        @Override
        public MyCommentsResponseEntity[] newArray(int size) {
            return new MyCommentsResponseEntity[size];
        }
    };

    /**
     * One record with eighteen String fields and a photos list. The parcel layout is positional,
     * and photos sits fourteenth, between readnum and title, in both writeToParcel and the Parcel
     * constructor.
     */
    public static class MyCommentsResponse implements Parcelable {
        private String rid;
        private String postid;
        private String userid;
        private String nickname;
        private String headphoto;
        private String communityname;
        private String ismanager;
        private String pointlevel;
        private String content;
        private String publishdate;
        private String cmmtnum;
        private String praisenum;
        private String readnum;
        /**
         * Photo values as strings. They are written with writeStringList and read back with
         * createStringArrayList, so a null list stays null and a non-null list returns as an
         * ArrayList.
         */
        private List<String> photos;
        private String title;
        private String typecode;
        private String typename;
        private String isessence;
        private String iselite;

        /**
         * Leaves every field null.
         */
        public MyCommentsResponse() {
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getIselite() {
            return iselite;
        }

        public void setIselite(String iselite) {
            this.iselite = iselite;
        }

        public String getPostid() {
            return postid;
        }

        public void setPostid(String postid) {
            this.postid = postid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadphoto() {
            return headphoto;
        }

        public void setHeadphoto(String headphoto) {
            this.headphoto = headphoto;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getIsmanager() {
            return ismanager;
        }

        public void setIsmanager(String ismanager) {
            this.ismanager = ismanager;
        }

        public String getPointlevel() {
            return pointlevel;
        }

        public void setPointlevel(String pointlevel) {
            this.pointlevel = pointlevel;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPublishdate() {
            return publishdate;
        }

        public void setPublishdate(String publishdate) {
            this.publishdate = publishdate;
        }

        public String getCmmtnum() {
            return cmmtnum;
        }

        public void setCmmtnum(String cmmtnum) {
            this.cmmtnum = cmmtnum;
        }

        public String getPraisenum() {
            return praisenum;
        }

        public void setPraisenum(String praisenum) {
            this.praisenum = praisenum;
        }

        public String getReadnum() {
            return readnum;
        }

        public void setReadnum(String readnum) {
            this.readnum = readnum;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getIsessence() {
            return isessence;
        }

        public void setIsessence(String isessence) {
            this.isessence = isessence;
        }

        /**
         * Zero: nothing written needs special handling such as a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here is the contract with the Parcel constructor. A new field must be
         * inserted at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.postid);
            dest.writeString(this.userid);
            dest.writeString(this.nickname);
            dest.writeString(this.headphoto);
            dest.writeString(this.communityname);
            dest.writeString(this.ismanager);
            dest.writeString(this.pointlevel);
            dest.writeString(this.content);
            dest.writeString(this.publishdate);
            dest.writeString(this.cmmtnum);
            dest.writeString(this.praisenum);
            dest.writeString(this.readnum);
            // The string list is written as a count followed by each string. The title read that
            // follows therefore starts only after all the photos have been consumed.
            dest.writeStringList(this.photos);
            dest.writeString(this.title);
            dest.writeString(this.typecode);
            dest.writeString(this.typename);
            dest.writeString(this.isessence);
            dest.writeString(this.iselite);
        }

        /**
         * Reads in exactly the order writeToParcel wrote. Every field except photos is a string,
         * so swapping two string reads would silently exchange their values instead of failing.
         */
        protected MyCommentsResponse(Parcel in) {
            this.rid = in.readString();
            this.postid = in.readString();
            this.userid = in.readString();
            this.nickname = in.readString();
            this.headphoto = in.readString();
            this.communityname = in.readString();
            this.ismanager = in.readString();
            this.pointlevel = in.readString();
            this.content = in.readString();
            this.publishdate = in.readString();
            this.cmmtnum = in.readString();
            this.praisenum = in.readString();
            this.readnum = in.readString();
            // Must stay between the readnum and title reads to match the write side.
            this.photos = in.createStringArrayList();
            this.title = in.readString();
            this.typecode = in.readString();
            this.typename = in.readString();
            this.isessence = in.readString();
            this.iselite = in.readString();
        }

        /**
         * The outer constructor passes this to createTypedArrayList, so every list entry is built
         * here. newArray returns an array of null slots.
         */
        public static final Creator<MyCommentsResponse> CREATOR = new Creator<MyCommentsResponse>() {
            @Override
            public MyCommentsResponse createFromParcel(Parcel source) {
                return new MyCommentsResponse(source);
            }

            @Override
            public MyCommentsResponse[] newArray(int size) {
                return new MyCommentsResponse[size];
            }
        };
    }
}
