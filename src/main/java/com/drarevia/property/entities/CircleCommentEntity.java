/*
 * Holds one comment record and parcels it field by field: ids, nicknames, a head photo, text and
 * time as strings, a list of photo strings, and an isofficial string. writeToParcel and the
 * protected constructor share one fixed order, with the photo list carried as a string list in
 * seventh position, between stime and ruserid.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleCommentEntity implements Parcelable {
    private String rid;
    private String suserid;
    private String snickname;
    private String sheadphoto;
    private String sconent;
    private String stime;
    /**
     * Written with writeStringList and read with createStringArrayList, so a null list stays null
     * and an empty list stays empty.
     */
    private List<String> photos;
    private String ruserid;
    private String rnickname;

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

    public String getIsofficial() {
        return isofficial;
    }

    public void setIsofficial(String isofficial) {
        this.isofficial = isofficial;
    }

    private String isofficial;

    /**
     * Zero means the record holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        dest.writeString(this.suserid);
        dest.writeString(this.snickname);
        dest.writeString(this.sheadphoto);
        dest.writeString(this.sconent);
        dest.writeString(this.stime);
        dest.writeStringList(this.photos);
        dest.writeString(this.ruserid);
        dest.writeString(this.rnickname);
        dest.writeString(this.isofficial);
    }

    public CircleCommentEntity() {
    }

    /**
     * Ten reads mirror ten writes. For example, reading photos with readString instead of
     * createStringArrayList would misread its count and shift ruserid and every field after it.
     */
    protected CircleCommentEntity(Parcel in) {
        this.rid = in.readString();
        this.suserid = in.readString();
        this.snickname = in.readString();
        this.sheadphoto = in.readString();
        this.sconent = in.readString();
        this.stime = in.readString();
        this.photos = in.createStringArrayList();
        this.ruserid = in.readString();
        this.rnickname = in.readString();
        this.isofficial = in.readString();
    }

    /**
     * Android calls this to rebuild a record from a Parcel; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<CircleCommentEntity> CREATOR = new Parcelable.Creator<CircleCommentEntity>() {
        @Override
        public CircleCommentEntity createFromParcel(Parcel source) {
            return new CircleCommentEntity(source);
        }

        @Override
        public CircleCommentEntity[] newArray(int size) {
            return new CircleCommentEntity[size];
        }
    };
}
