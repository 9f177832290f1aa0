package com.drarevia.property.common;

/**
 * 系统常量：应用在外部存储上的目录和生成文件的类型
 */
public class SysConstants {

    /**
     * App folder on external storage; the other folders sit inside it.
     */
    public static final String APP_ROOT = "DrareVia";
    /** Pictures taken or chosen by the user, relative to external storage. */
    public static final String APP_IMAGE = APP_ROOT + "/image";
    /** Temporary pictures (camera output, crop results). */
    public static final String APP_TMP = APP_ROOT + "/tmp";
    /** Downloaded voice recordings. */
    public static final String APP_AUDIO = APP_ROOT + "/audio";
    /** Downloaded videos. */
    public static final String APP_VIDEO = APP_ROOT + "/video";

    private SysConstants() {
    }

    /**
     * 文件类型，决定 CommonUtils.generateFileName 生成的扩展名
     */
    public enum FileType {
        FILE_TYPE_IMAGE(".png"),
        FILE_TYPE_AUDIO(".mp3"),
        FILE_TYPE_VIDEO(".mp4"),
        FILE_TYPE_TMP(".jpg");

        private final String extension;

        FileType(String extension) {
            this.extension = extension;
        }

        /** Extension with its dot, e.g. ".png". */
        public String getExtension() {
            return extension;
        }
    }
}
