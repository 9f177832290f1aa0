/*
 * Carries two strings, ismember and balancebelow, and parcels them in that order so the object can
 * be passed between Android components.
 */
package com.drarevia.property.entities;

/**
 * 预约会所：判断该用户是否为会员返回数据
 */
public class ClubUserResponseEntity implements android.os.Parcelable {
    /**
     * Both values are kept as strings with no parsing or checks. A null survives the parcel round
     * trip as null.
     */
    private String ismember;
    private String balancebelow;

    public ClubUserResponseEntity() {
    }

    public String getIsmember() {
        return ismember;
    }

    public void setIsmember(String ismember) {
        this.ismember = ismember;
    }

    public String getBalancebelow() {
        return balancebelow;
    }

    public void setBalancebelow(String balancebelow) {
        this.balancebelow = balancebelow;
    }

    /**
     * Writes ismember before balancebelow. The Parcel constructor below reads them back in that
     * same order, and swapping either side would exchange the two values.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(ismember);
        dest.writeString(balancebelow);
    }

    protected ClubUserResponseEntity(android.os.Parcel in) {
        ismember = in.readString();
        balancebelow = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClubUserResponseEntity> CREATOR = new Creator<ClubUserResponseEntity>() {
        @Override
        public ClubUserResponseEntity createFromParcel(android.os.Parcel in) {
            return new ClubUserResponseEntity(in);
        }

        @Override
        public ClubUserResponseEntity[] newArray(int size) {
            return new ClubUserResponseEntity[size];
        }
    };
}
