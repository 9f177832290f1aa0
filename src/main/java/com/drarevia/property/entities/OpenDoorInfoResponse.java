/*
 * Returns the door id and estate id as two strings exposed only through getters.
 */
package com.drarevia.property.entities;

/**
 * 门禁信息：按蓝牙设备编号查询，rid 为门禁编号，estateid 为所属楼盘
 */
public class OpenDoorInfoResponse {
    private String rid;
    private String estateid;

    public String getRid() {
        return rid;
    }

    public String getEstateid() {
        return estateid;
    }
}
