/*
 * Carries card number, password and real name as plain strings set by setters; the password is
 * stored exactly as given, with no hashing in this class.
 */
package com.drarevia.property.entities.request;

/**
 * 会员卡绑定请求
 */
public class MemberRegistrationRequestEntity {
    private String cardno;
    private String password;
    private String realname;

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
