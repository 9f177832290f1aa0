/*
 * Carries a list of ListBean entries, each a set of string fields with a toString that prints them
 * all. The class is Parcelable, but writeToParcel and the Parcel constructor handle no fields. An
 * object rebuilt from a Parcel therefore has a null list.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssessServiceResponseEntity implements Parcelable {

    private List<ListBean> list;

    /**
     * Any field added to the Parcel must be read here in the same order that writeToParcel writes
     * it.
     */
    protected AssessServiceResponseEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssessServiceResponseEntity> CREATOR = new Creator<AssessServiceResponseEntity>() {
        @Override
        public AssessServiceResponseEntity createFromParcel(Parcel in) {
            return new AssessServiceResponseEntity(in);
        }

        @Override
        public AssessServiceResponseEntity[] newArray(int size) {
            return new AssessServiceResponseEntity[size];
        }
    };

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * ListBean does not implement Parcelable. Writing the list into a Parcel, for example with
     * writeTypedList, would need ListBean to implement it and supply a CREATOR.
     */
    public static class ListBean {

        private String evaluationdesc;
        private String communityname;
        /**
         * averagescore is kept as text; nothing here parses or checks it.
         */
        private String averagescore;
        private String communityid;
        private String communityphoto;

        public String getEvaluationdesc() {
            return evaluationdesc;
        }

        public void setEvaluationdesc(String evaluationdesc) {
            this.evaluationdesc = evaluationdesc;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getAveragescore() {
            return averagescore;
        }

        public void setAveragescore(String averagescore) {
            this.averagescore = averagescore;
        }

        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public String getCommunityphoto() {
            return communityphoto;
        }

        public void setCommunityphoto(String communityphoto) {
            this.communityphoto = communityphoto;
        }

        /**
         * Prints every field in quotes; a field that was never set shows as 'null'.
         */
        @Override
        public String toString() {
            return "ListBean{" + "evaluationdesc='" + evaluationdesc + '\'' + ", communityname='" + communityname + '\'' + ", averagescore='" + averagescore + '\'' + ", communityid='" + communityid + '\'' + ", communityphoto='" + communityphoto + '\'' + '}';
        }
    }
}
