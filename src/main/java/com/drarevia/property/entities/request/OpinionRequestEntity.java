/*
 * Bundles a feedback type and content with clientos, resolution and version values; each of the
 * five string fields is set through its own setter, and none can be read back through this class.
 */
package com.drarevia.property.entities.request;

/**
 * 问题反馈
 */
public class OpinionRequestEntity {

    private String type;
    private String content;
    private String clientos;
    private String resolution;
    private String version;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setClientos(String clientos) {
        this.clientos = clientos;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
