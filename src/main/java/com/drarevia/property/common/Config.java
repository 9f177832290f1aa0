/*
 * Wraps a per-user SharedPreferences file holding a few settings: auto login, message receipt,
 * wifi-only images, skin name and an action-complete flag. openConfig must run first with a
 * non-empty uid. It binds the static preferences to the file named uid + "_config" and returns one
 * shared instance, so a later call with another uid switches every holder of that instance to the
 * new user's file. Setters use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.drarevia.property.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

/**
 * 一些常量和偏好设置
 */
public class Config {

    private static final String PREFERENCE_NAME = "config";//SharedPreferences的文件名后缀
    private static final String RECEIVE_MESSAGE = "receive_message";//是否接收消息
    private static final String DOWNLOAD_PICTURE_ONLY_WIFI = "download_picture_only_wifi";//是否仅在wifi下加载图片
    private static final String AUTO_LOGIN = "auto_login";//自动登录
    private static final String SKIN_NAME = "skin_name";//皮肤
    private static final String SKIN_RESOURCE = "skin_resource";//皮肤资源
    private static final String ACTION_COMPLETE = "action_complete";//是否完成动作

    /**
     * Created on the first openConfig call and reused after that; the Context from that first call
     * is the one kept.
     */
    private static Config instance;
    /**
     * Static and replaced on every openConfig call, so getters and setters act on whichever user's
     * file was opened last; openConfig must run before any of them.
     */
    private static SharedPreferences mSharedPreferences;

    private Context mContext;

    private Config(Context context) {
        mContext = context;
    }

    /**
     * 配置初始化
     */
    public static Config openConfig(Context context, String uid) {
        // A null or empty uid is rejected so the file name always starts with an id; for example,
        // uid "42" opens "42_config".
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("uid cannot be empty.");
        }

        mSharedPreferences = context.getSharedPreferences(uid + "_" + PREFERENCE_NAME,
                Context.MODE_PRIVATE);

        if (instance == null) {
            instance = new Config(context);
            return instance;
        }

        return instance;
    }


    /**
     * 是否自动登录
     */
    public boolean isAutoLogin() {
        // Defaults differ by key: auto login and action-complete read false until set, while
        // message receipt and wifi-only images read true.
        return mSharedPreferences.getBoolean(AUTO_LOGIN, false);
    }

    public void setAutoLogin(boolean autoLogin) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(AUTO_LOGIN, autoLogin);
        editor.apply();
    }


    /**
     * 设置是否接收消息
     */
    public void setReceiveMessage(boolean openOrClose) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(RECEIVE_MESSAGE, openOrClose);
        editor.apply();
    }

    /**
     * 是否接收通知
     */
    public boolean isReceiveMessage() {
        return mSharedPreferences.getBoolean(RECEIVE_MESSAGE, true);
    }


    /**
     * 是否仅在wifi下下载图片
     */
    public void setDownloadPictureOnlyWifi(boolean onlyOrNot) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(DOWNLOAD_PICTURE_ONLY_WIFI, onlyOrNot);
        editor.apply();
    }

    public boolean isDownloadPictureOnlyWifi() {
        return mSharedPreferences.getBoolean(DOWNLOAD_PICTURE_ONLY_WIFI, true);
    }

    /**
     * 皮肤
     */
    public void setSkinName(String skinName) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(SKIN_NAME, skinName);
        editor.apply();
    }

    public String getSkinName() {
        // Falls back to the built-in skin file name until a skin has been saved.
        return mSharedPreferences.getString(SKIN_NAME, "skin_bg_0.png");
    }


    /**
     * 是否完成动作
     */
    public void setActionComplete(boolean actionComplete) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(ACTION_COMPLETE, actionComplete);
        editor.apply();
    }

    public boolean hasActionComplete() {
        return mSharedPreferences.getBoolean(ACTION_COMPLETE, false);
    }

}
