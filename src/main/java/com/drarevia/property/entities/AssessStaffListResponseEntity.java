/*
 * Holds a total count, a list of staff entries and a list of type entries, all as string fields.
 * Only allnum goes through the Parcel: the constructor reads it with the single readString that
 * matches writeToParcel's one writeString. list and typelist are therefore null in a copy rebuilt
 * from a Parcel. The nested beans are plain holders and do not implement Parcelable.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssessStaffListResponseEntity  implements Parcelable {

    /**
     * allnum is a separate value from list, so nothing here keeps it equal to list.size().
     */
    private String allnum;
    private List<ListBean> list;
    private List<TypelistBean> typelist;

    /**
     * Reads must follow the order of the writes in writeToParcel. A new parcelled field needs a
     * matching line in both places.
     */
    protected AssessStaffListResponseEntity(Parcel in) {
        allnum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(allnum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssessStaffListResponseEntity> CREATOR = new Creator<AssessStaffListResponseEntity>() {
        @Override
        public AssessStaffListResponseEntity createFromParcel(Parcel in) {
            return new AssessStaffListResponseEntity(in);
        }

        @Override
        public AssessStaffListResponseEntity[] newArray(int size) {
            return new AssessStaffListResponseEntity[size];
        }
    };

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<TypelistBean> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<TypelistBean> typelist) {
        this.typelist = typelist;
    }

    /**
     * ListBean and TypelistBean both have a typecode field, but nothing in this class links the
     * two lists.
     */
    public static class ListBean {

        private String staffjob;
        private String typecode;
        private String staffphoto;
        private String staffname;
        private String communityid;
        private String staffid;

        public String getStaffjob() {
            return staffjob;
        }

        public void setStaffjob(String staffjob) {
            this.staffjob = staffjob;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getStaffphoto() {
            return staffphoto;
        }

        public void setStaffphoto(String staffphoto) {
            this.staffphoto = staffphoto;
        }

        public String getStaffname() {
            return staffname;
        }

        public void setStaffname(String staffname) {
            this.staffname = staffname;
        }

        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public String getStaffid() {
            return staffid;
        }

        public void setStaffid(String staffid) {
            this.staffid = staffid;
        }
    }

    /**
     * Plain pair of strings with no checks; an unset field stays null.
     */
    public static class TypelistBean {

        private String typecode;
        private String typename;

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
