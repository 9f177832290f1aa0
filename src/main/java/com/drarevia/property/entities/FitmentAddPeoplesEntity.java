package com.drarevia.property.entities;

/**
 * 添加装修人员的结果；调用方不读取内容
 */
public class FitmentAddPeoplesEntity {
}
