/*
 * Holds one record id, fixed at construction and never read back here.
 */
package com.drarevia.property.entities.request;

/**
 * 按 rid 获取详情（公告、会所房间等）
 */
public class CommunityNoticeDetailRequestEntity {

    private String rid;

    public CommunityNoticeDetailRequestEntity(String rid) {
        this.rid = rid;
    }
}
