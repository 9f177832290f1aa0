/*
 * Read-only club membership details: a membership flag, card number and type, member and club
 * names, start time and experience, all strings with getters only.
 */
package com.drarevia.property.entities;

/**
 * 会所会员信息：isvip 为 "1"/"0"
 */
public class ClubVipInfoResponseEntity {
    /**
     * Only "1" marks a member; testing with "1".equals(isvip) also handles null.
     */
    private String isvip;
    private String cardno;
    private String name;
    private String cardtype;
    private String clubname;
    private String vipStartTime;
    private String experience;

    public String getIsvip() {
        return isvip;
    }

    public String getCardno() {
        return cardno;
    }

    public String getName() {
        return name;
    }

    public String getCardtype() {
        return cardtype;
    }

    public String getClubname() {
        return clubname;
    }

    public String getVipStartTime() {
        return vipStartTime;
    }

    public String getExperience() {
        return experience;
    }
}
