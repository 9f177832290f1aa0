/*
 * Two-string result; "1".equals(getState()) treats a missing state as not allowed.
 */
package com.drarevia.property.entities;

/**
 * 社区活动报名检查：state 为 "1" 可以报名，"0" 不可以（msg 为提示）
 */
public class CommMessageEnrollResponseEntity {
    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
