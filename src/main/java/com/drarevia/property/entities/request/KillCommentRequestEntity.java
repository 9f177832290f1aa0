/*
 * Holds an rid, a userid, a content string and a ruserid, set through the four-argument
 * constructor or through setters.
 */
package com.drarevia.property.entities.request;

/**
 * Description:评论请求参数
 *
 */
public class KillCommentRequestEntity {
    private String rid;/*活动id*/
    private String userid;/*推送的用户id*/
    private String content;/*评论内容*/
    private String ruserid;/*评论人*/

    public KillCommentRequestEntity() {

    }

    /**
     * Takes rid, userid, content and ruserid in field order; userid and ruserid are both strings,
     * so swapping them compiles and stores each in the other's field.
     */
    public KillCommentRequestEntity(String rid, String userid, String content, String ruserid) {
        super();
        this.rid = rid;
        this.userid = userid;
        this.content = content;
        this.ruserid = ruserid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRuserid(String ruserid) {
        this.ruserid = ruserid;
    }
}
