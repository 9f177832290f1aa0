/*
 * Holds the home-service landing data as two lists: banners and service categories. BannerList
 * writes its seven string fields in a fixed order, and its Parcel constructor reads them back in
 * that same order. TypeList is a plain holder with a type id and name. Both lists are null until
 * filled.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 居家服务首页：轮播图和服务分类
 */
public class HouseKeepingResponseEntity {
    private List<BannerList> bannerlist;
    private List<TypeList> typelist;

    public List<BannerList> getBannerlist() {
        return bannerlist;
    }

    public List<TypeList> getTypelist() {
        return typelist;
    }

    /**
     * 轮播图；随轮播页放进 Bundle，所以可打包。isdrill 为 "Y" 时可点击跳转
     */
    public static class BannerList implements Parcelable {
        private String rid;
        private String bannerphoto;
        private String isdrill;
        private String bannertype;
        private String bannerkind;
        private String bannerid;
        private String isvalidate;

        /**
         * Declaring the Parcel constructor removes Java's implicit default constructor. This empty
         * one keeps plain construction available, for example for code that builds the object
         * before filling its fields.
         */
        public BannerList() {
        }

        public String getRid() {
            return rid;
        }

        public String getBannerphoto() {
            return bannerphoto;
        }

        public String getIsdrill() {
            return isdrill;
        }

        public String getBannertype() {
            return bannertype;
        }

        public String getBannerkind() {
            return bannerkind;
        }

        public String getBannerid() {
            return bannerid;
        }

        public String getIsvalidate() {
            return isvalidate;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is rid, bannerphoto, isdrill, bannertype, bannerkind, bannerid,
            // isvalidate, and BannerList(Parcel) reads the same sequence. Swapping any two lines
            // on only one side silently moves values into the wrong fields.
            dest.writeString(this.rid);
            dest.writeString(this.bannerphoto);
            dest.writeString(this.isdrill);
            dest.writeString(this.bannertype);
            dest.writeString(this.bannerkind);
            dest.writeString(this.bannerid);
            dest.writeString(this.isvalidate);
        }

        protected BannerList(Parcel in) {
            this.rid = in.readString();
            this.bannerphoto = in.readString();
            this.isdrill = in.readString();
            this.bannertype = in.readString();
            this.bannerkind = in.readString();
            this.bannerid = in.readString();
            this.isvalidate = in.readString();
        }

        /**
         * Android rebuilds BannerList objects and arrays through this public static CREATOR when
         * the enclosing Bundle is read back.
         */
        public static final Creator<BannerList> CREATOR = new Creator<BannerList>() {
            @Override
            public BannerList createFromParcel(Parcel source) {
                return new BannerList(source);
            }

            @Override
            public BannerList[] newArray(int size) {
                return new BannerList[size];
            }
        };
    }

    /**
     * 服务分类：typeid 和显示名称
     */
    public static class TypeList {
        private String typeid;
        private String typename;

        public String getTypeid() {
            return typeid;
        }

        public String getTypename() {
            return typename;
        }
    }
}
