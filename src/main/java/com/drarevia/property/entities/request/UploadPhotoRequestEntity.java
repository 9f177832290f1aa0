/*
 * Holds the list of photo references to upload; setPhotos keeps the caller's list object, not a
 * copy.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 上传入住资料图片
 */
public class UploadPhotoRequestEntity {

    private List<String> photos;

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
