/*
 * All four values arrive through the one constructor, and with no setters or getters they can't be
 * changed from outside, so each attempt builds a new object.
 */
package com.drarevia.property.entities.request;

/**
 * 自动登录请求：保存的手机号和 token
 */
public class LoginAutoRequestEntity {
    private String phone;
    private String token;
    private String cidentifier;
    private String registrationid;

    public LoginAutoRequestEntity(String phone, String token, String cidentifier, String registrationid) {
        this.phone = phone;
        this.token = token;
        this.cidentifier = cidentifier;
        this.registrationid = registrationid;
    }
}
