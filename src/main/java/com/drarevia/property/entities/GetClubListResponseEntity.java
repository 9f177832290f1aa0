/*
 * Wraps the club list, whose entries are Parcelable. writeToParcel and the Parcel constructor
 * handle rid, name and ischeck in the same order, because a Parcel is read back strictly in
 * sequence.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 会所列表
 */
public class GetClubListResponseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 会所：rid、名称，ischeck 为 "1" 表示当前会所；放进 Intent 传递，所以可打包
     */
    public static class ListBean implements Parcelable {
        private String rid;
        private String name;
        private String ischeck;

        public ListBean() {
        }

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public String getIscheck() {
            return ischeck;
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A new field must be written here and read in ListBean(Parcel) at the same position.
            // A mismatch shifts every later value into the wrong field.
            dest.writeString(this.rid);
            dest.writeString(this.name);
            dest.writeString(this.ischeck);
        }

        protected ListBean(Parcel in) {
            this.rid = in.readString();
            this.name = in.readString();
            this.ischeck = in.readString();
        }

        /**
         * Android looks up this public static CREATOR to rebuild ListBean objects and arrays from
         * a Parcel. Without it, unparcelling this type fails at run time.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
