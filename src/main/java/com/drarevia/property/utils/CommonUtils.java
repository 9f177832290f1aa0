/*
 * Static helpers built around a Context: reading manifest and package info, comparing version
 * names, keeping a per-install id in SharedPreferences, converting dp and px, naming files,
 * locating external-storage folders, and measuring or clearing the cache folders. The storage
 * helpers share ensureDir, which creates a missing folder without checking the result. Of them,
 * only getExternalDir then checks that the folder exists.
 */
package com.drarevia.property.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import com.alibaba.sdk.android.oss.OSSService;
import com.drarevia.property.api.API;
import com.drarevia.property.common.SysConstants;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * 通用工具：应用信息、设备标识、尺寸换算、文件和缓存
 */
public class CommonUtils {

    /** Preference file that holds the per-install id. */
    private static final String DEVICE_PREFERENCE_NAME = "device";
    private static final String DEVICE_UUID = "uuid";

    /**
     * One shared generator for the random file-name suffixes.
     */
    private static final Random RANDOM = new Random();

    private CommonUtils() {
    }

    /**
     * 读取 AndroidManifest.xml 中 application 下 &lt;meta-data&gt; 的值
     *
     * @return the value as text, or null when there is no such key
     */
    public static String getMetaDataValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns an Object because meta-data may be a number or a boolean, so an
            // integer value comes back as its decimal text.
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用版本号（versionCode），取不到时为 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is the deprecated int field; a missing package gives 0.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 应用版本名（versionName），取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 比较两个版本名，如 "1.10.0" 与 "1.9"：按点分段逐段比较数字，缺少的段按 0 算
     *
     * @return 1 when v1 is newer, -1 when v2 is newer, 0 when equal; null counts as "0"
     */
    public static int compareVersion(String v1, String v2) {
        // Worked case "1.10.0" vs "1.9": the first parts tie, then 10 beats 9, giving 1; "1.0" vs
        // "1" gives 0.
        String[] a = (v1 == null ? "0" : v1.trim()).split("\\.");
        String[] b = (v2 == null ? "0" : v2.trim()).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? leadingNumber(a[i]) : 0;
            long y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /** The digits a version part starts with, e.g. "3beta" gives 3; none gives 0. */
    private static long leadingNumber(String part) {
        int end = 0;
        // Stopping at 18 digits keeps the value inside long range, since any 18-digit number fits;
        // an empty part, as in "1..2", gives 0.
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    /**
     * 本次安装的设备标识：第一次调用时生成并保存，卸载重装后才会改变
     */
    public static synchronized String getUUID(Context context) {
        // synchronized stops two first-time callers in this process from each creating and saving
        // a different id.
        SharedPreferences sp = context.getSharedPreferences(DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(DEVICE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the next call reads this id.
            sp.edit().putString(DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service and no active network both count as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for non-negative values, e.g. 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp（四舍五入）
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 生成不重复的文件名：时间毫秒数加6位随机数，扩展名由类型决定，如 "1589000000000123456.png"
     */
    public static String generateFileName(SysConstants.FileType type) {
        // %06d zero-pads the random part, e.g. 42 becomes "000042", so the name is always the
        // millis plus six digits; two calls in the same millisecond collide with a
        // one-in-a-million chance.
        return System.currentTimeMillis() + String.format(Locale.US, "%06d", RANDOM.nextInt(1000000))
                + type.getExtension();
    }

    /**
     * 临时文件：外部存储 APP_TMP 目录下的 name（目录不存在时创建；文件本身不创建）
     *
     * @return null when the folder cannot be created
     * @throws IOException when external storage is not mounted
     */
    public static File getAppTmpFile(String name) throws IOException {
        File dir = getExternalDir(SysConstants.APP_TMP);
        // getExternalDir returns null when no folder resulted, and that null is passed on.
        return dir == null ? null : new File(dir, name);
    }

    /**
     * 语音文件的本地位置：外部存储 APP_AUDIO 目录下，名为 key 的最后一段
     * (the folder is created when missing; the file itself is not)
     */
    public static File getRadioFile(String key) {
        // Only the last segment of key is used, so "voice/a/abc.amr" maps to abc.amr in the audio
        // folder; unlike getAppTmpFile, no mount or folder check is made.
        return new File(ensureDir(new File(Environment.getExternalStorageDirectory(), SysConstants.APP_AUDIO)),
                new File(key).getName());
    }

    /**
     * 视频文件的本地位置：外部存储 APP_VIDEO 目录下，名为 key 的最后一段
     */
    public static File getVideoFile(String key) {
        return new File(ensureDir(new File(Environment.getExternalStorageDirectory(), SysConstants.APP_VIDEO)),
                new File(key).getName());
    }

    private static File getExternalDir(String path) throws IOException {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new IOException("external storage is not mounted");
        }
        File dir = ensureDir(new File(Environment.getExternalStorageDirectory(), path));
        // mkdirs can fail without an exception, so the folder's existence is checked here instead
        // of its result.
        return dir.isDirectory() ? dir : null;
    }

    private static File ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 图片缓存目录（外部存储上的应用缓存目录）
     *
     * @return null when there is no external storage (the caller then uses the internal cache)
     */
    public static File getAppCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * 缓存大小（字节）：内部缓存目录加外部缓存目录
     */
    public static long calcCacheSize(Context context) {
        // A missing external cache folder, given as null, counts as 0 bytes.
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    /**
     * 清除缓存：删除内部和外部缓存目录中的全部内容（目录本身保留）
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // Recurses into folders; a folder whose listFiles returns null adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty folder;
                // delete results are ignored, so files that cannot be removed stay.
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * 文件存储服务，连接 meta-data OSS_BASE_URL 指定的主机
     */
    public static OSSService makeOSSService() {
        return new OSSService(API.API_OSS_HOST_ADDRESS);
    }
}
