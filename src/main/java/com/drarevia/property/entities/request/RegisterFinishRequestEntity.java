/*
 * Holds five registration values as strings; all can be set, but only phone can be read back
 * through a getter. pwd is stored exactly as passed to setPwd, with no hashing in this class.
 */
package com.drarevia.property.entities.request;

/**
 * 注册请求：pwd 为密码 MD5 的大写形式，vcode 为短信验证码
 */
public class RegisterFinishRequestEntity {
    private String phone;
    private String pwd;
    private String cidentifier;
    private String alias;
    private String vcode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setCidentifier(String cidentifier) {
        this.cidentifier = cidentifier;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
