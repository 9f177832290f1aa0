package com.drarevia.property.entities;

/**
 * Public fields with no accessors. Ints start at zero and Strings at null.
 */
public class VideoEntity {
    public int ID;
    public String title;// 名称
    public String filePath;// 路径
    public int duration;// 播放时长
    public int size;// 文件大小
}
