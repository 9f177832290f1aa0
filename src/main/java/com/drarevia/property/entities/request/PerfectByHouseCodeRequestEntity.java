/*
 * Six string fields, each set through its own setter; none is validated or read back within this
 * class, so a field left unset stays null in the request.
 */
package com.drarevia.property.entities.request;

/**
 * 完善信息（房产验证码方式）
 */
public class PerfectByHouseCodeRequestEntity {
    private String nickname;
    private String headphoto;
    private String realname;
    private String sex;
    private String cidentifier;
    private String housevalidatecode;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * sex is free text; nothing here limits its values.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCidentifier(String cidentifier) {
        this.cidentifier = cidentifier;
    }

    public void setHousevalidatecode(String housevalidatecode) {
        this.housevalidatecode = housevalidatecode;
    }
}
