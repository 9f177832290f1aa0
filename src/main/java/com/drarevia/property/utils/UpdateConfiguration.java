/*
 * Immutable holder for the download notification's title and description, plus the context it was
 * built with. Builder collects the values and build copies them into a new instance. Values that
 * were never set stay null, and the two icon setters accept a resource id but keep nothing.
 */
package com.drarevia.property.utils;

import android.content.Context;

/**
 * 应用更新下载的配置：下载通知的标题和描述。用 Builder 创建
 */
public class UpdateConfiguration {

    private final Context context;
    private final String notificationTitle;
    private final String notificationDescription;

    private UpdateConfiguration(Builder builder) {
        this.context = builder.context;
        this.notificationTitle = builder.notificationTitle;
        this.notificationDescription = builder.notificationDescription;
    }

    public Context getContext() {
        return context;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationDescription() {
        return notificationDescription;
    }


    /**
     * Each setter returns the same builder so calls chain; build can run more than once, and each
     * result is unaffected by later setter calls.
     */
    public static class Builder {
        private final Context context;
        private String notificationTitle;
        private String notificationDescription;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 下载通知的标题（应用名）
         */
        public Builder setNotificationTitle(String title) {
            this.notificationTitle = title;
            return this;
        }

        /**
         * 下载通知的描述
         */
        public Builder setNotificationDescription(String description) {
            this.notificationDescription = description;
            return this;
        }

        /**
         * 下载通知的图标：系统的 DownloadManager 显示自己的图标，所以不保存
         */
        public Builder setDownloadIconBig(int resId) {
            return this;
        }

        /**
         * Like setDownloadIconBig, stores nothing.
         */
        public Builder setDownloadIconSmall(int resId) {
            return this;
        }

        public UpdateConfiguration build() {
            return new UpdateConfiguration(this);
        }
    }
}
