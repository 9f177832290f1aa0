/*
 * Holds a list of FeeCommunityEntity items behind a getter and setter, with no Parcel support.
 */
package com.drarevia.property.entities;

import java.util.List;

public class FeeListEntity {

    private List<FeeCommunityEntity> list;

    public List<FeeCommunityEntity> getList() {
        return list;
    }

    public void setList(List<FeeCommunityEntity> list) {
        this.list = list;
    }
}
