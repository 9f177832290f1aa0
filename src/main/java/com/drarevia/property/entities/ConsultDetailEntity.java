/*
 * Plain data holder for one consult record: the content and picture list, a contact number, status
 * and comment-related fields, and a list of HandleBean entries, each pairing a time with a
 * solution text. Unlike the neighbouring entities it does not implement Parcelable, so it cannot
 * be put in a Bundle or Intent as a Parcelable. Every scalar value is kept as an unparsed String.
 */
package com.drarevia.property.entities;

import java.util.List;

public class ConsultDetailEntity {

    private String subtime;
    private String linktel;
    private String commentcontent;
    private String commenttime;
    private String consultid;
    private String communityname;
    private String content;
    private String iscommend;
    private String status;
    /**
     * iscommend, status and iscomment are plain Strings; the class imposes no allowed values, so
     * whatever is set is stored unchanged.
     */
    private String iscomment;
    /**
     * handle and picArr stay null until their setters run; the getters return the stored list
     * itself, so a caller's changes to it are visible through this object.
     */
    private List<HandleBean> handle;
    private List<String> picArr;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getSubtime() {
        return subtime;
    }

    public void setSubtime(String subtime) {
        this.subtime = subtime;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIscommend() {
        return iscommend;
    }

    public void setIscommend(String iscommend) {
        this.iscommend = iscommend;
    }

    public String getCommenttime() {
        return commenttime;
    }

    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public String getCommentcontent() {
        return commentcontent;
    }

    public void setCommentcontent(String commentcontent) {
        this.commentcontent = commentcontent;
    }


    public String getConsultid() {
        return consultid;
    }

    public void setConsultid(String consultid) {
        this.consultid = consultid;
    }

    public List<HandleBean> getHandle() {
        return handle;
    }

    public void setHandle(List<HandleBean> handle) {
        this.handle = handle;
    }

    public List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(List<String> picArr) {
        this.picArr = picArr;
    }

    /**
     * One handling entry with two independent String fields; either may be null because nothing
     * here requires them to be set together.
     */
    public static class HandleBean {

        private String soltime;
        private String solution;

        public String getSoltime() {
            return soltime;
        }

        public void setSoltime(String soltime) {
            this.soltime = soltime;
        }

        public String getSolution() {
            return solution;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }
    }
}
