package com.drarevia.property.utils;

import android.content.Context;

/**
 * 应用更新下载的配置：下载通知的标题、描述和图标。用 Builder 创建
 */
public class UpdateConfiguration {

    private final Context context;
    private final String notificationTitle;
    private final String notificationDescription;
    private final int downloadIconBig;
    private final int downloadIconSmall;

    private UpdateConfiguration(Builder builder) {
        this.context = builder.context;
        this.notificationTitle = builder.notificationTitle;
        this.notificationDescription = builder.notificationDescription;
        this.downloadIconBig = builder.downloadIconBig;
        this.downloadIconSmall = builder.downloadIconSmall;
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

    public int getDownloadIconBig() {
        return downloadIconBig;
    }

    public int getDownloadIconSmall() {
        return downloadIconSmall;
    }

    public static class Builder {
        private final Context context;
        private String notificationTitle;
        private String notificationDescription;
        private int downloadIconBig;
        private int downloadIconSmall;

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

        public Builder setDownloadIconBig(int resId) {
            this.downloadIconBig = resId;
            return this;
        }

        public Builder setDownloadIconSmall(int resId) {
            this.downloadIconSmall = resId;
            return this;
        }

        public UpdateConfiguration build() {
            return new UpdateConfiguration(this);
        }
    }
}
