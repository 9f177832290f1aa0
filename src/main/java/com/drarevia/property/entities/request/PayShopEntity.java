package com.drarevia.property.entities.request;

/**
 * 单件商品支付请求
 */
public class PayShopEntity {
}
