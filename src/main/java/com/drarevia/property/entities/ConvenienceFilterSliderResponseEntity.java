/*
 * Wraps a list of BannerlistBean records so it can pass through an Android Parcel. The outer
 * object writes only its list. Each BannerlistBean writes its seven String fields in declaration
 * order, and its protected constructor reads them back in that same order. createTypedArrayList
 * uses BannerlistBean.CREATOR to rebuild every element. Neither class declares a no-argument
 * constructor, so the only declared way to build either one is from a Parcel.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConvenienceFilterSliderResponseEntity implements Parcelable {
    public static final Parcelable.Creator<ConvenienceFilterSliderResponseEntity> CREATOR = new Parcelable.Creator<ConvenienceFilterSliderResponseEntity>() {
        @Override
        public ConvenienceFilterSliderResponseEntity createFromParcel(Parcel source) {
            return new ConvenienceFilterSliderResponseEntity(source);
        }

        @Override
        public ConvenienceFilterSliderResponseEntity[] newArray(int size) {
            return new ConvenienceFilterSliderResponseEntity[size];
        }
    };
    /**
     * A null bannerlist is written as length -1 and read back as null, not as an empty list.
     */
    private List<BannerlistBean> bannerlist;

    public List<BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public static class BannerlistBean implements Parcelable {
        public static final Parcelable.Creator<BannerlistBean> CREATOR = new Parcelable.Creator<BannerlistBean>() {
            @Override
            public BannerlistBean createFromParcel(Parcel source) {
                return new BannerlistBean(source);
            }

            @Override
            public BannerlistBean[] newArray(int size) {
                return new BannerlistBean[size];
            }
        };
        /**
         * All seven fields are plain Strings, stored and returned unchanged; nothing here checks
         * their contents.
         */
        private String rid;
        private String isdrill;
        private String bannertype;
        private String bannerid;
        private String bannerkind;
        private String bannerphoto;
        private String isvalidate;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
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

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getBannerkind() {
            return bannerkind;
        }

        public void setBannerkind(String bannerkind) {
            this.bannerkind = bannerkind;
        }

        public String getBannerphoto() {
            return bannerphoto;
        }

        public void setBannerphoto(String bannerphoto) {
            this.bannerphoto = bannerphoto;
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in declaration order. The constructor below must read in this same sequence,
            // because a Parcel holds values only by position.
            dest.writeString(this.rid);
            dest.writeString(this.isdrill);
            dest.writeString(this.bannertype);
            dest.writeString(this.bannerid);
            dest.writeString(this.bannerkind);
            dest.writeString(this.bannerphoto);
            dest.writeString(this.isvalidate);
        }

        /**
         * This protected constructor is the only one, so code outside the package or a subclass
         * gets instances through CREATOR.
         */
        protected BannerlistBean(Parcel in) {
            this.rid = in.readString();
            this.isdrill = in.readString();
            this.bannertype = in.readString();
            this.bannerid = in.readString();
            this.bannerkind = in.readString();
            this.bannerphoto = in.readString();
            this.isvalidate = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, then each BannerlistBean's seven strings through its
        // writeToParcel.
        dest.writeTypedList(this.bannerlist);
    }

    protected ConvenienceFilterSliderResponseEntity(Parcel in) {
        // Reads the count and calls BannerlistBean.CREATOR once per element to build a new
        // ArrayList.
        this.bannerlist = in.createTypedArrayList(BannerlistBean.CREATOR);
    }
}
