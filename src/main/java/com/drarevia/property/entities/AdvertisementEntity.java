package com.drarevia.property.entities;

/**
 * 广告（我的-广告接口返回），调用方不读取内容
 */
public class AdvertisementEntity {
}
