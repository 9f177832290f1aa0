/*
 * Carries one count as text behind a getter, so callers must parse it.
 */
package com.drarevia.property.entities;

/**
 * 购物车商品数量：num 为数字字符串
 */
public class ShopGoodsNumEntity {
    private String num;

    public String getNum() {
        return num;
    }
}
