/*
 * Read-only result of a visitor registration: the visit code, text to share, a record id and a
 * url, each null if the source omits it.
 */
package com.drarevia.property.entities;

/**
 * 访客登记返回：来访码与分享信息
 */
public class VisitorGetTowEntity {

    private String visitcode;
    private String content;
    private String rid;
    private String url;

    public String getVisitcode() {
        return visitcode;
    }

    public String getContent() {
        return content;
    }

    public String getRid() {
        return rid;
    }

    public String getUrl() {
        return url;
    }
}
