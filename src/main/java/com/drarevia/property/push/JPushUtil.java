/*
 * Checks push tag and alias strings against one precompiled pattern.
 */
package com.drarevia.property.push;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 推送相关的工具方法
 */
public class JPushUtil {

    /**
     * Letters, digits, Chinese characters and _!@#$&*+=.| only.
     */
    private static final Pattern TAG_ALIAS_PATTERN = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    private JPushUtil() {
    }

    /**
     * 校验Tag和Alias：非空，且只含字母、数字、汉字和 _!@#$&*+=.|
     */
    public static boolean isValidTagAndAlias(String s) {
        // Handles null as well as empty, so the matcher is never given null.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // matches() needs the whole string to fit, so "user_01" passes but "a b" fails on the
        // space.
        return TAG_ALIAS_PATTERN.matcher(s).matches();
    }
}
