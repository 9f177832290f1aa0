/*
 * Models a response that holds two lists, banner entries and type entries, which are filled and
 * read through plain setters and getters. Only the banner entries can be packed into an Android
 * Parcel. Each one writes its seven strings in a fixed order, and its CREATOR reads them back in
 * that same order. Neither the outer class nor the type entries implement Parcelable, so the whole
 * response cannot go into a Parcel, only single banner entries.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecommendResponseEntity {

    /**
     * Both lists stay null until their setters are called, and each getter returns the stored list
     * itself, so a caller's changes to that list show up here.
     */
    private List<BannerlistBean> bannerlist;
    private List<TypelistBean> typelist;

    public List<BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public List<TypelistBean> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<TypelistBean> typelist) {
        this.typelist = typelist;
    }

    /**
     * Banner entry whose seven fields are all strings, isdrill and isvalidate included, so any
     * check on those two compares text.
     */
    public static class BannerlistBean implements Parcelable{

        private String bannerphoto;
        private String bannertype;
        private String bannerkind;
        private String bannerid;
        private String isdrill;
        private String isvalidate;
        private String rid;

        /**
         * Reads the fields in exactly the order writeToParcel writes them, bannerphoto through
         * rid. If one side is reordered, later fields pick up their neighbours' values; for
         * example, reading rid first would put the bannerphoto text into rid.
         */
        protected BannerlistBean(Parcel in) {
            bannerphoto = in.readString();
            bannertype = in.readString();
            bannerkind = in.readString();
            bannerid = in.readString();
            isdrill = in.readString();
            isvalidate = in.readString();
            rid = in.readString();
        }

        public static final Creator<BannerlistBean> CREATOR = new Creator<BannerlistBean>() {
            @Override
            public BannerlistBean createFromParcel(Parcel in) {
                return new BannerlistBean(in);
            }

            @Override
            public BannerlistBean[] newArray(int size) {
                return new BannerlistBean[size];
            }
        };

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getBannerphoto() {
            return bannerphoto;
        }

        public void setBannerphoto(String bannerphoto) {
            this.bannerphoto = bannerphoto;
        }

        public String getBannertype() {
            return bannertype;
        }

        public void setBannertype(String bannertype) {
            this.bannertype = bannertype;
        }

        public String getBannerkind() {
            return bannerkind;
        }

        public void setBannerkind(String bannerkind) {
            this.bannerkind = bannerkind;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getIsdrill() {
            return isdrill;
        }

        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
        }

        public String getIsvalidate() {
            return isvalidate;
        }

        public void setIsvalidate(String isvalidate) {
            this.isvalidate = isvalidate;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the constructor's read order. A new field must be written here and read there at
         * the same position to survive the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bannerphoto);
            dest.writeString(bannertype);
            dest.writeString(bannerkind);
            dest.writeString(bannerid);
            dest.writeString(isdrill);
            dest.writeString(isvalidate);
            dest.writeString(rid);
        }
    }

    /**
     * Plain pair of rid and name that does not implement Parcelable, so it cannot go into a Parcel
     * as written.
     */
    public static class TypelistBean {

        private String rid;
        private String name;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
