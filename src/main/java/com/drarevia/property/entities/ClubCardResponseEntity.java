/*
 * Read-only view of a bound club card; the four string fields have getters only, so each stays
 * null unless assigned from outside this class.
 */
package com.drarevia.property.entities;

/**
 * 会员卡绑定结果：卡号、密码、卡名、卡类型
 */
public class ClubCardResponseEntity {
    private String cardno;
    private String password;
    private String cardname;
    private String cardtype;

    public String getCardno() {
        return cardno;
    }

    public String getPassword() {
        return password;
    }

    public String getCardname() {
        return cardname;
    }

    public String getCardtype() {
        return cardtype;
    }
}
