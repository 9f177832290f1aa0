/*
 * Holds a card id plus old and new password as strings set through setters; nothing here compares
 * the two passwords or checks their format.
 */
package com.drarevia.property.entities.request;

/**
 * 会员卡修改密码请求
 */
public class MineCardPwdRequestEntity {
    private String clubid;
    private String oldpwd;
    private String newpwd;

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }
}
