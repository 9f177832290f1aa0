/*
 * Holds one post detail as a CircleInfoEntity, the same type the post list uses.
 */
package com.drarevia.property.entities;

/**
 * 圈子帖子详情：帖子本身在 list 键下（单个对象）
 */
public class CircleDetailEntity {

    private CircleInfoEntity list;

    public CircleInfoEntity getList() {
        return list;
    }
}
