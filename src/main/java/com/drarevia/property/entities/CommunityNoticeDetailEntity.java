/*
 * Holds one community notice's detail as five strings and passes them through a Parcel in the
 * order rid, ndetail, ncontent, ncommentnum, nnoticedate. It can be built empty and filled by
 * setters, built in one step with all five values, or rebuilt from a Parcel through CREATOR.
 */
package com.drarevia.property.entities;

public class CommunityNoticeDetailEntity implements android.os.Parcelable {
    /**
     * These fields have package access rather than private, so other classes in this package can
     * read or set them directly without the getters.
     */
    String rid;
    String ndetail;
    String ncontent;
    String ncommentnum;

    public String getNcommentnum() {
        return ncommentnum;
    }

    public void setNcommentnum(String ncommentnum) {
        this.ncommentnum = ncommentnum;
    }

    /**
     * nnoticedate is declared after the getter pair above, but it is still the fifth and last
     * value written and read in the parcel.
     */
    String nnoticedate;

    public CommunityNoticeDetailEntity() {
    }

    public CommunityNoticeDetailEntity(String rid, String ndetail, String ncontent, String ncommentnum, String nnoticedate) {
        this.rid = rid;
        this.ndetail = ndetail;
        this.ncontent = ncontent;
        this.ncommentnum = ncommentnum;
        this.nnoticedate = nnoticedate;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNdetail() {
        return ndetail;
    }

    public void setNdetail(String ndetail) {
        this.ndetail = ndetail;
    }

    public String getNcontent() {
        return ncontent;
    }

    public void setNcontent(String ncontent) {
        this.ncontent = ncontent;
    }

    public String getNnoticedate() {
        return nnoticedate;
    }

    public void setNnoticedate(String nnoticedate) {
        this.nnoticedate = nnoticedate;
    }

    /**
     * -------------------------------------------Parcelable接口方法
     */

    public CommunityNoticeDetailEntity(android.os.Parcel in) {
        // This Parcel constructor is public, unlike the protected ones in several other entities
        // here. It must read in exactly the order writeToParcel writes.
        rid = in.readString();
        ndetail = in.readString();
        ncontent = in.readString();
        ncommentnum = in.readString();
        nnoticedate = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(ndetail);
        dest.writeString(ncontent);
        dest.writeString(ncommentnum);
        dest.writeString(nnoticedate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommunityNoticeDetailEntity> CREATOR = new Creator<CommunityNoticeDetailEntity>() {
        @Override
        public CommunityNoticeDetailEntity createFromParcel(android.os.Parcel in) {
            return new CommunityNoticeDetailEntity(in);
        }

        @Override
        public CommunityNoticeDetailEntity[] newArray(int size) {
            return new CommunityNoticeDetailEntity[size];
        }
    };
}
