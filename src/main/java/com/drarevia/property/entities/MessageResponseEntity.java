/*
 * Carries a list of message entries together with a set of banner-related string fields, and lets
 * the whole object travel through an Android Parcel. The outer writeToParcel writes the entry list
 * first and then nine strings. The protected Parcel constructor must read them back in exactly
 * that order, because every value is read by position and nothing detects a mismatch. Each list
 * entry is a nested MessageResponse that parcels its own nine strings, and the outer constructor
 * rebuilds entries through MessageResponse.CREATOR. Values such as isdrill or isCar are stored as
 * given and are never parsed or checked here.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MessageResponseEntity implements Parcelable {

    /**
     * Written entry by entry with writeTypedList, so every element must be a MessageResponse. A
     * null list is written as a null marker and comes back as null rather than as an empty list.
     */
    private List<MessageResponse> list;

    private String rid;
    private String bannerphoto;
    private String isdrill;
    private String bannertype;
    private String bannerkind;
    private String bannerid;
    private String isvalidate;
    private String isloginad;
    private String isCar;

    public List<MessageResponse> getList() {
        return list;
    }

    public void setList(List<MessageResponse> list) {
        this.list = list;
    }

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

    public String getIsdrill() {
        return isdrill;
    }

    public void setIsdrill(String isdrill) {
        this.isdrill = isdrill;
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

    public String getIsvalidate() {
        return isvalidate;
    }

    public void setIsvalidate(String isvalidate) {
        this.isvalidate = isvalidate;
    }

    public String getIsloginad() {
        return isloginad;
    }

    public void setIsloginad(String isloginad) {
        this.isloginad = isloginad;
    }

    public String getIsCar() {
        return isCar;
    }

    public void setIsCar(String isCar) {
        this.isCar = isCar;
    }

    /**
     * One message entry. It is Parcelable on its own, so the outer class can parcel a list of
     * these, and it can also be parceled alone through its own CREATOR.
     */
    public static class MessageResponse implements Parcelable {

        private String rid;
        private String typecode;
        private String content;
        private String time;
        private String moduletype;
        private String isdrill;
        private String moduletkind;
        private String moduleid;
        private String typename;

        public String getModuletype() {
            return moduletype;
        }

        public void setModuletype(String moduletype) {
            this.moduletype = moduletype;
        }

        public String getIsdrill() {
            return isdrill;
        }

        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
        }

        public String getModuletkind() {
            return moduletkind;
        }

        public void setModuletkind(String moduletkind) {
            this.moduletkind = moduletkind;
        }

        public String getModuleid() {
            return moduleid;
        }

        public void setModuleid(String moduleid) {
            this.moduleid = moduleid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        /**
         * Returns the same static CREATOR instance as the public field below and adds no behaviour
         * of its own.
         */
        public static Creator<MessageResponse> getCREATOR() {
            return CREATOR;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Leaves every field null; the Parcel constructor is the only other way to build an
         * instance.
         */
        public MessageResponse() {
        }

        /**
         * Writes the nine strings in declaration order, and the Parcel constructor below reads
         * them in that same order. A new field must be added at the same position in both methods,
         * or every later value shifts into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.typecode);
            dest.writeString(this.content);
            dest.writeString(this.time);
            dest.writeString(this.moduletype);
            dest.writeString(this.isdrill);
            dest.writeString(this.moduletkind);
            dest.writeString(this.moduleid);
            dest.writeString(this.typename);
        }

        /**
         * Mirrors writeToParcel. Because every value is a String, a misordered read would not
         * fail: swapping the first two reads, for example, would put the typecode value into rid
         * and the rid value into typecode without any error.
         */
        protected MessageResponse(Parcel in) {
            this.rid = in.readString();
            this.typecode = in.readString();
            this.content = in.readString();
            this.time = in.readString();
            this.moduletype = in.readString();
            this.isdrill = in.readString();
            this.moduletkind = in.readString();
            this.moduleid = in.readString();
            this.typename = in.readString();
        }

        /**
         * Android looks up a static field named CREATOR on Parcelable classes. The outer
         * constructor also passes this instance to createTypedArrayList to rebuild each list
         * entry.
         */
        public static final Parcelable.Creator<MessageResponse> CREATOR = new Parcelable.Creator<MessageResponse>() {
            @Override
            public MessageResponse createFromParcel(Parcel source) {
                return new MessageResponse(source);
            }

            @Override
            public MessageResponse[] newArray(int size) {
                return new MessageResponse[size];
            }
        };

        /**
         * Zero means nothing needing special handling, such as a file descriptor, is written into
         * the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Leaves the list and all strings null.
     */
    public MessageResponseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, so the Parcel constructor has to read it first as well.
        // writeTypedList records the count and a presence marker for each element, so null entries
        // come back as null.
        dest.writeTypedList(this.list);
        dest.writeString(this.rid);
        dest.writeString(this.bannerphoto);
        dest.writeString(this.isdrill);
        dest.writeString(this.bannertype);
        dest.writeString(this.bannerkind);
        dest.writeString(this.bannerid);
        dest.writeString(this.isvalidate);
        dest.writeString(this.isloginad);
        dest.writeString(this.isCar);
    }

    /**
     * Reads in the order writeToParcel wrote: the list first, then rid through isCar.
     */
    protected MessageResponseEntity(Parcel in) {
        // Each element is rebuilt with MessageResponse.CREATOR. The result is a new ArrayList even
        // if the list that was written was some other List type.
        this.list = in.createTypedArrayList(MessageResponse.CREATOR);
        this.rid = in.readString();
        this.bannerphoto = in.readString();
        this.isdrill = in.readString();
        this.bannertype = in.readString();
        this.bannerkind = in.readString();
        this.bannerid = in.readString();
        this.isvalidate = in.readString();
        this.isloginad = in.readString();
        this.isCar = in.readString();
    }

    /**
     * Android uses this to recreate the object when a Parcel holding it is read. newArray only
     * allocates an array of null slots of the requested size.
     */
    public static final Parcelable.Creator<MessageResponseEntity> CREATOR = new Parcelable.Creator<MessageResponseEntity>() {
        @Override
        public MessageResponseEntity createFromParcel(Parcel source) {
            return new MessageResponseEntity(source);
        }

        @Override
        public MessageResponseEntity[] newArray(int size) {
            return new MessageResponseEntity[size];
        }
    };
}
