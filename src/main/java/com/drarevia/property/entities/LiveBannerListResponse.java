/*
 * Holds a list of banner entries, each with seven strings behind getters and setters. Each
 * BannerlistBean is Parcelable and writes and reads its seven strings in one fixed order. The
 * outer LiveBannerListResponse is also Parcelable, but its Parcel constructor and writeToParcel
 * are empty. An outer instance rebuilt through CREATOR therefore has a null bannerlist, while
 * single BannerlistBean objects can be passed through a Parcel whole.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveBannerListResponse implements Parcelable {

    private List<BannerlistBean> bannerlist;

    /**
     * Reads nothing, matching the empty writeToParcel; bannerlist stays null on an instance built
     * here.
     */
    protected LiveBannerListResponse(Parcel in) {
    }

    /**
     * Android finds this public static field by name when unparcelling the outer object; newArray
     * returns a typed array of null slots.
     */
    public static final Creator<LiveBannerListResponse> CREATOR = new Creator<LiveBannerListResponse>() {
        @Override
        public LiveBannerListResponse createFromParcel(Parcel in) {
            return new LiveBannerListResponse(in);
        }

        @Override
        public LiveBannerListResponse[] newArray(int size) {
            return new LiveBannerListResponse[size];
        }
    };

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

    /**
     * Writes nothing; adding the list would need a matching read in the Parcel constructor, for
     * example through BannerlistBean.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * One banner entry; every field is a string, including isdrill and isvalidate, and no value is
     * parsed or checked here.
     */
    public static class BannerlistBean implements Parcelable {

        private String isdrill;
        private String rid;
        private String bannertype;
        private String bannerid;
        private String bannerkind;
        private String bannerphoto;
        private String isvalidate;

        /**
         * Reads seven strings in the exact order writeToParcel writes them, isdrill first and
         * isvalidate last. With no field names in a Parcel, dropping the rid read would put the
         * rid value into bannertype and shift every later field by one.
         */
        protected BannerlistBean(Parcel in) {
            isdrill = in.readString();
            rid = in.readString();
            bannertype = in.readString();
            bannerid = in.readString();
            bannerkind = in.readString();
            bannerphoto = in.readString();
            isvalidate = in.readString();
        }

        /**
         * Rebuilds single banner entries; a list of entries could be restored with this CREATOR,
         * but the outer class does not do so.
         */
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

        /**
         * Keep in step with the Parcel constructor: a new field needs its write and its read at
         * the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(isdrill);
            dest.writeString(rid);
            dest.writeString(bannertype);
            dest.writeString(bannerid);
            dest.writeString(bannerkind);
            dest.writeString(bannerphoto);
            dest.writeString(isvalidate);
        }
    }
}
