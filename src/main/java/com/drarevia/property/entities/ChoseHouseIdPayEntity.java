package com.drarevia.property.entities;

/**
 * 车位缴费接口返回，调用方不读取内容
 */
public class ChoseHouseIdPayEntity {
}
