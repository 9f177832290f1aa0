package com.drarevia.property.entities.request;

/**
 * 物业费支付请求
 */
public class PayPropertyEntity {
}
