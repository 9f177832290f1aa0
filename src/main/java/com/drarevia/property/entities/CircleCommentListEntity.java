/*
 * A plain holder that pairs a list of CircleCommentEntity records with an allrownum string; it is
 * not Parcelable, so it cannot go into a Parcel as a whole, though each listed record can.
 */
package com.drarevia.property.entities;

import java.util.List;

public class CircleCommentListEntity {

    private String allrownum;//评论总数

    /**
     * Nothing here ties the size of this list to allrownum.
     */
    private List<CircleCommentEntity> list;

    public List<CircleCommentEntity> getList() {
        return list;
    }

    public void setList(List<CircleCommentEntity> list) {
        this.list = list;
    }

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }
}
