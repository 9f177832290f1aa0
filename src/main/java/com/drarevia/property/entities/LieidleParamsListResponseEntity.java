/*
 * Holds two option lists, classifylist and communitylist, whose entries each pair an id with a
 * name and implement IPickerViewData from the Android-PickerView library. The picker calls
 * getPickerViewText on each entry for its label, and both bean types return the name rather than
 * the id. Each bean parcels its own two strings, in its own order. The outer class reads and
 * writes nothing, so an outer instance rebuilt through CREATOR has both lists null.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class LieidleParamsListResponseEntity implements Parcelable {

    private List<ClassifylistBean> classifylist;
    private List<CommunitylistBean> communitylist;

    /**
     * Reads nothing, matching the empty writeToParcel below; both lists stay null on a copy built
     * here.
     */
    protected LieidleParamsListResponseEntity(Parcel in) {
    }

    public static final Creator<LieidleParamsListResponseEntity> CREATOR = new Creator<LieidleParamsListResponseEntity>() {
        @Override
        public LieidleParamsListResponseEntity createFromParcel(Parcel in) {
            return new LieidleParamsListResponseEntity(in);
        }

        @Override
        public LieidleParamsListResponseEntity[] newArray(int size) {
            return new LieidleParamsListResponseEntity[size];
        }
    };

    public List<ClassifylistBean> getClassifylist() {
        return classifylist;
    }

    public void setClassifylist(List<ClassifylistBean> classifylist) {
        this.classifylist = classifylist;
    }

    public List<CommunitylistBean> getCommunitylist() {
        return communitylist;
    }

    public void setCommunitylist(List<CommunitylistBean> communitylist) {
        this.communitylist = communitylist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so neither list passes through a Parcel; any write added here needs a
     * matching read in the constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Option entry for the classify picker; its only constructor takes a Parcel, so unparcelling
     * goes through CREATOR.
     */
    public static class ClassifylistBean implements Parcelable, IPickerViewData {

        private String classifyid;
        private String classifyname;

        /**
         * Reads classifyid before classifyname, the same order writeToParcel uses.
         * CommunitylistBean uses the reverse order, name then id, so the two beans cannot share
         * parcel code without changing one side.
         */
        protected ClassifylistBean(Parcel in) {
            classifyid = in.readString();
            classifyname = in.readString();
        }

        public static final Creator<ClassifylistBean> CREATOR = new Creator<ClassifylistBean>() {
            @Override
            public ClassifylistBean createFromParcel(Parcel in) {
                return new ClassifylistBean(in);
            }

            @Override
            public ClassifylistBean[] newArray(int size) {
                return new ClassifylistBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(classifyid);
            dest.writeString(classifyname);
        }

        public String getClassifyid() {
            return classifyid;
        }

        public void setClassifyid(String classifyid) {
            this.classifyid = classifyid;
        }

        public String getClassifyname() {
            return classifyname;
        }

        public void setClassifyname(String classifyname) {
            this.classifyname = classifyname;
        }

        /**
         * The label shown in the picker is the name, so two entries with equal names look alike
         * there even when their ids differ.
         */
        @Override
        public String getPickerViewText() {
            return classifyname;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Option entry for the community picker; its only constructor takes a Parcel, so unparcelling
     * goes through CREATOR.
     */
    public static class CommunitylistBean implements Parcelable, IPickerViewData {

        private String communityname;
        private String communityid;

        /**
         * Reads communityname before communityid, the order writeToParcel writes them. Swapping
         * just one side would put the id in the name and the name in the id.
         */
        protected CommunitylistBean(Parcel in) {
            communityname = in.readString();
            communityid = in.readString();
        }

        public static final Creator<CommunitylistBean> CREATOR = new Creator<CommunitylistBean>() {
            @Override
            public CommunitylistBean createFromParcel(Parcel in) {
                return new CommunitylistBean(in);
            }

            @Override
            public CommunitylistBean[] newArray(int size) {
                return new CommunitylistBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(communityname);
            dest.writeString(communityid);
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        /**
         * Returns the name, so the picker shows communityname while communityid stays available
         * through its getter.
         */
        @Override
        public String getPickerViewText() {
            return communityname;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
