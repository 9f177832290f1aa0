package com.drarevia.property.entities.request;

/**
 * 首页模块
 */
public class HomePageModuleRequestEntity {
}
