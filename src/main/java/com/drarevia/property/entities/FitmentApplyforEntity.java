/*
 * Mutable form model for a renovation application, with fifteen string fields and three string
 * lists filled through setters and carried as a Parcelable. Nine members, among them rid and
 * qualifications, have setters but no getters here. writeToParcel and the Parcel constructor walk
 * the same eighteen fields in the same order, strings first and lists last.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 装修申请（提交和修改共用）：放进 Intent 传递，所以可打包；图片字段是上传后的路径列表。
 * 提交前逐项用 isEmpty() 检查的字段初始为空串，未填写时提示而不是出错。
 */
public class FitmentApplyforEntity implements Parcelable {
    /**
     * rid and the other fields without a default are null on a new object; writeString and
     * readString carry that null through a Parcel round trip.
     */
    private String rid;
    /**
     * A setter given null overrides this default, and calling isEmpty() on the getter's result
     * then throws NullPointerException.
     */
    private String houseid = "";
    private String name;
    private String contact = "";
    private String phone = "";
    private String value = "";
    private String message;
    private String garbageclean = "";
    private String startdate = "";
    private String enddate = "";
    private String remark;
    private String contractor;
    private String leader;
    private String leaderphone;
    private String idcard;
    /**
     * The three lists start null; setPhotos and setIdphoto keep the caller's list reference rather
     * than copying it.
     */
    private List<String> photos;
    private List<String> qualifications;
    private List<String> idphoto;

    public FitmentApplyforEntity() {
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGarbageclean() {
        return garbageclean;
    }

    public void setGarbageclean(String garbageclean) {
        this.garbageclean = garbageclean;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setContractor(String contractor) {
        this.contractor = contractor;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public void setLeaderphone(String leaderphone) {
        this.leaderphone = leaderphone;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setQualifications(List<String> qualifications) {
        this.qualifications = qualifications;
    }

    public List<String> getIdphoto() {
        return idphoto;
    }

    public void setIdphoto(List<String> idphoto) {
        this.idphoto = idphoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in declaration order, and the Parcel constructor must read them back
        // in exactly this sequence, because a Parcel stores values by position with no names.
        dest.writeString(this.rid);
        dest.writeString(this.houseid);
        dest.writeString(this.name);
        dest.writeString(this.contact);
        dest.writeString(this.phone);
        dest.writeString(this.value);
        dest.writeString(this.message);
        dest.writeString(this.garbageclean);
        dest.writeString(this.startdate);
        dest.writeString(this.enddate);
        dest.writeString(this.remark);
        dest.writeString(this.contractor);
        dest.writeString(this.leader);
        dest.writeString(this.leaderphone);
        dest.writeString(this.idcard);
        // Lists go last through writeStringList, which accepts null; createStringArrayList reads a
        // null list back as null.
        dest.writeStringList(this.photos);
        dest.writeStringList(this.qualifications);
        dest.writeStringList(this.idphoto);
    }

    /**
     * Overwrites the empty-string defaults with whatever was written, so a null written for
     * houseid comes back as null, not "".
     */
    protected FitmentApplyforEntity(Parcel in) {
        this.rid = in.readString();
        this.houseid = in.readString();
        this.name = in.readString();
        this.contact = in.readString();
        this.phone = in.readString();
        this.value = in.readString();
        this.message = in.readString();
        this.garbageclean = in.readString();
        this.startdate = in.readString();
        this.enddate = in.readString();
        this.remark = in.readString();
        this.contractor = in.readString();
        this.leader = in.readString();
        this.leaderphone = in.readString();
        this.idcard = in.readString();
        // createStringArrayList builds a new ArrayList, so the rebuilt object does not share lists
        // with the one that was written.
        this.photos = in.createStringArrayList();
        this.qualifications = in.createStringArrayList();
        this.idphoto = in.createStringArrayList();
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name when
     * unmarshalling.
     */
    public static final Creator<FitmentApplyforEntity> CREATOR = new Creator<FitmentApplyforEntity>() {
        @Override
        public FitmentApplyforEntity createFromParcel(Parcel source) {
            return new FitmentApplyforEntity(source);
        }

        @Override
        public FitmentApplyforEntity[] newArray(int size) {
            return new FitmentApplyforEntity[size];
        }
    };
}
