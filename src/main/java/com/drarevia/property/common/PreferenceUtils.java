package com.drarevia.property.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 偏好设置：一个全局存储（最后登录的用户）和每个用户各自的存储（token、当前小区等）。
 * <p/>
 * There is one instance. openGlobalPreference / openPreference(uid) choose the store that every
 * later getter and setter uses, until the next open call; before any open call it is the global
 * store.
 */
public class PreferenceUtils {

    /** File name of the global store. */
    private static final String GLOBAL_PREFERENCE_NAME = "global_preference";
    /** A user's store is uid plus this suffix, e.g. "42_preference". */
    private static final String USER_PREFERENCE_SUFFIX = "_preference";

    // global store
    private static final String LAST_LOGIN_UID = "last_login_uid";
    private static final String LAST_LOGIN_USER_NAME = "last_login_user_name";

    // user store
    private static final String TOKEN = "token";
    private static final String TOKEN_PHONE = "token_phone";
    private static final String TOKEN_UID = "token_uid";
    private static final String COMMUNITY_ID = "community_id";
    private static final String COMMUNITY_NAME = "community_name";
    private static final String COMMUNITY_CODE = "community_code";
    private static final String COMMUNITY_TEL = "community_tel";
    private static final String COMMUNITY_IS_BOUND = "community_is_bound";
    private static final String OPEN_VIDEO = "open_video";
    private static final String JPUSH_SET_ALIAS = "jpush_set_alias";
    /** Followed by the community id: the start-up ad image of that community. */
    private static final String IMAGE_PATH_PREFIX = "image_path_";
    private static final String IMAGE_CLICK_URL = "image_click_url";

    private static PreferenceUtils instance;

    private final Context mContext;
    private SharedPreferences mSharedPreferences;

    private PreferenceUtils(Context context) {
        mContext = context;
        mSharedPreferences = context.getSharedPreferences(GLOBAL_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context, so the single instance never holds an Activity; it is made
     * again only for another application object.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.mContext != app) {
            instance = new PreferenceUtils(app);
        }
        return instance;
    }

    /**
     * 打开全局存储
     */
    public void openGlobalPreference() {
        mSharedPreferences = mContext.getSharedPreferences(GLOBAL_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 打开某个用户的存储
     */
    public void openPreference(String uid) {
        mSharedPreferences = mContext.getSharedPreferences(uid + USER_PREFERENCE_SUFFIX, Context.MODE_PRIVATE);
    }

    /**
     * 最后登录的用户ID（全局存储）
     */
    public String getGlobalLastLoginUid() {
        return mSharedPreferences.getString(LAST_LOGIN_UID, null);
    }

    public void setGlobalLastLoginUid(String uid) {
        mSharedPreferences.edit().putString(LAST_LOGIN_UID, uid).apply();
    }

    /**
     * 最后登录的用户名，即手机号（全局存储）
     */
    public String getGlobalLastLoginUserName() {
        return mSharedPreferences.getString(LAST_LOGIN_USER_NAME, null);
    }

    public void setGlobalLastLoginUserName(String userName) {
        mSharedPreferences.edit().putString(LAST_LOGIN_USER_NAME, userName).apply();
    }

    /**
     * 保存登录凭证
     */
    public void saveUserToken(UserToken token) {
        mSharedPreferences.edit()
                .putString(TOKEN, token.getToken())
                .putString(TOKEN_PHONE, token.getPhone())
                .putString(TOKEN_UID, token.getUid())
                .apply();
    }

    /**
     * @return null when no token is saved
     */
    public UserToken getUserToken() {
        String token = mSharedPreferences.getString(TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return new UserToken(token, mSharedPreferences.getString(TOKEN_PHONE, null),
                mSharedPreferences.getString(TOKEN_UID, null));
    }

    public void clearUserToken() {
        mSharedPreferences.edit().remove(TOKEN).remove(TOKEN_PHONE).remove(TOKEN_UID).apply();
    }

    /**
     * 保存当前小区；null 清除
     */
    public void setCurrentCommunity(CommunityToken community) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (community == null) {
            editor.remove(COMMUNITY_ID).remove(COMMUNITY_NAME).remove(COMMUNITY_CODE)
                    .remove(COMMUNITY_TEL).remove(COMMUNITY_IS_BOUND);
        } else {
            editor.putString(COMMUNITY_ID, community.getCommunityId())
                    .putString(COMMUNITY_NAME, community.getCommunityName())
                    .putString(COMMUNITY_CODE, community.getCommunityCode())
                    .putString(COMMUNITY_TEL, community.getCommunityTel())
                    .putString(COMMUNITY_IS_BOUND, community.getIsBound());
        }
        editor.apply();
    }

    /**
     * @return a new object on every call; null when no community (no community id) is saved
     */
    public CommunityToken getCurrentCommunity() {
        String id = mSharedPreferences.getString(COMMUNITY_ID, null);
        if (id == null) {
            return null;
        }
        return new CommunityToken(id,
                mSharedPreferences.getString(COMMUNITY_NAME, null),
                mSharedPreferences.getString(COMMUNITY_CODE, null),
                mSharedPreferences.getString(COMMUNITY_TEL, null),
                mSharedPreferences.getString(COMMUNITY_IS_BOUND, null));
    }

    /**
     * 启动时是否走自动登录：登录后为1，登出后为0（默认0）
     */
    public int getOpenVideo() {
        return mSharedPreferences.getInt(OPEN_VIDEO, 0);
    }

    public void setOpenVideo(int openVideo) {
        mSharedPreferences.edit().putInt(OPEN_VIDEO, openVideo).apply();
    }

    /**
     * 推送别名是否已设置成功
     */
    public void setJPushSetAlias(boolean set) {
        mSharedPreferences.edit().putBoolean(JPUSH_SET_ALIAS, set).apply();
    }

    /**
     * 某小区启动广告图片的路径（OSS key）
     *
     * @return null when none is saved
     */
    public String getImagePath(String communityId) {
        return mSharedPreferences.getString(IMAGE_PATH_PREFIX + communityId, null);
    }

    /**
     * 启动广告图片的点击地址
     */
    public String getImageClickUrl() {
        return mSharedPreferences.getString(IMAGE_CLICK_URL, null);
    }
}
