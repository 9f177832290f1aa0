/*
 * Holds nine Strings for one record (id, photo, name, dept, level score, word, phone, comment
 * count and description) and implements Parcelable. Instances come from the full nine-argument
 * constructor or the Parcel constructor; there is no no-arg constructor. writeToParcel and the
 * Parcel constructor handle the nine fields in the same order, and CREATOR uses that constructor
 * to rebuild objects.
 */
package com.drarevia.property.entities.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ButlerDetailEntity implements Parcelable{
    private String rid;
    private String photo;
    private String name;
    private String dept;
    private String levelscore;
    private String word;
    private String tel;
    private String commentnum;
    private String desc;

    /**
     * Every field must be passed here by position. All are Strings, so misordered arguments such
     * as tel and word still compile and are stored in the wrong fields.
     */
    public ButlerDetailEntity(String rid, String photo, String name, String dept, String levelscore, String word, String tel, String commentnum, String desc) {
        this.rid = rid;
        this.photo = photo;
        this.name = name;
        this.dept = dept;
        this.levelscore = levelscore;
        this.word = word;
        this.tel = tel;
        this.commentnum = commentnum;
        this.desc = desc;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getLevelscore() {
        return levelscore;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Reads the nine strings in write order, rid first and desc last. This constructor is public,
     * so other code can also build an instance straight from a parcel.
     */
    public ButlerDetailEntity(Parcel in) {
        rid = in.readString();
        photo = in.readString();
        name = in.readString();
        dept = in.readString();
        levelscore = in.readString();
        word = in.readString();
        tel = in.readString();
        commentnum = in.readString();
        desc = in.readString();
    }

    /**
     * Zero signals that there are no file descriptors among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The write order must mirror the reads in the Parcel constructor. A tenth field must be
     * appended in both places, or every later read shifts by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(photo);
        dest.writeString(name);
        dest.writeString(dept);
        dest.writeString(levelscore);
        dest.writeString(word);
        dest.writeString(tel);
        dest.writeString(commentnum);
        dest.writeString(desc);
    }

    public static final Creator<ButlerDetailEntity> CREATOR = new Creator<ButlerDetailEntity>() {
        @Override
        public ButlerDetailEntity createFromParcel(Parcel in) {
            return new ButlerDetailEntity(in);
        }

        @Override
        public ButlerDetailEntity[] newArray(int size) {
            return new ButlerDetailEntity[size];
        }
    };
}
