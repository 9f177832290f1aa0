/*
 * Groups the strings for one share action behind store-and-return accessors.
 */
package com.drarevia.property.entities;

/**
 * 分享内容：id 拼入分享链接，uri 为图片或链接地址
 */
public class ShareEntity {

    private String id;
    private String title;
    private String content;
    private String uri;
    /**
     * postId has a setter but no getter, so nothing can read it back through this class.
     */
    private String postId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
