/*
 * Models a response with two strings, communityphone and starnum, plus lists of module, banner and
 * rental entries. The response is Parcelable: writeToParcel writes communityphone and then
 * starnum, and the parcel constructor reads them back in that order. Each of the three nested
 * entry types is Parcelable on its own, with its own CREATOR. Each one writes its strings in a
 * fixed order that its constructor must read in the same order.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RentalCenterHomeResponseEntity implements Parcelable{

    /**
     * Both values are kept as strings, so starnum reaches callers as text, and any numeric use
     * must parse it first.
     */
    private String communityphone;
    private String starnum;
    /**
     * The three lists start null and are set only through their setters, and each getter returns
     * the stored list itself.
     */
    private List<ModulelistBean> modulelist;
    private List<BannerlistBean> bannerlist;
    private List<RentallistBean> rentallist;

    /**
     * The no-argument constructor leaves every field null, which gives a way to build an instance
     * and fill it through setters.
     */
    public RentalCenterHomeResponseEntity() {
    }

    /**
     * This constructor is public, unlike the nested types' protected parcel constructors. It reads
     * communityphone first and starnum second, the same order that writeToParcel uses.
     */
    public RentalCenterHomeResponseEntity(Parcel in) {
        communityphone = in.readString();
        starnum = in.readString();
    }

    /**
     * Writes the strings in the order the parcel constructor expects. Reversing them here without
     * changing the constructor would swap communityphone and starnum after a round trip, with no
     * error raised.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(communityphone);
        dest.writeString(starnum);
    }

    public static final Creator<RentalCenterHomeResponseEntity> CREATOR = new Creator<RentalCenterHomeResponseEntity>() {
        @Override
        public RentalCenterHomeResponseEntity createFromParcel(Parcel in) {
            return new RentalCenterHomeResponseEntity(in);
        }

        @Override
        public RentalCenterHomeResponseEntity[] newArray(int size) {
            return new RentalCenterHomeResponseEntity[size];
        }
    };

    public String getCommunityphone() {
        return communityphone;
    }

    public void setCommunityphone(String communityphone) {
        this.communityphone = communityphone;
    }

    public String getStarnum() {
        return starnum;
    }

    public void setStarnum(String starnum) {
        this.starnum = starnum;
    }

    public List<ModulelistBean> getModulelist() {
        return modulelist;
    }

    public void setModulelist(List<ModulelistBean> modulelist) {
        this.modulelist = modulelist;
    }

    public List<BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public List<RentallistBean> getRentallist() {
        return rentallist;
    }

    public void setRentallist(List<RentallistBean> rentallist) {
        this.rentallist = rentallist;
    }

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Module entry with two strings, moduleimg and moduleid. Both writeToParcel and the
     * constructor put moduleimg first and moduleid second.
     */
    public static class ModulelistBean implements Parcelable {

        private String moduleimg;
        private String moduleid;

        protected ModulelistBean(Parcel in) {
            moduleimg = in.readString();
            moduleid = in.readString();
        }

        public static final Creator<ModulelistBean> CREATOR = new Creator<ModulelistBean>() {
            @Override
            public ModulelistBean createFromParcel(Parcel in) {
                return new ModulelistBean(in);
            }

            @Override
            public ModulelistBean[] newArray(int size) {
                return new ModulelistBean[size];
            }
        };

        public String getModuleimg() {
            return moduleimg;
        }

        public void setModuleimg(String moduleimg) {
            this.moduleimg = moduleimg;
        }

        public String getModuleid() {
            return moduleid;
        }

        public void setModuleid(String moduleid) {
            this.moduleid = moduleid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(moduleimg);
            dest.writeString(moduleid);
        }
    }

    /**
     * Banner entry whose parcel order, rid then bannerimg, differs from the order its fields are
     * declared in. Both the constructor and writeToParcel put rid first, so a new field belongs at
     * the same position in both methods, regardless of where it is declared.
     */
    public static class BannerlistBean implements Parcelable{

        private String bannerimg;
        private String rid;

        protected BannerlistBean(Parcel in) {
            rid = in.readString();
            bannerimg = in.readString();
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rid);
            dest.writeString(bannerimg);
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getBannerimg() {
            return bannerimg;
        }

        public void setBannerimg(String bannerimg) {
            this.bannerimg = bannerimg;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Rental entry of eight strings, prices included, so price values stay text. Its parcel order
     * puts rentalway before way, the reverse of how those two fields are declared.
     */
    public static class RentallistBean implements Parcelable{

        private String way;
        private String rentalway;
        private String rentalimg;
        private String rentaltotalprice;
        private String communityname;
        private String rentaltitle;
        private String rentalprice;
        private String rentalid;

        /**
         * Must read in writeToParcel's order: rentalway, way, rentalimg, rentaltotalprice,
         * communityname, rentaltitle, rentalprice, rentalid. If the first two reads were swapped,
         * an entry written with rentalway "a" and way "b" would come back with way "a" and
         * rentalway "b".
         */
        protected RentallistBean(Parcel in) {
            rentalway = in.readString();
            way = in.readString();
            rentalimg = in.readString();
            rentaltotalprice = in.readString();
            communityname = in.readString();
            rentaltitle = in.readString();
            rentalprice = in.readString();
            rentalid = in.readString();
        }

        public static final Creator<RentallistBean> CREATOR = new Creator<RentallistBean>() {
            @Override
            public RentallistBean createFromParcel(Parcel in) {
                return new RentallistBean(in);
            }

            @Override
            public RentallistBean[] newArray(int size) {
                return new RentallistBean[size];
            }
        };

        public String getWay() {
            return way;
        }

        public void setWay(String way) {
            this.way = way;
        }

        public String getRentalway() {
            return rentalway;
        }

        public void setRentalway(String rentalway) {
            this.rentalway = rentalway;
        }

        public String getRentalimg() {
            return rentalimg;
        }

        public void setRentalimg(String rentalimg) {
            this.rentalimg = rentalimg;
        }

        public String getRentaltotalprice() {
            return rentaltotalprice;
        }

        public void setRentaltotalprice(String rentaltotalprice) {
            this.rentaltotalprice = rentaltotalprice;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getRentaltitle() {
            return rentaltitle;
        }

        public void setRentaltitle(String rentaltitle) {
            this.rentaltitle = rentaltitle;
        }

        public String getRentalprice() {
            return rentalprice;
        }

        public void setRentalprice(String rentalprice) {
            this.rentalprice = rentalprice;
        }

        public String getRentalid() {
            return rentalid;
        }

        public void setRentalid(String rentalid) {
            this.rentalid = rentalid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order mirrors the constructor's reads string by string. Because every field is
         * a string, a mismatch raises no error and only shows up as values landing in the wrong
         * fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rentalway);
            dest.writeString(way);
            dest.writeString(rentalimg);
            dest.writeString(rentaltotalprice);
            dest.writeString(communityname);
            dest.writeString(rentaltitle);
            dest.writeString(rentalprice);
            dest.writeString(rentalid);
        }
    }
}
