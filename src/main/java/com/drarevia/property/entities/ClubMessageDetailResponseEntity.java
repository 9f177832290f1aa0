/*
 * Holds the detail fields of one venue, eleven strings plus a list of rentprice strings, and
 * passes them between Android components as a Parcelable. writeToParcel writes the strings in a
 * fixed order and finishes with writeStringList. The protected Parcel constructor reads them in
 * the same order and rebuilds the list with createStringArrayList. The public no-argument
 * constructor and the setters build an instance directly instead.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClubMessageDetailResponseEntity implements Parcelable {
    /**
     * content : 运动馆介绍
     * isbook : 是否可预约(Y/N)
     * rid : 编号
     * restEndTime : 休息时段结束时间
     * name : 名称
     * clubid : 运动馆ID
     * itemid : 运动ID
     * photo : 照片
     * opentime : 开放时段开始时间
     * comments : 备注
     * workEndTime : 工作时间结束时间
     * rentprice : 租金范围
     */

    private String content;
    private String isbook;
    private String rid;
    private String restEndTime;
    private String name;
    private String clubid;
    private String itemid;
    private String photo;
    private String opentime;
    private String comments;
    private String workEndTime;
    /**
     * rentprice is the only list field. A null value is written as a count of -1, and
     * createStringArrayList turns that back into null.
     */
    private List<String> rentprice;

    /**
     * Reads in exactly the order writeToParcel writes: content first, workEndTime eleventh,
     * rentprice last. This constructor is declared above writeToParcel, so check both when
     * editing; a missed field shifts every later string by one.
     */
    protected ClubMessageDetailResponseEntity(Parcel in) {
        this.content = in.readString();
        this.isbook = in.readString();
        this.rid = in.readString();
        this.restEndTime = in.readString();
        this.name = in.readString();
        this.clubid = in.readString();
        this.itemid = in.readString();
        this.photo = in.readString();
        this.opentime = in.readString();
        this.comments = in.readString();
        this.workEndTime = in.readString();
        this.rentprice = in.createStringArrayList();
    }

    /**
     * Leaves all fields null, including rentprice.
     */
    public ClubMessageDetailResponseEntity() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.isbook);
        dest.writeString(this.rid);
        dest.writeString(this.restEndTime);
        dest.writeString(this.name);
        dest.writeString(this.clubid);
        dest.writeString(this.itemid);
        dest.writeString(this.photo);
        dest.writeString(this.opentime);
        dest.writeString(this.comments);
        dest.writeString(this.workEndTime);
        // Written last, after the eleven strings. With three prices, the parcel holds the eleven
        // strings, then a count of 3, then the three price strings.
        dest.writeStringList(this.rentprice);
    }

    /**
     * The Parcel API uses this creator to rebuild an instance or to allocate a typed array of
     * them.
     */
    public static final Creator<ClubMessageDetailResponseEntity> CREATOR = new Creator<ClubMessageDetailResponseEntity>() {
        @Override
        public ClubMessageDetailResponseEntity createFromParcel(Parcel source) {
            return new ClubMessageDetailResponseEntity(source);
        }

        @Override
        public ClubMessageDetailResponseEntity[] newArray(int size) {
            return new ClubMessageDetailResponseEntity[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsbook() {
        return isbook;
    }

    public void setIsbook(String isbook) {
        this.isbook = isbook;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRestEndTime() {
        return restEndTime;
    }

    public void setRestEndTime(String restEndTime) {
        this.restEndTime = restEndTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    public List<String> getRentprice() {
        return rentprice;
    }

    public void setRentprice(List<String> rentprice) {
        this.rentprice = rentprice;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is what this bit mask flags.
        return 0;
    }
}
