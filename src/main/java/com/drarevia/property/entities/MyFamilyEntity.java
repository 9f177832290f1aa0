/*
 * Models three levels: a family object holding a list of houses, and each house holding community
 * and house details plus a list of users. Only the innermost UsersEntity implements Parcelable, so
 * a user or a list of users can go into a Parcel while HousesEntity and MyFamilyEntity cannot. The
 * Parcel imports are needed only by UsersEntity. The key lists in the comments above the lists
 * leave out mineidentity and useridentity, which the classes also hold.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyFamilyEntity {

    /**
     * communityname :
     * houseid :
     * communityphoto :
     * housevcode :
     * users : [{"userphone":"","username":"","userregisterdate":"","userid":"","userphoto":""}]
     * housename :
     * communityid :
     */

    private List<HousesEntity> houses;

    /**
     * Stores the given list reference as it is. Null is accepted, and getHouses then returns null.
     */
    public void setHouses(List<HousesEntity> houses) {
        this.houses = houses;
    }

    public List<HousesEntity> getHouses() {
        return houses;
    }

    /**
     * One house with its community fields and its users. It has no Parcel support of its own; only
     * the elements of its users list are Parcelable.
     */
    public static class HousesEntity {
        private String communityname;
        private String houseid;
        private String communityphoto;
        private String housevcode;
        private String housename;
        private String communityid;
        /**
         * Held alongside the house fields but missing from the key list in the comment above. Like
         * the others, it is a plain String.
         */
        private String mineidentity;
        /**
         * userphone :
         * username :
         * userregisterdate :
         * userid :
         * userphoto :
         */

        private List<UsersEntity> users;

        /**
         * Stores the reference itself, so later changes to that list are visible through getUsers.
         */
        public void setUsers(List<UsersEntity> users) {
            this.users = users;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public void setCommunityphoto(String communityphoto) {
            this.communityphoto = communityphoto;
        }

        public void setHousevcode(String housevcode) {
            this.housevcode = housevcode;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public List<UsersEntity> getUsers() {
            return users;
        }

        public String getCommunityname() {
            return communityname;
        }

        public String getHouseid() {
            return houseid;
        }

        public String getCommunityphoto() {
            return communityphoto;
        }

        public String getHousevcode() {
            return housevcode;
        }

        public String getHousename() {
            return housename;
        }

        public String getCommunityid() {
            return communityid;
        }

        public String getMineidentity() {
            return mineidentity;
        }

        public void setMineidentity(String mineidentity) {
            this.mineidentity = mineidentity;
        }

        /**
         * One user of a house. It is Parcelable, so users can be passed alone or as a typed list.
         * writeToParcel and the Parcel constructor handle the six strings in the order phone,
         * name, register date, id, photo, identity.
         */
        public static class UsersEntity implements Parcelable{
            private String userphone;
            private String username;
            private String userregisterdate;
            private String userid;
            private String userphoto;
            private String useridentity;

            public String getUserphoto() {
                return userphoto;
            }

            public void setUserphoto(String userphoto) {
                this.userphoto = userphoto;
            }

            public void setUserphone(String userphone) {
                this.userphone = userphone;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setUserregisterdate(String userregisterdate) {
                this.userregisterdate = userregisterdate;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUserphone() {
                return userphone;
            }

            public String getUsername() {
                return username;
            }

            public String getUserregisterdate() {
                return userregisterdate;
            }

            public String getUserid() {
                return userid;
            }

            public String getUseridentity() {
                return useridentity;
            }

            public void setUseridentity(String useridentity) {
                this.useridentity = useridentity;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * This order is the contract with the Parcel constructor. A field added here must be
             * read at the same position there.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.userphone);
                dest.writeString(this.username);
                dest.writeString(this.userregisterdate);
                dest.writeString(this.userid);
                dest.writeString(this.userphoto);
                dest.writeString(this.useridentity);
            }

            /**
             * Leaves every field null.
             */
            public UsersEntity() {
            }

            /**
             * Mirrors writeToParcel. Because all six values are strings, a misordered read would
             * swap values silently rather than throw.
             */
            protected UsersEntity(Parcel in) {
                this.userphone = in.readString();
                this.username = in.readString();
                this.userregisterdate = in.readString();
                this.userid = in.readString();
                this.userphoto = in.readString();
                this.useridentity = in.readString();
            }

            /**
             * Android finds this static CREATOR to rebuild a UsersEntity from a Parcel. newArray
             * returns an array of null slots of the given size.
             */
            public static final Creator<UsersEntity> CREATOR = new Creator<UsersEntity>() {
                @Override
                public UsersEntity createFromParcel(Parcel source) {
                    return new UsersEntity(source);
                }

                @Override
                public UsersEntity[] newArray(int size) {
                    return new UsersEntity[size];
                }
            };
        }
    }
}
