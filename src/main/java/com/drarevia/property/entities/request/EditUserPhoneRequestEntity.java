/*
 * Write-only pair of the new phone number and its verification code.
 */
package com.drarevia.property.entities.request;

/**
 * 修改手机号码
 */
public class EditUserPhoneRequestEntity {

    private String phone;
    private String vcode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
