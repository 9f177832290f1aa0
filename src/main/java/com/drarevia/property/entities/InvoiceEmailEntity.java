package com.drarevia.property.entities;

/**
 * 发票发送到邮箱的结果；调用方不读取内容
 */
public class InvoiceEmailEntity {
}
