package com.drarevia.property.entities.request;

/**
 * 首页 banner
 */
public class HomePageBannerRequestEntity {
}
