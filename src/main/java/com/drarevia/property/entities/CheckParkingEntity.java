/*
 * Holds a list of parking entries and passes the list through an Android Parcel. Each entry has
 * area and parking names, a photo, width and height strings, an isHidden string and a boolean
 * ischeck flag. Unlike the typed-list pattern, the outer class uses writeList and readList, which
 * store each entry as a tagged value carrying its class name. The reader therefore needs a class
 * loader to find CheckList.CREATOR.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CheckParkingEntity implements Parcelable {

    public CheckParkingEntity() {
    }

    /**
     * Width and height are kept as strings, so a caller sizing anything from them must parse them
     * and cope with null.
     */
    public static class CheckList implements Parcelable {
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

        private String width;
        private String height;
        private String areaname;
        private String parkingname;
        private String photo;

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

        /**
         * A boolean kept apart from the string fields; it is false until setIscheck is called.
         */
        public boolean ischeck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        private String isHidden;
        private boolean ischeck;

        /**
         * Found by readList through the class loader passed in the outer Parcel constructor.
         */
        public static final Parcelable.Creator<CheckList> CREATOR = new Parcelable.Creator<CheckList>() {
            @Override
            public CheckList createFromParcel(Parcel source) {
                return new CheckList(source);
            }

            @Override
            public CheckList[] newArray(int size) {
                return new CheckList[size];
            }
        };

        public CheckList() {
        }

        /**
         * Zero means the entry holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.areaname);
            dest.writeString(this.parkingname);
            dest.writeString(this.photo);
            dest.writeString(this.width);
            dest.writeString(this.height);
            dest.writeString(this.isHidden);
        }

        /**
         * Mirrors writeToParcel; for example the fourth string read is width, because width is the
         * fourth string written.
         */
        protected CheckList(Parcel in) {
            this.areaname = in.readString();
            this.parkingname = in.readString();
            this.photo = in.readString();
            this.width = in.readString();
            this.height = in.readString();
            this.isHidden = in.readString();
        }
    }

    private List<CheckList> list;

    public List<CheckList> getList() {
        return list;
    }

    public void setList(List<CheckList> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.list);
    }

    protected CheckParkingEntity(Parcel in) {
        // A fresh ArrayList is assigned before readList fills it, because readList appends into an
        // existing list. With a -1 count nothing is added, so a list that was null when written
        // comes back empty rather than null.
        in.readList(this.list = new ArrayList<CheckList>(), CheckList.class.getClassLoader());
    }

    /**
     * Android calls this to rebuild the entity from a Parcel; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<CheckParkingEntity> CREATOR = new Parcelable.Creator<CheckParkingEntity>() {
        @Override
        public CheckParkingEntity createFromParcel(Parcel source) {
            return new CheckParkingEntity(source);
        }

        @Override
        public CheckParkingEntity[] newArray(int size) {
            return new CheckParkingEntity[size];
        }
    };
}
