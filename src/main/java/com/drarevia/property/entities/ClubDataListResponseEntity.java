/*
 * Describes one venue's schedule in three nested Parcelable levels: the venue rid and placename, a
 * list of dates, and under each date a list of time slots. writeToParcel walks down this tree,
 * writing each level's strings and then its child list through writeTypedList. Each Parcel
 * constructor reads back in the same order using the child's CREATOR. The click flags on dates and
 * slots are in-memory state for callers to set and read. They are not written to the parcel, so
 * every rebuilt date or slot starts with click false.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClubDataListResponseEntity implements Parcelable {
    /**
     * rid : 编号
     * placename : 场地名称
     * datelist : [{"dateid":"日期编号","datename":"日期名称","datetype":"日期类型","timelist":[{"timeid":"时间编号","timename":"时间名称","timestate":"状态","timeprice":"价格"}]}]
     */

    private String rid;
    private String placename;
    /**
     * A null datelist survives parceling as null: writeTypedList marks it with a length of -1, and
     * createTypedArrayList returns null for that marker.
     */
    private List<ClubDataListResponse> datelist;

    public ClubDataListResponseEntity() {
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPlacename() {
        return placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public List<ClubDataListResponse> getDatelist() {
        return datelist;
    }

    public void setDatelist(List<ClubDataListResponse> datelist) {
        this.datelist = datelist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below depends on this order: rid first, placename second, the date list
        // last.
        dest.writeString(this.rid);
        dest.writeString(this.placename);
        dest.writeTypedList(this.datelist);
    }

    protected ClubDataListResponseEntity(Parcel in) {
        this.rid = in.readString();
        this.placename = in.readString();
        this.datelist = in.createTypedArrayList(ClubDataListResponse.CREATOR);
    }

    public static final Creator<ClubDataListResponseEntity> CREATOR = new Creator<ClubDataListResponseEntity>() {
        @Override
        public ClubDataListResponseEntity createFromParcel(Parcel source) {
            return new ClubDataListResponseEntity(source);
        }

        @Override
        public ClubDataListResponseEntity[] newArray(int size) {
            return new ClubDataListResponseEntity[size];
        }
    };

    /**
     * One date entry holding its slots. The parcel layout is dateid, datename, datetype, then
     * timelist as a typed list whose elements ClubDataListTime writes.
     */
    public static class ClubDataListResponse implements Parcelable {
        /**
         * dateid : 日期编号
         * datename : 日期名称
         * datetype : 日期类型
         * timelist : [{"timeid":"时间编号","timename":"时间名称","timestate":"状态","timeprice":"价格"}]
         */

        private boolean click = false;
        private String dateid;
        private String datename;
        private String datetype;
        private List<ClubDataListTime> timelist;

        public ClubDataListResponse() {
        }

        /**
         * click starts false and changes only through setClick. Because writeToParcel skips it, a
         * date marked as clicked loses the mark after a parcel round trip.
         */
        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public String getDateid() {
            return dateid;
        }

        public void setDateid(String dateid) {
            this.dateid = dateid;
        }

        public String getDatename() {
            return datename;
        }

        public void setDatename(String datename) {
            this.datename = datename;
        }

        public String getDatetype() {
            return datetype;
        }

        public void setDatetype(String datetype) {
            this.datetype = datetype;
        }

        public List<ClubDataListTime> getTimelist() {
            return timelist;
        }

        public void setTimelist(List<ClubDataListTime> timelist) {
            this.timelist = timelist;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dateid);
            dest.writeString(this.datename);
            dest.writeString(this.datetype);
            dest.writeTypedList(this.timelist);
        }

        /**
         * Reads the same four items writeToParcel wrote. click keeps its initializer value of
         * false.
         */
        protected ClubDataListResponse(Parcel in) {
            this.dateid = in.readString();
            this.datename = in.readString();
            this.datetype = in.readString();
            this.timelist = in.createTypedArrayList(ClubDataListTime.CREATOR);
        }

        public static final Creator<ClubDataListResponse> CREATOR = new Creator<ClubDataListResponse>() {
            @Override
            public ClubDataListResponse createFromParcel(Parcel source) {
                return new ClubDataListResponse(source);
            }

            @Override
            public ClubDataListResponse[] newArray(int size) {
                return new ClubDataListResponse[size];
            }
        };
    }

    /**
     * One bookable time slot with four parceled strings. timestate and timeprice stay as text, so
     * a check for a state value such as 1 from the list above must compare strings.
     */
    public static class ClubDataListTime implements Parcelable {
        /**
         * timeid : 时间编号
         * timename : 时间名称
         * timestate : 状态
         * 状态说明:
         * （开放）
         * 1-可选
         * 2-已预订
         * 3-已下架
         * （关闭）
         * 4-已关闭
         * 5-已预订
         * 6-已下架
         * timeprice : 价格
         */

        private boolean click = false;
        private String timeid;
        private String timename;
        private String timestate;
        private String timeprice;

        public ClubDataListTime() {
        }

        /**
         * The same rule as at the date level applies: click is local state, defaults to false and
         * is not carried through the parcel.
         */
        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public String getTimeid() {
            return timeid;
        }

        public void setTimeid(String timeid) {
            this.timeid = timeid;
        }

        public String getTimename() {
            return timename;
        }

        public void setTimename(String timename) {
            this.timename = timename;
        }

        public String getTimestate() {
            return timestate;
        }

        public void setTimestate(String timestate) {
            this.timestate = timestate;
        }

        public String getTimeprice() {
            return timeprice;
        }

        public void setTimeprice(String timeprice) {
            this.timeprice = timeprice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.timeid);
            dest.writeString(this.timename);
            dest.writeString(this.timestate);
            dest.writeString(this.timeprice);
        }

        /**
         * timeid, timename, timestate and timeprice are read in write order. For example,
         * timestate is the third string on both sides.
         */
        protected ClubDataListTime(Parcel in) {
            this.timeid = in.readString();
            this.timename = in.readString();
            this.timestate = in.readString();
            this.timeprice = in.readString();
        }

        /**
         * The parent's createTypedArrayList uses this to rebuild every slot in a date's timelist.
         */
        public static final Creator<ClubDataListTime> CREATOR = new Creator<ClubDataListTime>() {
            @Override
            public ClubDataListTime createFromParcel(Parcel source) {
                return new ClubDataListTime(source);
            }

            @Override
            public ClubDataListTime[] newArray(int size) {
                return new ClubDataListTime[size];
            }
        };
    }
}
