/*
 * Models a banner response in which the outer object pairs a time string with a list of Banner
 * entries. The outer object is not itself Parcelable, but each Banner is, so single banners can be
 * written to and read from a Parcel on their own. Banner writes its seven strings in one fixed
 * order and reads them back in the same order through CREATOR.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeBannerEntity {
    private String time;
    /**
     * Null until set; the getter returns this same list reference, so changes made through it
     * affect this object.
     */
    private List<HomeBannerEntity.Banner> banners;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * Seven String fields and no no-argument constructor; the only constructor reads from a
     * Parcel.
     */
    public static class Banner implements Parcelable {
        private String bannerphoto;
        private String isdrill;
        private String bannertype;
        private String bannerkind;
        private String bannerid;
        private String rid;
        private String isvalidate;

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

        public String getIsdrill() {
            return isdrill;
        }

        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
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

        public String getIsvalidate() {
            return isvalidate;
        }

        public void setIsvalidate(String isvalidate) {
            this.isvalidate = isvalidate;
        }


        /**
         * Reads bannerphoto, isdrill, bannertype, bannerkind, bannerid, rid, isvalidate, which is
         * the order writeToParcel uses and differs from the getter order; change both sides
         * together or every later field shifts.
         */
        protected Banner(Parcel in) {
            this.bannerphoto = in.readString();
            this.isdrill = in.readString();
            this.bannertype = in.readString();
            this.bannerkind = in.readString();
            this.bannerid = in.readString();
            this.rid = in.readString();
            this.isvalidate = in.readString();
        }


        /**
         * Zero, because only strings are written and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bannerphoto);
            dest.writeString(this.isdrill);
            dest.writeString(this.bannertype);
            dest.writeString(this.bannerkind);
            dest.writeString(this.bannerid);
            dest.writeString(this.rid);
            dest.writeString(this.isvalidate);
        }

        /**
         * createFromParcel delegates to the protected constructor; newArray supplies empty arrays
         * of the requested size.
         */
        public static final Creator<Banner> CREATOR = new Creator<Banner>() {
            @Override
            public Banner createFromParcel(Parcel in) {
                return new Banner(in);
            }

            @Override
            public Banner[] newArray(int size) {
                return new Banner[size];
            }
        };
    }
}
