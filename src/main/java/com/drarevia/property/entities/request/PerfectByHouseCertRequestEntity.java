/*
 * Collects profile details, an identity number, a community id, sex, a house code and two lists of
 * photo paths for one request. Every member is a plain getter or setter, so the required and
 * optional markers and the photo limits in the field notes are not enforced here; a caller gets
 * back exactly what it set, and unset fields read as null.
 */
package com.drarevia.property.entities.request;

import java.util.List;

public class PerfectByHouseCertRequestEntity {
    private String nickname ; //是 account	看头像备注
    private String headphoto ; //是 url	头像
    private String realname ; //是 account	真实姓名
    private String recommendphone ; //否 Account	介绍人手机号
    private String cidentifier ;//是 Account	身份证号
    private String communityid ; //是 integer	通过【获取可选地址列表】获取
    /**
     * The three-photo cap is not checked; setHousecerphotos stores whatever list it is given,
     * whether longer, empty or null, and keeps the same reference rather than a copy.
     */
    private List<String> housecerphotos;// 是 url	最多3张。房产证路径
    /**
     * The front-then-back order is a convention the caller must keep, since the list is stored as
     * passed without any count or order check.
     */
    private List<String> idcardphotos ;//否url	2张。身份证路径：[正，反]
    /**
     * Sex is a string, so values other than 0 and 1 are accepted unchanged.
     */
    private String sex; // 0 男 1女
    private String housecode;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRecommendphone() {
        return recommendphone;
    }

    public void setRecommendphone(String recommendphone) {
        this.recommendphone = recommendphone;
    }

    public String getCidentifier() {
        return cidentifier;
    }

    public void setCidentifier(String cidentifier) {
        this.cidentifier = cidentifier;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public List<String> getHousecerphotos() {
        return housecerphotos;
    }

    public void setHousecerphotos(List<String> housecerphotos) {
        this.housecerphotos = housecerphotos;
    }

    public List<String> getIdcardphotos() {
        return idcardphotos;
    }

    public void setIdcardphotos(List<String> idcardphotos) {
        this.idcardphotos = idcardphotos;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHousecode() {
        return housecode;
    }

    public void setHousecode(String housecode) {
        this.housecode = housecode;
    }
}
