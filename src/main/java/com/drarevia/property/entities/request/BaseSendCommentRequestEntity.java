/*
 * Carries a document id and a user id; the id can be read back later, while the user id is
 * write-only.
 */
package com.drarevia.property.entities.request;

/**
 * 报修、投诉详情：rid 为单据编号，评价时读回
 */
public class BaseSendCommentRequestEntity {
    private String rid;
    private String userid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
