/*
 * Carries the server's answer to a version check as read-only strings: version text, force flag,
 * change log and download url, each null when not sent.
 */
package com.drarevia.property.entities;

/**
 * 版本检查：sversion 服务端版本，force 为 "Y" 时强制更新
 */
public class VersionEntity {

    private String sversion;
    private String force;
    private String log;
    private String url;

    public String getSversion() {
        return sversion;
    }

    public String getForce() {
        return force;
    }

    public String getLog() {
        return log;
    }

    public String getUrl() {
        return url;
    }
}
