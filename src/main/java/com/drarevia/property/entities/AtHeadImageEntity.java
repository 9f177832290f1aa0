package com.drarevia.property.entities;

/**
 * A contact picked for an @ mention: avatar (imageBitmap) and user name (imageName).
 */
public class AtHeadImageEntity {

    private String imageBitmap;
    private String imageName;

    public String getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(String imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
