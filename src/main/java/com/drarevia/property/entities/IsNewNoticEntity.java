package com.drarevia.property.entities;

/**
 * 是否有新通知，调用方不读取内容
 */
public class IsNewNoticEntity {
}
