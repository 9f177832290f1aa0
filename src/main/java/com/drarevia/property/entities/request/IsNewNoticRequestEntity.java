package com.drarevia.property.entities.request;

/**
 * 是否有新通知
 */
public class IsNewNoticRequestEntity {
}
