/*
 * Holds one house-purchasing news item as strings with trivial accessors, including the linked
 * project's id, name and telephone.
 */
package com.drarevia.property.entities;

/**
 * House purchasing news detail; linkurl, when set, is loaded instead of content.
 */
public class RealestateNewsDetailResponseEntity {

    private String rid;
    private String name;
    private String publishtime;
    private String comments;
    /**
     * content is stored unchanged; the class does not escape or trim it.
     */
    private String content;
    /**
     * linkurl, projectname and projecttel have getters but no setters, so they remain null unless
     * populated reflectively.
     */
    private String linkurl;
    /**
     * projectid has a setter while its name and telephone siblings do not, so setting it alone
     * leaves the other two as received.
     */
    private String projectid;
    private String projectname;
    private String projecttel;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getProjectname() {
        return projectname;
    }

    public String getProjecttel() {
        return projecttel;
    }

}
