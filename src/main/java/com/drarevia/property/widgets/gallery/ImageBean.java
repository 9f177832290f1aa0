/*
 * Pairs one gallery image's file path with a mutable selected flag, which the grid toggles on taps
 * and reads to draw the check mark.
 */
package com.drarevia.property.widgets.gallery;

/**
 * 相册中的一张图片
 */
public class ImageBean {

    /** 图片文件的本地路径 */
    private String path;
    private boolean selected;

    public ImageBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
