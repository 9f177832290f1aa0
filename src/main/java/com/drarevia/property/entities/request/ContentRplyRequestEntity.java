/*
 * Carries a content string together with the rid and ruserid identifiers; each has its own getter
 * and setter, and nothing here links or validates the three.
 */
package com.drarevia.property.entities.request;

/**
 * 离人拉东西
 *
 */
public class ContentRplyRequestEntity {

    /**
     * content has no default, so it is null until setContent runs.
     */
    private String content;
    private String rid;
    private String ruserid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRuserid() {
        return ruserid;
    }

    public void setRuserid(String ruserid) {
        this.ruserid = ruserid;
    }



    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
