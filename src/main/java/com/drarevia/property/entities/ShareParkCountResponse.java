/*
 * Holds the parsed result of a shared-parking count query. It carries a String pwd, a Todayinfo
 * pair of counts, two blocks of five int settings (GateBean and UnitBean), and four lists of
 * nested records for banners, per-area counts, per-day counts and the user's own entries. Each
 * member is a plain field reached through a getter and setter, so nothing is computed here and no
 * field depends on another. Only BannerlistBean implements Parcelable, so a single banner can be
 * put into an Intent or Bundle, while the outer object and the other nested types cannot be
 * parcelled as they are.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShareParkCountResponse {

    private String pwd;
    private Todayinfo todayinfo;

    /**
     * These object fields and the four lists stay null until a setter fills them, so callers must
     * check for null before reading nested values.
     */
    private GateBean gate;
    private UnitBean unit;
    private List<BannerlistBean> bannerlist;

    private List<AreaNameCountBean> arealist;

    private List<AreaDayCountBean> daylist;

    private List<AreaMineCountBean> minelist;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public GateBean getGate() {
        return gate;
    }

    public void setGate(GateBean gate) {
        this.gate = gate;
    }

    public UnitBean getUnit() {
        return unit;
    }

    public void setUnit(UnitBean unit) {
        this.unit = unit;
    }

    public Todayinfo getTodayinfo() {
        return todayinfo;
    }

    public void setTodayinfo(Todayinfo todayinfo) {
        this.todayinfo = todayinfo;
    }

    public List<BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public List<AreaNameCountBean> getArealist() {
        return arealist;
    }

    public void setArealist(List<AreaNameCountBean> arealist) {
        this.arealist = arealist;
    }

    public List<AreaDayCountBean> getDaylist() {
        return daylist;
    }

    public void setDaylist(List<AreaDayCountBean> daylist) {
        this.daylist = daylist;
    }

    public List<AreaMineCountBean> getMinelist() {
        return minelist;
    }

    public void setMinelist(List<AreaMineCountBean> minelist) {
        this.minelist = minelist;
    }

    /**
     * UnitBean exposes five public int fields with no accessors. An unset field reads as Java's
     * default 0, so a zero here cannot be told apart from a value that was never supplied.
     */
    public static class UnitBean {
        public int opentime;
        public int intervaltime;
        public int threshold;
        public int times;
        public int waittime;
    }

    /**
     * GateBean has the same five int fields as UnitBean but is a separate type, so the two are not
     * interchangeable and changing one block never touches the other.
     */
    public static class GateBean {
        public int opentime;
        public int intervaltime;
        public int threshold;
        public int times;
        public int waittime;
    }

    /**
     * Both counts are kept as Strings, so a caller that wants to compare or divide them must parse
     * them first and must handle null or non-numeric text itself.
     */
    public static class Todayinfo {
        private String usenum;
        private String totalnum;


        public String getUsenum() {
            return usenum;
        }

        public void setUsenum(String usenum) {
            this.usenum = usenum;
        }

        public String getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(String totalnum) {
            this.totalnum = totalnum;
        }


    }

    /**
     * The only declared constructor reads from a Parcel, and Java adds no default constructor once
     * one is declared. Code in another package therefore gets instances only through CREATOR.
     */
    public static class BannerlistBean implements Parcelable {

        /**
         * bannertype : 0
         * bannerkind : 4
         * bannerid : 1287
         * isdrill : 0/1
         * isvalidate : 0/1
         */

        private String bannerphoto;
        private String bannertype;
        private String bannerkind;
        private String bannerid;
        private String isdrill;
        private String isvalidate;
        private String rid;

        /**
         * Reads seven strings in exactly the order writeToParcel writes them, from bannerphoto
         * through rid. A Parcel stores values in sequence without names, so adding, dropping or
         * reordering a field on one side only shifts every later value into the wrong field.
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

        /**
         * Android looks up a public static field with exactly this name to rebuild a
         * BannerlistBean. createFromParcel delegates to the Parcel constructor above, and newArray
         * only allocates an array of nulls of the requested size.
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

        /**
         * Returns 0 because none of the parcelled fields holds a file descriptor, which is the
         * only case this bitmask reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the same seven strings in the order the Parcel constructor reads them.
         * writeString accepts null, and readString gives null back, so unset fields survive the
         * round trip. The flags argument is not used.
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
     * One arealist entry pairs areaname with its total and used counts. All three are Strings, so
     * any arithmetic on them needs parsing first.
     */
    public static class AreaNameCountBean {
        private String totalnum;
        private String usenum;
        private String areaname;

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(String totalnum) {
            this.totalnum = totalnum;
        }

        public String getUsenum() {
            return usenum;
        }

        public void setUsenum(String usenum) {
            this.usenum = usenum;
        }
    }

    /**
     * One daylist entry stores the two counts alongside datestr and weekstr. Both of those are
     * kept as given text, with no parsing or cross-checking between them.
     */
    public static class AreaDayCountBean {
        private String totalnum;
        private String usenum;
        private String datestr;
        private String weekstr;

        public String getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(String totalnum) {
            this.totalnum = totalnum;
        }

        public String getUsenum() {
            return usenum;
        }

        public void setUsenum(String usenum) {
            this.usenum = usenum;
        }

        public String getDatestr() {
            return datestr;
        }

        public void setDatestr(String datestr) {
            this.datestr = datestr;
        }

        public String getWeekstr() {
            return weekstr;
        }

        public void setWeekstr(String weekstr) {
            this.weekstr = weekstr;
        }
    }

    /**
     * One minelist entry has eight String fields, including money and the start and end values.
     * Any sum of money or any time arithmetic has to parse these first.
     */
    public static class AreaMineCountBean {
        private String money;
        private String endtime;
        private String startdate;

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        /**
         * These fields are declared below the accessors that use them. Java allows this because
         * field order inside a class does not affect method bodies.
         */
        private String week;
        private String starttime;
        private String areaname;
        private String berthnumber;
        private String carnumber;

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getBerthnumber() {
            return berthnumber;
        }

        public void setBerthnumber(String berthnumber) {
            this.berthnumber = berthnumber;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(String carnumber) {
            this.carnumber = carnumber;
        }
    }
}
