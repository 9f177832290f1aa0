/*
 * Holds a single list of photo addresses, returned without copying.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 验房入住：已上传的资料图片
 */
public class AttachListResponse {

    private List<String> photos;

    public List<String> getPhotos() {
        return photos;
    }
}
