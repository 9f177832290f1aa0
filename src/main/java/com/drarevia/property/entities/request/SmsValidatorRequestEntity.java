/*
 * Immutable pair of phone number and code type, set once in the constructor; the class has no
 * setters or getters.
 */
package com.drarevia.property.entities.request;

/**
 * 获取短信验证码：type 为 register、returnpwd 或 modifyphone
 */
public class SmsValidatorRequestEntity {
    private String phone;
    private String type;

    public SmsValidatorRequestEntity(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
