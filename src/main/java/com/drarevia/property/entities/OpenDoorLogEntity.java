/*
 * Outgoing open-door log that the caller fills one field at a time. It has setters only, so
 * whatever serializes it reads the fields directly, and any field left unset stays null.
 */
package com.drarevia.property.entities;

/**
 * 开门日志：status "1" 成功、"0" 失败，content 为失败原因或设备返回的数据
 */
public class OpenDoorLogEntity {
    private String rid;
    private String estateid;
    private String status;
    private String content;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
