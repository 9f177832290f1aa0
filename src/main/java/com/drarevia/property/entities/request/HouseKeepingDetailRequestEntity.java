/*
 * Write-only query naming a service item by its id and a code string.
 */
package com.drarevia.property.entities.request;

/**
 * 居家服务项目详情请求
 */
public class HouseKeepingDetailRequestEntity {
    private String rid;
    private String code;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
