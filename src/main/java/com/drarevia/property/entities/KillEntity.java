/*
 * Holds one payload of timed sale activities, news items and banners, and lets the whole tree
 * cross Android component boundaries as a Parcel. The outer object writes its auth string and then
 * three typed lists, and each element type writes its own fields, so reading rebuilds the tree in
 * the same nested order. ActivityEntity is also an Observable: setting its countdown to "0"
 * notifies registered Product observers, and each of them then sets its isOpen flag to true.
 * Observer registrations live only in memory and are not part of the parcel, so an activity
 * rebuilt from a Parcel notifies nobody until products are registered with it again.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class KillEntity implements Parcelable {

    /**
     * Assigned only by the Parcel constructor; there is no setter, so an object built by either
     * public constructor keeps it null.
     */
    private String authparam;
    private List<ActivityEntity> activitylist;
    private List<NewsEntity> newlist;
    private List<BannerlistBean> bannerlist;

    /**
     * Reads in exactly the order writeToParcel writes: the string first, then activities, news and
     * banners. Swapping any two steps would misread every later value. A list written as null
     * comes back null, and an empty list comes back empty.
     */
    protected KillEntity(Parcel in) {
        authparam = in.readString();
        activitylist = in.createTypedArrayList(ActivityEntity.CREATOR);
        newlist = in.createTypedArrayList(NewsEntity.CREATOR);
        bannerlist = in.createTypedArrayList(BannerlistBean.CREATOR);
    }

    public List<BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    /**
     * Required by the Parcelable contract; the platform looks it up by the name CREATOR to rebuild
     * a KillEntity from a Parcel or to allocate an array of them.
     */
    public static final Creator<KillEntity> CREATOR = new Creator<KillEntity>() {
        @Override
        public KillEntity createFromParcel(Parcel in) {
            return new KillEntity(in);
        }

        @Override
        public KillEntity[] newArray(int size) {
            return new KillEntity[size];
        }
    };

    /**
     * Leaves every field null, so callers must null-check the lists before iterating them.
     */
    public KillEntity() {
    }

    /**
     * Sets only the activity list; authparam, news and banners stay null, and writeToParcel writes
     * those nulls, which read back as null.
     */
    public KillEntity(List<ActivityEntity> activitylist) {
        this.activitylist = activitylist;
    }

    public String getAuthparam() {
        return authparam;
    }

    public List<ActivityEntity> getActivitylist() {
        return activitylist;
    }

    public List<NewsEntity> getNewlist() {
        return newlist;
    }

    /**
     * One news item made of nine strings, all flattened into the parcel as plain strings in field
     * order.
     */
    public static class NewsEntity implements Parcelable{

        private String newid;
        private String newtitle;
        private String newtime;
        private String newpic;
        private String newaddress;
        private String drillkill;
        private String isdrill;
        private String drilltype;
        private String drillvalue;

        /**
         * Must mirror writeToParcel field for field, so a new field has to be added at the same
         * position in both places.
         */
        protected NewsEntity(Parcel in) {
            newid = in.readString();
            newtitle = in.readString();
            newtime = in.readString();
            newpic = in.readString();
            newaddress = in.readString();
            drillkill = in.readString();
            isdrill = in.readString();
            drilltype = in.readString();
            drillvalue = in.readString();
        }

        /**
         * Used through createTypedArrayList in KillEntity's Parcel constructor to rebuild each
         * news element.
         */
        public static Creator<NewsEntity> CREATOR = new Creator<NewsEntity>() {
            @Override
            public NewsEntity createFromParcel(Parcel in) {
                return new NewsEntity(in);
            }

            @Override
            public NewsEntity[] newArray(int size) {
                return new NewsEntity[size];
            }
        };

        public String getNewid() {
            return newid;
        }

        public void setNewid(String newid) {
            this.newid = newid;
        }

        public String getNewtitle() {
            return newtitle;
        }

        public void setNewtitle(String newtitle) {
            this.newtitle = newtitle;
        }

        public String getNewtime() {
            return newtime;
        }

        public void setNewtime(String newtime) {
            this.newtime = newtime;
        }

        public String getNewpic() {
            return newpic;
        }

        public void setNewpic(String newpic) {
            this.newpic = newpic;
        }

        public String getNewaddress() {
            return newaddress;
        }

        public void setNewaddress(String newaddress) {
            this.newaddress = newaddress;
        }

        public String getDrillkill() {
            return drillkill;
        }

        public void setDrillkill(String drillkill) {
            this.drillkill = drillkill;
        }

        public String getIsdrill() {
            return isdrill;
        }

        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
        }

        public String getDrilltype() {
            return drilltype;
        }

        public void setDrilltype(String drilltype) {
            this.drilltype = drilltype;
        }

        public String getDrillvalue() {
            return drillvalue;
        }

        public void setDrillvalue(String drillvalue) {
            this.drillvalue = drillvalue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the nine strings in declaration order; a null field is written as a null
            // string and reads back as null.
            dest.writeString(newid);
            dest.writeString(newtitle);
            dest.writeString(newtime);
            dest.writeString(newpic);
            dest.writeString(newaddress);
            dest.writeString(drillkill);
            dest.writeString(isdrill);
            dest.writeString(drilltype);
            dest.writeString(drillvalue);
        }
    }

    /**
     * One banner entry of seven strings, parceled in a fixed order that ends with rid.
     */
    public static class BannerlistBean implements Parcelable{

        private String bannerphoto;
        private String bannertype;
        private String bannerid;
        private String bannerkind;
        private String isdrill;
        private String isvalidate;
        private String rid;


        /**
         * rid is read last to match its last place in writeToParcel, even though its getter and
         * setter come first in the class.
         */
        protected BannerlistBean(Parcel in) {
            bannerphoto = in.readString();
            bannertype = in.readString();
            bannerid = in.readString();
            bannerkind = in.readString();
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bannerphoto);
            dest.writeString(bannertype);
            dest.writeString(bannerid);
            dest.writeString(bannerkind);
            dest.writeString(isdrill);
            dest.writeString(isvalidate);

            // rid must stay the final write so that the Parcel constructor finds it in the seventh
            // slot.
            dest.writeString(rid);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeTypedList calls writeToParcel on every element, so the element classes' own
        // field orders become part of this parcel's layout.
        dest.writeString(authparam);
        dest.writeTypedList(activitylist);
        dest.writeTypedList(newlist);
        dest.writeTypedList(bannerlist);
    }

    /**
     * One timed activity with its products. Besides carrying data, it is the subject that tells
     * its Product observers when the countdown reaches zero. All timing values are kept as strings
     * and are not parsed here.
     */
    public static class ActivityEntity extends Observable implements Parcelable{

        private String activityid;
        private String title;
        private String starttime;
        private String opentime;
        private String countdown;
        private String endtime;
        private String refreshEndTime;
        private String state;
        private String issign;
        private String activitytime;
        private String issnapup;
        private String continuitynum;
        private String type;

        private List<Product> productlist;

        /**
         * Reads thirteen strings in field order and then the product list, which is rebuilt
         * through Product.CREATOR. The observer list inherited from Observable starts empty here.
         */
        protected ActivityEntity(Parcel in) {
            activityid = in.readString();
            title = in.readString();
            starttime = in.readString();
            opentime = in.readString();
            countdown = in.readString();
            endtime = in.readString();
            refreshEndTime = in.readString();
            state = in.readString();
            issign = in.readString();
            activitytime = in.readString();
            issnapup = in.readString();
            continuitynum = in.readString();
            type = in.readString();
            productlist = in.createTypedArrayList(Product.CREATOR);
        }

        public String getOpentime() {
            return opentime;
        }

        public void setOpentime(String opentime) {
            this.opentime = opentime;
        }

        public String getActivitytime() {
            return activitytime;
        }

        public void setActivitytime(String activitytime) {
            this.activitytime = activitytime;
        }

        public String getIssign() {
            return issign;
        }

        public void setIssign(String issign) {
            this.issign = issign;
        }

        public String getIssnapup() {
            return issnapup;
        }

        public void setIssnapup(String issnapup) {
            this.issnapup = issnapup;
        }

        public String getContinuitynum() {
            return continuitynum;
        }

        public void setContinuitynum(String continuitynum) {
            this.continuitynum = continuitynum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getActivityid() {
            return activityid;
        }

        public void setActivityid(String activityid) {
            this.activityid = activityid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getCountdown() {
            return countdown;
        }

        /**
         * The value is stored before observers are told, so an observer that reads getCountdown
         * sees "0". Only the exact string "0" notifies; "00", " 0" or null do not. setChanged must
         * come first because notifyObservers does nothing unless the changed flag is set, and
         * notifyObservers clears that flag, so each later call with "0" notifies again. Example:
         * setCountdown("5") then setCountdown("0") notifies once, on the second call.
         */
        public void setCountdown(String countdown) {
            this.countdown = countdown;
            if ("0".equals(countdown)) {
                setChanged();
                notifyObservers();
            }
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<Product> getProductlist() {
            return productlist;
        }

        /**
         * Replacing the list registers or unregisters nothing with this Observable; being in
         * productlist and observing the activity are separate.
         */
        public void setProductlist(List<Product> productlist) {
            this.productlist = productlist;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getRefreshEndTime() {
            return refreshEndTime;
        }

        public void setRefreshEndTime(String refreshEndTime) {
            this.refreshEndTime = refreshEndTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(activityid);
            dest.writeString(title);
            dest.writeString(starttime);
            dest.writeString(opentime);
            dest.writeString(countdown);
            dest.writeString(endtime);
            dest.writeString(refreshEndTime);
            dest.writeString(state);
            dest.writeString(issign);
            dest.writeString(activitytime);
            dest.writeString(issnapup);
            dest.writeString(continuitynum);
            dest.writeString(type);
            dest.writeTypedList(productlist);
        }

        public static final Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
            @Override
            public ActivityEntity createFromParcel(Parcel in) {
                return new ActivityEntity(in);
            }

            @Override
            public ActivityEntity[] newArray(int size) {
                return new ActivityEntity[size];
            }
        };

        /**
         * A product inside an activity; it can observe that activity and opens itself when
         * notified. isOpen travels through the parcel as a single byte.
         */
        public static class Product implements Observer, Parcelable {

            private String pid;
            private String name;
            private String stocks;
            private String pic;
            private boolean isOpen;

            public Product(String pid, String name, String stocks, String pic, boolean isOpen) {
                this.pid = pid;
                this.name = name;
                this.stocks = stocks;
                this.pic = pic;
                this.isOpen = isOpen;
            }

            /**
             * Other fields stay null; isOpen is false.
             */
            public Product() {
                isOpen = false;
            }

            /**
             * Reads the byte back as a boolean: 0 gives false and any other value gives true, so
             * the 1 that writeToParcel writes for an open product becomes true.
             */
            protected Product(Parcel in) {
                pid = in.readString();
                name = in.readString();
                stocks = in.readString();
                pic = in.readString();
                isOpen = in.readByte() != 0;
            }

            public String getPid() {
                return pid;
            }

            public String getName() {
                return name;
            }

            /**
             * Returns the stocks field; the matching setter is setStocks.
             */
            public String getStock() {
                return stocks;
            }

            public String getPic() {
                return pic;
            }

            public void setStocks(String stocks) {
                this.stocks = stocks;
            }

            public boolean isOpen() {
                return isOpen;
            }

            public void setOpen(boolean open) {
                isOpen = open;
            }

            @Override
            public void update(Observable o, Object arg) {
                isOpen = true;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(pid);
                dest.writeString(name);
                dest.writeString(stocks);
                dest.writeString(pic);
                // Writes 1 for open and 0 for closed.
                dest.writeByte((byte) (isOpen ? 1 : 0));
            }

            public static final Creator<Product> CREATOR = new Creator<Product>() {
                @Override
                public Product createFromParcel(Parcel in) {
                    return new Product(in);
                }

                @Override
                public Product[] newArray(int size) {
                    return new Product[size];
                }
            };
        }
    }
}
