/*
 * Write-only consultation record holding the estate id, contact phone, text and a list of
 * attachment strings.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 咨询登记：attach 为附件图片
 */
public class ConsultRegisterEntity {

    private String estateid;
    private String linktel;
    private String content;
    private List<String> attach;

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Keeps the caller's list rather than a copy, so do not modify it after setting.
     */
    public void setAttach(List<String> attach) {
        this.attach = attach;
    }
}
