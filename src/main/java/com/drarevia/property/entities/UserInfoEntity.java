/*
 * Holds a user's profile, login token, club membership, points, wallet balance and comment counts,
 * plus a list of houses, and lets Android pass the whole object between components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and the nested Houses type follows the same scheme for its own fields. Houses also serves as a
 * picker row by returning its house name as display text. Every value, including counts and
 * amounts, is kept as a string, and fields without setters change only through parceling or
 * reflection.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 用户信息：登录、注册、自动登录返回；houses 为用户的房产（所在小区）
 */
public class UserInfoEntity implements Parcelable {

    private String uid;
    /**
     * Has no setter, so the token only changes by loading a fresh object or by unparceling.
     */
    private String token;
    private String phone;
    private String nickname;
    private String name;
    private String sex;
    private String headphoto;
    private String idcard;
    private String mail;
    private String clubid;
    private String clubmemberno;
    private String clubmembername;
    private String clubmembertype;
    private String clubmemberpwd;
    /**
     * Points, thresholds, level and wallet money are numeric text, so parse them before comparing
     * and expect null when a value was never sent.
     */
    private String integralnum;
    private String integraltotal;
    private String integrallastthreshold;
    private String integralnextthreshold;
    private String currentlevel;
    private String walletmoney;
    private String isofficial;
    private String isattention;
    private String helpmanid;
    private String sendcommentnum;
    private String followcommentnum;
    /**
     * Either null or a list of houses; a null list survives a parcel round trip as null because
     * writeTypedList and createTypedArrayList both handle that case.
     */
    private List<Houses> houses;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getClubid() {
        return clubid;
    }

    public String getClubmemberno() {
        return clubmemberno;
    }

    public void setClubmemberno(String clubmemberno) {
        this.clubmemberno = clubmemberno;
    }

    public String getClubmembername() {
        return clubmembername;
    }

    public void setClubmembername(String clubmembername) {
        this.clubmembername = clubmembername;
    }

    public String getClubmembertype() {
        return clubmembertype;
    }

    public void setClubmembertype(String clubmembertype) {
        this.clubmembertype = clubmembertype;
    }

    public String getClubmemberpwd() {
        return clubmemberpwd;
    }

    public void setClubmemberpwd(String clubmemberpwd) {
        this.clubmemberpwd = clubmemberpwd;
    }

    public String getIntegralnum() {
        return integralnum;
    }

    public void setIntegralnum(String integralnum) {
        this.integralnum = integralnum;
    }

    public String getIntegraltotal() {
        return integraltotal;
    }

    public void setIntegraltotal(String integraltotal) {
        this.integraltotal = integraltotal;
    }

    public String getIntegrallastthreshold() {
        return integrallastthreshold;
    }

    public String getIntegralnextthreshold() {
        return integralnextthreshold;
    }

    public String getCurrentlevel() {
        return currentlevel;
    }

    public String getWalletmoney() {
        return walletmoney;
    }

    public String getIsofficial() {
        return isofficial;
    }

    public String getIsattention() {
        return isattention;
    }

    public String getHelpmanid() {
        return helpmanid;
    }

    public String getSendcommentnum() {
        return sendcommentnum;
    }

    public String getFollowcommentnum() {
        return followcommentnum;
    }

    public List<Houses> getHouses() {
        return houses;
    }

    public void setHouses(List<Houses> houses) {
        this.houses = houses;
    }

    /**
     * Empty constructor for code and libraries that build the object first and fill it afterwards.
     */
    public UserInfoEntity() {
    }

    /**
     * Reads the parcel sequentially, so each read must match the slot written at the same position
     * in writeToParcel; inserting a field in one method but not the other shifts every later value
     * into the wrong field.
     */
    protected UserInfoEntity(Parcel in) {
        uid = in.readString();
        token = in.readString();
        phone = in.readString();
        nickname = in.readString();
        name = in.readString();
        sex = in.readString();
        headphoto = in.readString();
        idcard = in.readString();
        mail = in.readString();
        clubid = in.readString();
        clubmemberno = in.readString();
        clubmembername = in.readString();
        clubmembertype = in.readString();
        clubmemberpwd = in.readString();
        integralnum = in.readString();
        integraltotal = in.readString();
        integrallastthreshold = in.readString();
        integralnextthreshold = in.readString();
        currentlevel = in.readString();
        walletmoney = in.readString();
        isofficial = in.readString();
        isattention = in.readString();
        helpmanid = in.readString();
        sendcommentnum = in.readString();
        followcommentnum = in.readString();
        // Rebuilds each house through Houses.CREATOR, which reads the eight strings that
        // Houses.writeToParcel wrote.
        houses = in.createTypedArrayList(Houses.CREATOR);
    }

    /**
     * Writes 25 strings and then the house list; when adding a field, put the write and the
     * matching read at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(phone);
        dest.writeString(nickname);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(headphoto);
        dest.writeString(idcard);
        dest.writeString(mail);
        dest.writeString(clubid);
        dest.writeString(clubmemberno);
        dest.writeString(clubmembername);
        dest.writeString(clubmembertype);
        dest.writeString(clubmemberpwd);
        dest.writeString(integralnum);
        dest.writeString(integraltotal);
        dest.writeString(integrallastthreshold);
        dest.writeString(integralnextthreshold);
        dest.writeString(currentlevel);
        dest.writeString(walletmoney);
        dest.writeString(isofficial);
        dest.writeString(isattention);
        dest.writeString(helpmanid);
        dest.writeString(sendcommentnum);
        dest.writeString(followcommentnum);
        dest.writeTypedList(houses);
    }

    /**
     * Returns 0 because the object holds only strings and a list of parcelables, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild the object on the receiving side;
     * newArray only allocates and leaves each slot null.
     */
    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    /**
     * 房产：所在小区及房号，isbound 为 "1" 时已认证
     */
    public static class Houses implements Parcelable, IPickerViewData {
        /**
         * Only houseid and housename have setters, so the community fields and the owner name come
         * from the source data or a parcel and cannot be changed here.
         */
        private String communityid;
        private String communityname;
        private String communitycode;
        private String communitytel;
        /**
         * Kept as a string, so test it with equals against the expected text rather than parsing
         * it as a boolean.
         */
        private String isbound;
        private String houseid;
        private String housename;
        private String houseownername;

        public String getCommunityid() {
            return communityid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public String getCommunitycode() {
            return communitycode;
        }

        public String getCommunitytel() {
            return communitytel;
        }

        public String getIsbound() {
            return isbound;
        }

        public String getHouseid() {
            return houseid;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public String getHousename() {
            return housename;
        }

        /**
         * The picker text reads this field, so a new name appears the next time the picker asks
         * for it.
         */
        public void setHousename(String housename) {
            this.housename = housename;
        }

        public String getHouseownername() {
            return houseownername;
        }

        /**
         * Supplies the text for each picker row; a house with a null name yields null here.
         */
        @Override
        public String getPickerViewText() {
            return housename;
        }

        /**
         * Empty constructor for building a house before setting its id and name.
         */
        public Houses() {
        }

        /**
         * Reads the eight strings in the order writeToParcel writes them, so both methods must
         * change together.
         */
        protected Houses(Parcel in) {
            communityid = in.readString();
            communityname = in.readString();
            communitycode = in.readString();
            communitytel = in.readString();
            isbound = in.readString();
            houseid = in.readString();
            housename = in.readString();
            houseownername = in.readString();
        }

        /**
         * The write order here defines the read order in the Parcel constructor above it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(communityid);
            dest.writeString(communityname);
            dest.writeString(communitycode);
            dest.writeString(communitytel);
            dest.writeString(isbound);
            dest.writeString(houseid);
            dest.writeString(housename);
            dest.writeString(houseownername);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by UserInfoEntity's createTypedArrayList call and by Android to rebuild single
         * houses from a parcel.
         */
        public static final Creator<Houses> CREATOR = new Creator<Houses>() {
            @Override
            public Houses createFromParcel(Parcel in) {
                return new Houses(in);
            }

            @Override
            public Houses[] newArray(int size) {
                return new Houses[size];
            }
        };
    }
}
