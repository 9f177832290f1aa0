package com.drarevia.property.entities;

/**
 * 公告回复评论返回，调用方不读取内容
 */
public class CommunityNoticeReplyCommentResponseEntity {
}
