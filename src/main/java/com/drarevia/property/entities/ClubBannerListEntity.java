/*
 * Wraps a single list of banner records so it can be passed between Android components as a
 * Parcelable. The outer writeToParcel hands the whole list to writeTypedList, which calls each
 * BannerlistBean's writeToParcel. The Parcel constructor rebuilds the list with
 * createTypedArrayList and BannerlistBean.CREATOR. Each banner carries seven strings whose write
 * order and read order must match exactly.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClubBannerListEntity implements Parcelable {
    /**
     * isdrill : 是否可钻取(Y/N)
     * rid : 轮播图编号
     * bannertype : 轮播图推送类型(1-无,2-内部地址,3-外部地址)
     * bannerid : 轮播图推送对象ID
     * bannerkind :轮播图分类
     * bannerphoto : 轮播图地址
     * isvalidate : 是否可用(Y/N)
     */

    private List<BannerlistBean> bannerlist;

    public List<BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null bannerlist is written as a count of -1 and read back as null, so a list that was
        // never set stays null after the round trip.
        dest.writeTypedList(this.bannerlist);
    }

    /**
     * This is the only declared constructor. It reads exactly one typed list, matching the single
     * write in writeToParcel.
     */
    protected ClubBannerListEntity(Parcel in) {
        this.bannerlist = in.createTypedArrayList(BannerlistBean.CREATOR);
    }

    public static final Creator<ClubBannerListEntity> CREATOR = new Creator<ClubBannerListEntity>() {
        @Override
        public ClubBannerListEntity createFromParcel(Parcel source) {
            return new ClubBannerListEntity(source);
        }

        @Override
        public ClubBannerListEntity[] newArray(int size) {
            return new ClubBannerListEntity[size];
        }
    };

    /**
     * One banner entry. All seven fields are Strings, including the Y/N flags and bannertype, so a
     * check against the type values listed above compares text, not integers.
     */
    public static class BannerlistBean implements Parcelable {

        private String isdrill;
        private String rid;
        private String bannertype;
        private String bannerid;
        private String bannerkind;
        private String bannerphoto;
        private String isvalidate;

        public String getIsdrill() {
            return isdrill;
        }

        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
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
            // The seven strings are written in declaration order, and the Parcel constructor reads
            // them in the same sequence, so isdrill is first and isvalidate last on both sides.
            // Reordering one side without the other would shift every later value into the wrong
            // field.
            dest.writeString(this.isdrill);
            dest.writeString(this.rid);
            dest.writeString(this.bannertype);
            dest.writeString(this.bannerid);
            dest.writeString(this.bannerkind);
            dest.writeString(this.bannerphoto);
            dest.writeString(this.isvalidate);
        }

        protected BannerlistBean(Parcel in) {
            this.isdrill = in.readString();
            this.rid = in.readString();
            this.bannertype = in.readString();
            this.bannerid = in.readString();
            this.bannerkind = in.readString();
            this.bannerphoto = in.readString();
            this.isvalidate = in.readString();
        }

        /**
         * writeTypedList and createTypedArrayList in the outer class use this to rebuild each
         * banner and to allocate arrays of banners.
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
