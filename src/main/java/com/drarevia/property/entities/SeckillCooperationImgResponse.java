/*
 * Holds one image address behind a getter; it has no setter.
 */
package com.drarevia.property.entities;

/**
 * 秒杀页合作图片：img 为服务器图片地址，可以为空
 */
public class SeckillCooperationImgResponse {
    private String img;

    public String getImg() {
        return img;
    }
}
