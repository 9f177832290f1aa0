package com.drarevia.property.entities.request;

/**
 * 首页弹窗点击与取消
 */
public class ClickOrCancelRequestEntity {
}
