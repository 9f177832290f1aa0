package com.drarevia.property.entities.request;

/**
 * Classifies and communities for the filter or the publish page.
 */
public class LieidleParamsListRequestEntity {

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
