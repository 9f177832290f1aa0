/*
 * Wraps a single string, the address, behind a getter with no setter.
 */
package com.drarevia.property.entities;

/**
 * 报修：房屋对应的网页地址，content 为地址
 */
public class RepairUrlDataEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
