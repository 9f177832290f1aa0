/*
 * Plain holder for five shared-parking totals, each a String with a getter and setter, with no
 * derived values.
 */
package com.drarevia.property.entities;

public class ShareParkingPublicEntity {

    /**
     * publishCount : 发布车位数
     * publishShareCount : 共享个数
     * tenantCount : 用户租赁数
     * tenantMoney : 用户支出
     */

    private String publishCount;
    private String publishShareCount;
    private String tenantCount;
    private String tenantMoney;
    /**
     * publishMoney is stored as text like the other totals. A caller must parse it before any
     * arithmetic and must expect null until the setter has run.
     */
    private String publishMoney;

    public String getPublishCount() {
        return publishCount;
    }

    public void setPublishCount(String publishCount) {
        this.publishCount = publishCount;
    }

    public String getPublishShareCount() {
        return publishShareCount;
    }

    public void setPublishShareCount(String publishShareCount) {
        this.publishShareCount = publishShareCount;
    }

    public String getTenantCount() {
        return tenantCount;
    }

    public void setTenantCount(String tenantCount) {
        this.tenantCount = tenantCount;
    }

    public String getTenantMoney() {
        return tenantMoney;
    }

    public void setTenantMoney(String tenantMoney) {
        this.tenantMoney = tenantMoney;
    }

    public String getPublishMoney() {
        return publishMoney;
    }

    public void setPublishMoney(String publishMoney) {
        this.publishMoney = publishMoney;
    }
}
