/*
 * Single-field response; rid stays null unless assigned from outside.
 */
package com.drarevia.property.entities;

/**
 * 发表评论的返回：rid 为新评论的编号
 */
public class ContentDetailResponseEntity {
    private String rid;

    public String getRid() {
        return rid;
    }
}
