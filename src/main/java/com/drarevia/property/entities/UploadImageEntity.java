/*
 * Serializable holder for one String named imageBitmap, so it can be passed wherever Java
 * serialization is used.
 */
package com.drarevia.property.entities;

import java.io.Serializable;

public class UploadImageEntity implements Serializable{
    private String imageBitmap;

    public String getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(String imageBitmap) {
        this.imageBitmap = imageBitmap;
    }
}
