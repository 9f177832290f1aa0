package com.drarevia.property.entities;

/**
 * 发帖（圈子、咨询、评价）返回，调用方不读取内容
 */
public class PostMessageResponseEntity {
}
