/*
 * Five string fields, four of them write-only; url is the only one with a getter, so callers can
 * read back the value they set.
 */
package com.drarevia.property.entities.request;

/**
 * 共享车位：加入黑名单；type "0"/"1"，url 为上传的照片地址（可以为空串）
 */
public class SaveShareBlackListRequest {
    private String publishId;
    private String phone;
    private String type;
    private String warnMsg;
    private String url;

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * type accepts any string; the two values in the class comment are not enforced here.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setWarnMsg(String warnMsg) {
        this.warnMsg = warnMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
