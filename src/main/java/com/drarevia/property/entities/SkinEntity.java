/*
 * Pairs a skin's skinAblumName with its skinName. Both are set by the constructor and can be
 * replaced later through the setters.
 */
package com.drarevia.property.entities;

/**
 * 皮肤实体类
 */

public class SkinEntity {
    private String skinAblumName; //皮肤文件路径
    private String skinName;

    /**
     * There is no no-arg constructor, so every SkinEntity is created with both values passed in,
     * though either may still be null.
     */
    public SkinEntity(String skinAblumName, String skinName) {
        this.skinAblumName = skinAblumName;
        this.skinName = skinName;
    }

    public String getSkinAblumName() {
        return skinAblumName;
    }

    public void setSkinAblumName(String skinAblumName) {
        this.skinAblumName = skinAblumName;
    }

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }
}
