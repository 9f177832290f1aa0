/*
 * Holds a total row count string and a list of owners, each with a name, a picture and a rid, and
 * parcels the list by hand because the nested ListBean is not Parcelable. writeToParcel writes the
 * count, then the list size, then for each owner a presence flag followed by its three strings.
 * The Parcel constructor reads the same sequence back. The size marker and the flags let both a
 * null list and null entries survive the round trip.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MoreOwnerListResponseEntity implements Parcelable {
    private String allrownum;


    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    /**
     * Exposes the ownerlist field under the name list; the field itself is declared further down.
     */
    public List<ListBean> getList() {
        return ownerlist;
    }

    public void setList(List<ListBean> ownerlist) {
        this.ownerlist = ownerlist;
    }

    private List<ListBean> ownerlist;

    /**
     * Plain holder with no Parcelable support. The outer class reads and writes its private fields
     * directly, which it can do because ListBean is nested in it.
     */
    public static class ListBean {
        /**
         * name :
         * rid :
         * pic :
         */
        private String name;
        private String pic;
        private String rid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes allrownum followed by the owner list. The Parcel constructor must read the same
     * values back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allrownum);
        // -1 marks a null list so it can be told apart from an empty one: a null list writes only
        // -1, while an empty list writes 0 and no entries.
        dest.writeInt(this.ownerlist == null ? -1 : this.ownerlist.size());
        if (this.ownerlist != null) {
            for (ListBean bean : this.ownerlist) {
                // 1 means an entry's three strings follow; 0 means the slot was null and nothing
                // follows.
                dest.writeInt(bean == null ? 0 : 1);
                if (bean != null) {
                    dest.writeString(bean.name);
                    dest.writeString(bean.pic);
                    dest.writeString(bean.rid);
                }
            }
        }
    }

    protected MoreOwnerListResponseEntity(Parcel in) {
        this.allrownum = in.readString();
        int size = in.readInt();
        // A negative size leaves ownerlist null. Otherwise a list with exactly that many slots is
        // built; for example, size 2 with flags 1 and 0 gives one filled bean followed by a null.
        if (size >= 0) {
            this.ownerlist = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                ListBean bean = null;
                if (in.readInt() != 0) {
                    bean = new ListBean();
                    // Reads name, pic, rid to match the write order above, even though the bean's
                    // comment lists rid before pic.
                    bean.name = in.readString();
                    bean.pic = in.readString();
                    bean.rid = in.readString();
                }
                this.ownerlist.add(bean);
            }
        }
    }

    public static final Creator<MoreOwnerListResponseEntity> CREATOR = new Creator<MoreOwnerListResponseEntity>() {
        @Override
        public MoreOwnerListResponseEntity createFromParcel(Parcel source) {
            return new MoreOwnerListResponseEntity(source);
        }

        @Override
        public MoreOwnerListResponseEntity[] newArray(int size) {
            return new MoreOwnerListResponseEntity[size];
        }
    };
}
