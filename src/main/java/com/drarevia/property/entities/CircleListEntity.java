/*
 * One page of circle posts, plus allrownum, the overall row count held as a string.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 圈子帖子列表
 */
public class CircleListEntity {

    private String allrownum;
    private List<CircleInfoEntity> list;

    public String getAllrownum() {
        return allrownum;
    }

    public List<CircleInfoEntity> getList() {
        return list;
    }
}
