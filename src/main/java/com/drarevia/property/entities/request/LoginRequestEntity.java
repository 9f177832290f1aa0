/*
 * Built in one step by its five-argument constructor, which copies each argument into the matching
 * field; with no accessors, the values can't be changed from outside afterwards.
 */
package com.drarevia.property.entities.request;

/**
 * 登录请求：pwd 为密码 MD5 的大写形式
 */
public class LoginRequestEntity {
    private String phone;
    private String pwd;
    private String cidentifier;
    private String alias;
    private String version;

    public LoginRequestEntity(String phone, String pwd, String cidentifier, String alias, String version) {
        this.phone = phone;
        this.pwd = pwd;
        this.cidentifier = cidentifier;
        this.alias = alias;
        this.version = version;
    }
}
