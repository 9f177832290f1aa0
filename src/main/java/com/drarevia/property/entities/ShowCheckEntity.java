/*
 * Wraps a list of ShowList entries, each with six String fields, so the whole list can travel
 * through a Parcel. The outer writeToParcel hands the list to Parcel.writeList, which writes each
 * element's class name and then calls its own writeToParcel. The Parcel constructor reads the
 * entries back into a fresh ArrayList, using ShowList's class loader to resolve that name. For a
 * round trip to rebuild the same entries, the outer list handling and ShowList's write and read
 * orders must both stay matched.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShowCheckEntity implements Parcelable {
    private List<ShowList> list;

    public List<ShowList> getList() {
        return list;
    }

    public void setList(List<ShowList> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element as a tagged value, so every element must be a type Parcel
        // can write, such as ShowList. A null list writes only a length of -1.
        dest.writeList(this.list);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit default constructor.
     */
    public ShowCheckEntity() {
    }

    protected ShowCheckEntity(Parcel in) {
        // The list is created before reading, so right after unparcelling, getList returns a
        // non-null ArrayList. A null list on the writing side therefore comes back here as an
        // empty list.
        this.list = new ArrayList<ShowList>();
        // readList resolves each element's stored class name through this loader, so passing
        // ShowList's own loader lets the entries be recreated through ShowList.CREATOR.
        in.readList(this.list, ShowList.class.getClassLoader());
    }

    public static final Creator<ShowCheckEntity> CREATOR = new Creator<ShowCheckEntity>() {
        @Override
        public ShowCheckEntity createFromParcel(Parcel source) {
            return new ShowCheckEntity(source);
        }

        @Override
        public ShowCheckEntity[] newArray(int size) {
            return new ShowCheckEntity[size];
        }
    };

    /**
     * All six fields are Strings. width and height must be parsed to get numbers, so "120" becomes
     * 120 only after Integer.parseInt, and isHidden is compared as text rather than as a boolean.
     */
    public static class ShowList implements Parcelable {


        /**
         * areaname : 北京市区域名称
         * parkingname : 车位名字
         */

        private String areaname;
        private String parkingname;
        private String photo;
        private String width;
        private String height;
        private String isHidden;

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getParkingname() {
            return parkingname;
        }

        public void setParkingname(String parkingname) {
            this.parkingname = parkingname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getIsHidden() {
            return isHidden;
        }

        public void setIsHidden(String isHidden) {
            this.isHidden = isHidden;
        }

        public ShowList() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (areaname, parkingname, photo, width, height, isHidden) must match
            // the reads in the Parcel constructor below. Otherwise each later value lands in the
            // wrong field.
            dest.writeString(this.areaname);
            dest.writeString(this.parkingname);
            dest.writeString(this.photo);
            dest.writeString(this.width);
            dest.writeString(this.height);
            dest.writeString(this.isHidden);
        }

        protected ShowList(Parcel in) {
            this.areaname = in.readString();
            this.parkingname = in.readString();
            this.photo = in.readString();
            this.width = in.readString();
            this.height = in.readString();
            this.isHidden = in.readString();
        }

        /**
         * Used when ShowCheckEntity's readList meets a ShowList entry and looks this field up by
         * name. newArray only allocates an array of nulls.
         */
        public static final Creator<ShowList> CREATOR = new Creator<ShowList>() {
            @Override
            public ShowList createFromParcel(Parcel source) {
                return new ShowList(source);
            }

            @Override
            public ShowList[] newArray(int size) {
                return new ShowList[size];
            }
        };
    }
}
