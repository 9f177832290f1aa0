/*
 * Carries the single url that the laundry entry opens.
 */
package com.drarevia.property.entities;

/**
 * 洗衣跳转地址
 */
public class LaundryResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
