/*
 * Supplies move-in data: a notice text and four image addresses, p1 to p4. Each is read through
 * its own getter and is null when unset.
 */
package com.drarevia.property.entities;

/**
 * 入住前置数据：通知文字与四张图片地址
 */
public class NewLiveHomeEntity {

    private String notice;
    private String p1;
    private String p2;
    private String p3;
    private String p4;

    public String getNotice() {
        return notice;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public String getP3() {
        return p3;
    }

    public String getP4() {
        return p4;
    }
}
