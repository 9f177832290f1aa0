/*
 * Write-only pair that names one profile field and its new value, so each edit sends one field.
 */
package com.drarevia.property.entities.request;

/**
 * 修改个人信息：type 为字段名，value 为新值
 */
public class EditUserInfoRequestEntity {

    private String type;
    private String value;

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
