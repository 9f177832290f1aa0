/*
 * Holds one house id, set only in the constructor.
 */
package com.drarevia.property.entities.request;

/**
 * 验房状态
 */
public class HomeRequestEntity {

    private String houseid;

    public HomeRequestEntity(String houseid) {
        this.houseid = houseid;
    }
}
