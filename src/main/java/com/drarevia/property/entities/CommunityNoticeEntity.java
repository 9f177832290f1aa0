/*
 * Describes one community notice as nine strings and parcels them so a single notice can be passed
 * between Android components. The nested CommunityNoticeListEntity groups a page of such notices
 * with a total count string. That list holder is not Parcelable; only the notices themselves go
 * through writeToParcel and CREATOR.
 */
package com.drarevia.property.entities;

import java.util.List;

public class CommunityNoticeEntity implements android.os.Parcelable {
    /**
     * Parcel order differs from declaration order: ntype is declared third but written seventh.
     * Anyone adding a field should follow the order in writeToParcel, not the order of this list.
     */
    private String rid;
    private String ntitle;
    private String ntype;
    private String nphoto;
    private String ndate;
    private String nsummary;
    private String ncommentnum;

    private String communityname;
    /**
     * isinvalid is kept as a plain string, and this class does not interpret its value.
     */
    private String isinvalid;

    public CommunityNoticeEntity() {
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getIsinvalid() {
        return isinvalid;
    }

    public void setIsinvalid(String isinvalid) {
        this.isinvalid = isinvalid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNtitle() {
        return ntitle;
    }

    public void setNtitle(String ntitle) {
        this.ntitle = ntitle;
    }

    public String getNtype() {
        return ntype;
    }

    public void setNtype(String ntype) {
        this.ntype = ntype;
    }

    public String getNphoto() {
        return nphoto;
    }

    public void setNphoto(String nphoto) {
        this.nphoto = nphoto;
    }

    public String getNdate() {
        return ndate;
    }

    public void setNdate(String ndate) {
        this.ndate = ndate;
    }

    public String getNcommentnum() {
        return ncommentnum;
    }

    public void setNcommentnum(String ncommentnum) {
        this.ncommentnum = ncommentnum;
    }

    public String getNsummary() {
        return nsummary;
    }

    public void setNsummary(String nsummary) {
        this.nsummary = nsummary;
    }

    /**
     * -------------------------------------------Parcelable接口方法
     */
    public CommunityNoticeEntity(android.os.Parcel in) {
        // The parcel carries nine strings in this order: rid, ntitle, nphoto, ndate, nsummary,
        // ncommentnum, ntype, communityname, isinvalid. The order must match writeToParcel
        // exactly, or each value lands in the wrong field.
        rid = in.readString();
        ntitle = in.readString();
        nphoto = in.readString();
        ndate = in.readString();
        nsummary = in.readString();
        ncommentnum = in.readString();
        ntype = in.readString();
        communityname = in.readString();
        isinvalid = in.readString();
    }

    /**
     * Writes the nine strings in the order the Parcel constructor reads them. A null field is
     * written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(ntitle);
        dest.writeString(nphoto);
        dest.writeString(ndate);
        dest.writeString(nsummary);
        dest.writeString(ncommentnum);
        dest.writeString(ntype);
        dest.writeString(communityname);
        dest.writeString(isinvalid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparceling. createFromParcel calls the public Parcel
     * constructor, and newArray returns an array of nulls for the caller to fill.
     */
    public static final Creator<CommunityNoticeEntity> CREATOR = new Creator<CommunityNoticeEntity>() {
        @Override
        public CommunityNoticeEntity createFromParcel(android.os.Parcel in) {
            return new CommunityNoticeEntity(in);
        }

        @Override
        public CommunityNoticeEntity[] newArray(int size) {
            return new CommunityNoticeEntity[size];
        }
    };


    /**
     * Page holder with a total count string and the notices on this page. It is a static nested
     * class, so it holds no reference to an enclosing CommunityNoticeEntity.
     */
    public static class CommunityNoticeListEntity {
        /**
         * allrownum is kept as text and is not tied to list.size(). An empty or null list may
         * appear with any count.
         */
        private String allrownum;
        private List<CommunityNoticeEntity> list;

        public CommunityNoticeListEntity() {
        }

        public String getAllrownum() {
            return allrownum;
        }

        public void setAllrownum(String allrownum) {
            this.allrownum = allrownum;
        }

        public List<CommunityNoticeEntity> getList() {
            return list;
        }

        public void setList(List<CommunityNoticeEntity> list) {
            this.list = list;
        }
    }
}
