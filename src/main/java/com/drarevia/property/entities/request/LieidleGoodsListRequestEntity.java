/*
 * Carries the six string inputs of a filtered, paged goods list query: community, category and
 * title filters plus page number and page size, read and written through plain getters and
 * setters. Nothing is validated or defaulted, so any field left unset reads back as null.
 */
package com.drarevia.property.entities.request;

/**
 * com.drarevia.property.entities.request
 * 闲置物品主页列表请求参数
 */

public class LieidleGoodsListRequestEntity {

    private String actiontype; //动作号
    private String communityid; //小区id
    private String classifyid; //分类id
    /**
     * The title is held verbatim, with no trimming or case change here, so any matching rules
     * belong to whoever consumes the request.
     */
    private String goodstitle; //标题
    private String pagenum; //页码
    private String rownum; //每页记录数

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getClassifyid() {
        return classifyid;
    }

    public void setClassifyid(String classifyid) {
        this.classifyid = classifyid;
    }

    public String getGoodstitle() {
        return goodstitle;
    }

    public void setGoodstitle(String goodstitle) {
        this.goodstitle = goodstitle;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }
}
