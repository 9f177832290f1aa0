/*
 * Models the house-purchasing home screen as three independent lists plus a read flag. Only the
 * banner type is Parcelable: its constructor and writeToParcel move seven strings in one fixed
 * order, and CREATOR rebuilds banners from a Parcel. News and project rows are plain string beans
 * with store-and-return accessors. The outer lists keep whatever list reference is passed to their
 * setters.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * House purchasing home: banners, news and projects; read hides the unread dot.
 */
public class RealestateHomeListResponseEntity {

    /**
     * read defaults to false when never assigned, which leaves the unread dot visible. There is no
     * setter, so only reflective population changes it.
     */
    private boolean read;
    /**
     * Each list is null until set. The setters keep the given reference without copying it, so
     * later changes to that list show through.
     */
    private List<BannerlistBean> bannerlist;
    private List<NewslistBean> newslist;
    private List<ProjectlistBean> projectlist;

    public boolean isRead() {
        return read;
    }

    public List<BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public List<NewslistBean> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<NewslistBean> newslist) {
        this.newslist = newslist;
    }

    public List<ProjectlistBean> getProjectlist() {
        return projectlist;
    }

    public void setProjectlist(List<ProjectlistBean> projectlist) {
        this.projectlist = projectlist;
    }

    /**
     * Banner; travels in the slider bundle, so it is Parcelable.
     */
    public static class BannerlistBean implements Parcelable {

        private String rid;
        private String bannerid;
        private String bannerkind;
        private String bannerphoto;
        private String bannertype;
        /**
         * isdrill and isvalidate are kept as strings, so any test of them is a string comparison,
         * and null matches no value.
         */
        private String isdrill;
        private String isvalidate;

        /**
         * This is the sole constructor. It reads the seven strings in exactly the order
         * writeToParcel writes them: rid, bannerid, bannerkind, bannerphoto, bannertype, isdrill,
         * isvalidate. A field added to one side must be added at the same position on the other.
         */
        protected BannerlistBean(Parcel in) {
            rid = in.readString();
            bannerid = in.readString();
            bannerkind = in.readString();
            bannerphoto = in.readString();
            bannertype = in.readString();
            isdrill = in.readString();
            isvalidate = in.readString();
        }

        /**
         * Required by the Parcelable contract. createFromParcel delegates to the protected
         * constructor, and newArray only allocates a null-filled array of the given size.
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

        @Override
        public int describeContents() {
            // Returns zero because the banner writes no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Null fields are written too. Parcel.writeString accepts null and readString returns
            // null for it, so an unset field round-trips as null.
            dest.writeString(rid);
            dest.writeString(bannerid);
            dest.writeString(bannerkind);
            dest.writeString(bannerphoto);
            dest.writeString(bannertype);
            dest.writeString(isdrill);
            dest.writeString(isvalidate);
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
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

        public String getBannertype() {
            return bannertype;
        }

        public void setBannertype(String bannertype) {
            this.bannertype = bannertype;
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
    }

    /**
     * One news row; showtype "0" message, "1" activity.
     */
    public static class NewslistBean {

        private String rid;
        private String title;
        private String publishtime;
        /**
         * pic is an image reference passed through unchanged.
         */
        private String pic;
        /**
         * showtype is a string code; compare it with equals against the codes in the class
         * comment, since anything else, including null, fits neither.
         */
        private String showtype;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }
    }

    /**
     * One project tile.
     */
    public static class ProjectlistBean {

        /**
         * rid identifies the project; the class does not check that it is set.
         */
        private String rid;
        private String name;
        private String pic;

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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
