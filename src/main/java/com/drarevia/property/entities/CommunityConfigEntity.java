/*
 * Holds the community settings cancelhour, cancelfee, needrecord and remind, plus blackdays, all
 * as strings. It does not implement Parcelable, so unlike most other entities here it cannot be
 * put into an Intent or Bundle as a Parcelable.
 */
package com.drarevia.property.entities;

public class CommunityConfigEntity {
    public CommunityConfigEntity() {
    }

    /**
     * cancelhour and cancelfee are text, so any arithmetic on them needs parsing by the caller.
     * Nothing here checks their range or format.
     */
    private String cancelhour;//string 允许取消的小时数
    private String cancelfee;//string 取消申请所需要的费用（元）
    private String needrecord;//string 是否需要记录
    private String remind;//string 提示信息
    private String blackdays;

    public String getCancelhour() {
        return cancelhour;
    }

    public void setCancelhour(String cancelhour) {
        this.cancelhour = cancelhour;
    }

    public String getCancelfee() {
        return cancelfee;
    }

    public void setCancelfee(String cancelfee) {
        this.cancelfee = cancelfee;
    }

    public String getNeedrecord() {
        return needrecord;
    }

    public void setNeedrecord(String needrecord) {
        this.needrecord = needrecord;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getBlackdays() {
        return blackdays;
    }

    public void setBlackdays(String blackdays) {
        this.blackdays = blackdays;
    }
}
