package com.drarevia.property.entities;

/**
 * 首页模块，调用方不读取内容
 */
public class CategoryEntity {
}
