/*
 * Holds one page of project feedback rows, a total-count string and a list of ListBean entries,
 * and moves it between Android components as a Parcelable. The list goes through Parcel.writeList,
 * which stores each ListBean by Java serialization because ListBean is Serializable rather than
 * Parcelable. The only declared constructor takes a Parcel, and CREATOR calls it when Android
 * rebuilds the entity.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class RealestateProjectFeedBackListResponseEntity implements Parcelable{

    private String allrownum;
    private List<ListBean> list;

    /**
     * Reads the string and the list that writeToParcel writes. If a field is added, both sides must
     * change in step.
     */
    protected RealestateProjectFeedBackListResponseEntity(Parcel in) {
        allrownum = in.readString();
        // readArrayList needs a class loader able to find ListBean when each serialized element is
        // restored. A null list written by writeList comes back as null, not as an empty list.
        list = in.readArrayList(ListBean.class.getClassLoader());

    }

    /**
     * Writes allrownum and then the list, and the constructor above reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(allrownum);
        dest.writeList(list);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when rebuilding the entity; createFromParcel just delegates
     * to the protected constructor.
     */
    public static final Creator<RealestateProjectFeedBackListResponseEntity> CREATOR = new Creator<RealestateProjectFeedBackListResponseEntity>() {
        @Override
        public RealestateProjectFeedBackListResponseEntity createFromParcel(Parcel in) {
            return new RealestateProjectFeedBackListResponseEntity(in);
        }

        @Override
        public RealestateProjectFeedBackListResponseEntity[] newArray(int size) {
            return new RealestateProjectFeedBackListResponseEntity[size];
        }
    };

    /**
     * allrownum is held as text and is never compared here with the size of list.
     */
    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One feedback row of nine strings. writeList accepts each row only because the class is
     * Serializable, and each row is then written whole by Java serialization. Taking that
     * interface away would make writeToParcel fail at runtime with a marshalling error.
     */
    public static class ListBean implements Serializable {

        private String rid;
        private String suserid;
        private String sconent;
        private String stime;
        private String isofficial;
        private String sheadphoto;
        private String snickname;
        private String rnickname;
        private String ruserid;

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

        public String getIsofficial() {
            return isofficial;
        }

        public void setIsofficial(String isofficial) {
            this.isofficial = isofficial;
        }

        public String getSheadphoto() {
            return sheadphoto;
        }

        public void setSheadphoto(String sheadphoto) {
            this.sheadphoto = sheadphoto;
        }

        public String getSnickname() {
            return snickname;
        }

        public void setSnickname(String snickname) {
            this.snickname = snickname;
        }

        public String getRnickname() {
            return rnickname;
        }

        public void setRnickname(String rnickname) {
            this.rnickname = rnickname;
        }

        public String getRuserid() {
            return ruserid;
        }

        public void setRuserid(String ruserid) {
            this.ruserid = ruserid;
        }
    }
}
