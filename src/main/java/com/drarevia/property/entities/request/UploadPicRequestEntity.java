/*
 * Pairs a record id with a list of photo references; setPhotos stores the given list reference as
 * it is.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 车位选择：上传图片
 */
public class UploadPicRequestEntity {

    private String rid;
    private List<String> photos;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
