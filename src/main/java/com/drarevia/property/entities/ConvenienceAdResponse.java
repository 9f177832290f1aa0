/*
 * Read-only detail of one convenience ad: id, title, creation time, view count and an HTML body,
 * all strings.
 */
package com.drarevia.property.entities;

/**
 * 便民广告详情
 */
public class ConvenienceAdResponse {
    private String ambitusid;
    private String title;
    private String createtime;
    private String views;
    /**
     * Holds HTML markup, not plain text, so it needs an HTML-capable view.
     */
    private String contenthtml;

    public String getAmbitusid() {
        return ambitusid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getViews() {
        return views;
    }

    public String getContenthtml() {
        return contenthtml;
    }
}
