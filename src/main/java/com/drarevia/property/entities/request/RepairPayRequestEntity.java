package com.drarevia.property.entities.request;

/**
 * 报修：维修费支付（调用方不设置字段）
 */
public class RepairPayRequestEntity {
}
