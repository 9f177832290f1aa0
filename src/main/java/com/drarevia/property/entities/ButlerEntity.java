/*
 * Holds a list of butler records plus a single isshow string, and lets both travel through an
 * Android Parcel, for example inside an Intent or Bundle. The outer writeToParcel writes the list
 * with writeTypedList, which hands each element to ButlerListEntity.writeToParcel, and then writes
 * the isshow string. The Parcel constructor reads them back in that same order through
 * ButlerListEntity.CREATOR. The Parcel carries no tags or field names, so each write and its
 * matching read must stay in step, field by field. Every value, including scores and counts, is
 * kept as a string, with no parsing or checking.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ButlerEntity implements Parcelable {
    private String isshow;

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    /**
     * Null and empty stay distinct across a parcel: writeTypedList writes a -1 count for a null
     * list, and createTypedArrayList then returns null rather than an empty list.
     */
    private List<ButlerListEntity> list;

    public List<ButlerListEntity> getList() {
        return list;
    }

    public void setList(List<ButlerListEntity> list) {
        this.list = list;
    }

    public ButlerEntity() {
    }

    /**
     * One butler record of fourteen string fields; its parcel form is those fields in a fixed
     * order that starts with rid and photo and ends with housename.
     */
    public static class ButlerListEntity implements Parcelable {
        private String rid;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }


        private String photo;
        private String name;
        private String dept;
        private String levelscore;
        private String consult;
        private String phone;
        private String servicegrade;
        private String word;
        private String tel;
        private String commentnum;//评论总数
        private String telephone;
        private String communityid;
        private String housename;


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

        public String getConsult() {
            return consult;
        }

        public void setConsult(String consult) {
            this.consult = consult;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getServicegrade() {
            return servicegrade;
        }

        public void setServicegrade(String servicegrade) {
            this.servicegrade = servicegrade;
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

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public String getHousename() {
            return housename;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each element;
         * newArray only allocates, leaving every slot null.
         */
        public static final Creator<ButlerListEntity> CREATOR = new Creator<ButlerListEntity>() {
            @Override
            public ButlerListEntity createFromParcel(Parcel in) {
                return new ButlerListEntity(in);
            }

            @Override
            public ButlerListEntity[] newArray(int size) {
                return new ButlerListEntity[size];
            }
        };

        /**
         * Leaves every field null, for callers that fill the record through the setters.
         */
        public ButlerListEntity() {

        }

        /**
         * Zero tells Android the record holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.photo);
            dest.writeString(this.name);
            dest.writeString(this.dept);
            dest.writeString(this.levelscore);
            dest.writeString(this.consult);
            dest.writeString(this.phone);
            dest.writeString(this.servicegrade);
            dest.writeString(this.word);
            dest.writeString(this.tel);
            dest.writeString(this.commentnum);
            dest.writeString(this.telephone);
            dest.writeString(this.communityid);
            dest.writeString(this.housename);
        }

        /**
         * Reads in exactly the order writeToParcel wrote; for example the eleventh string read is
         * commentnum, because commentnum is the eleventh string written.
         */
        protected ButlerListEntity(Parcel in) {
            this.rid = in.readString();
            this.photo = in.readString();
            this.name = in.readString();
            this.dept = in.readString();
            this.levelscore = in.readString();
            this.consult = in.readString();
            this.phone = in.readString();
            this.servicegrade = in.readString();
            this.word = in.readString();
            this.tel = in.readString();
            this.commentnum = in.readString();
            this.telephone = in.readString();
            this.communityid = in.readString();
            this.housename = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeString(this.isshow);
    }


    /**
     * Android calls this to rebuild the wrapper from a Parcel; newArray returns an array of nulls.
     */
    public static final Creator<ButlerEntity> CREATOR = new Creator<ButlerEntity>() {
        @Override
        public ButlerEntity createFromParcel(Parcel in) {
            return new ButlerEntity(in);
        }

        @Override
        public ButlerEntity[] newArray(int size) {
            return new ButlerEntity[size];
        }
    };

    /**
     * Public, so code other than CREATOR can also build from a Parcel; the Parcel's read position
     * must sit at the start of data written by writeToParcel.
     */
    public ButlerEntity(Parcel in) {
        this.list = in.createTypedArrayList(ButlerListEntity.CREATOR);
        this.isshow = in.readString();
    }
}
