/*
 * Holds one page of club entries plus a total count, all as plain strings, and lets both the page
 * and each entry cross Android component boundaries through a Parcel. The outer object writes
 * allrownum and then the list of nested ClubResponse items. Reading goes through CREATOR, which
 * calls the protected Parcel constructor, and that constructor rebuilds each item with
 * ClubResponse.CREATOR. Reads must follow the same order as writes, since a Parcel carries no
 * field names.
 */
package com.drarevia.property.entities;

import java.util.List;

public class ClubResponseEntity implements android.os.Parcelable {
    public ClubResponseEntity() {
    }

    /**
     * Total row count kept as text. Nothing here parses it or checks it against the size of list.
     */
    private String allrownum;
    private List<ClubResponse> list;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    public List<ClubResponse> getList() {
        return list;
    }

    public void setList(List<ClubResponse> list) {
        this.list = list;
    }

    /**
     * Rebuilds the object in the same order writeToParcel used: one string, then the typed list. A
     * null list written by writeTypedList comes back as null rather than as an empty list.
     */
    protected ClubResponseEntity(android.os.Parcel in) {
        allrownum = in.readString();
        list = in.createTypedArrayList(ClubResponse.CREATOR);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(allrownum);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name when unparceling, so it must keep this
     * name and stay static final.
     */
    public static final Creator<ClubResponseEntity> CREATOR = new Creator<ClubResponseEntity>() {
        @Override
        public ClubResponseEntity createFromParcel(android.os.Parcel in) {
            return new ClubResponseEntity(in);
        }

        @Override
        public ClubResponseEntity[] newArray(int size) {
            return new ClubResponseEntity[size];
        }
    };

    /**
     * 预约会所数据
     */
    public static class ClubResponse implements android.os.Parcelable {
        /**
         * Six string fields, each written and read as one string in declaration order. Any of them
         * may be null, since writeString and readString carry null through unchanged.
         */
        private String rid;
        private String name;
        private String opentime;
        private String photo;
        private String rentprice;
        private String isbook;

        public ClubResponse() {
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOpentime() {
            return opentime;
        }

        public void setOpentime(String opentime) {
            this.opentime = opentime;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getRentprice() {
            return rentprice;
        }

        public void setRentprice(String rentprice) {
            this.rentprice = rentprice;
        }

        public String getIsbook() {
            return isbook;
        }

        public void setIsbook(String isbook) {
            this.isbook = isbook;
        }

        /**
         * Must read in the order writeToParcel writes: rid, name, opentime, photo, rentprice,
         * isbook. A new field has to go in at the same position in both methods, or every later
         * value shifts into the wrong field.
         */
        protected ClubResponse(android.os.Parcel in) {
            rid = in.readString();
            name = in.readString();
            opentime = in.readString();
            photo = in.readString();
            rentprice = in.readString();
            isbook = in.readString();
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(rid);
            dest.writeString(name);
            dest.writeString(opentime);
            dest.writeString(photo);
            dest.writeString(rentprice);
            dest.writeString(isbook);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ClubResponse> CREATOR = new Creator<ClubResponse>() {
            @Override
            public ClubResponse createFromParcel(android.os.Parcel in) {
                return new ClubResponse(in);
            }

            @Override
            public ClubResponse[] newArray(int size) {
                return new ClubResponse[size];
            }
        };
    }
}
