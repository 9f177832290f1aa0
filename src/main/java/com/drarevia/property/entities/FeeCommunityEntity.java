/*
 * One community for property fees, grouping its estates as FeeEstateEntity items; both fields have
 * getters only.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 物业费：一个小区及其房产列表
 */
public class FeeCommunityEntity {
    private String communityname;
    private List<FeeEstateEntity> estatelist;

    public String getCommunityname() {
        return communityname;
    }

    public List<FeeEstateEntity> getEstatelist() {
        return estatelist;
    }
}
