/*
 * Holds the pending count as a string; parse it before comparing numerically.
 */
package com.drarevia.property.entities;

/**
 * 待评价数量（字符串，"0" 表示没有）
 */
public class ComplaintNumEntity {
    private String count;

    public String getCount() {
        return count;
    }
}
