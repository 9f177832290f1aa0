/*
 * Holds a list of banners, each a Parcelable bean of seven strings: photo, type, kind, id,
 * isdrill, isvalidate and rid. The outer class is not Parcelable, so only single banners or a list
 * of them can go into a Parcel. Each bean writes its fields in a fixed order, and its Parcel
 * constructor reads them back in that same order.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OpenDoorBannerResponse {
    /**
     * Null until setBannerlist is called; the getter returns the stored reference itself.
     */
    private List<BannerlistBean> bannerlist;

    public List<BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    /**
     * Declares no no-argument constructor. Its only constructor takes a Parcel and is protected,
     * so code outside this package and its subclasses obtains a bean through CREATOR.
     */
    public static class BannerlistBean implements Parcelable {
        private String bannerphoto;
        private String bannertype;
        private String bannerkind;
        private String bannerid;
        private String isdrill;
        private String isvalidate;
        private String rid;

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
         * rid is written last even though its getter comes first. The Parcel constructor reads rid
         * last too, and the two orders must stay identical.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bannerphoto);
            dest.writeString(this.bannertype);
            dest.writeString(this.bannerkind);
            dest.writeString(this.bannerid);
            dest.writeString(this.isdrill);
            dest.writeString(this.isvalidate);
            dest.writeString(this.rid);
        }

        /**
         * All seven values are strings, so reading them in a different order from the one they
         * were written in would swap values without any error.
         */
        protected BannerlistBean(Parcel in) {
            this.bannerphoto = in.readString();
            this.bannertype = in.readString();
            this.bannerkind = in.readString();
            this.bannerid = in.readString();
            this.isdrill = in.readString();
            this.isvalidate = in.readString();
            this.rid = in.readString();
        }

        /**
         * Android uses this to rebuild a banner from a Parcel, once per element when a typed list
         * is read. newArray allocates null slots only.
         */
        public static final Creator<BannerlistBean> CREATOR = new Creator<BannerlistBean>() {
            @Override
            public BannerlistBean createFromParcel(Parcel source) {
                return new BannerlistBean(source);
            }

            @Override
            public BannerlistBean[] newArray(int size) {
                return new BannerlistBean[size];
            }
        };
    }
}
