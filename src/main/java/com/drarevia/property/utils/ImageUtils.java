/*
 * Scales bitmaps, writes them to files as PNG or JPEG, and turns a file or media-store Uri into a
 * file path. compressBitmap and saveBitmap both go through scaleToNew, which always hands back a
 * separate bitmap, so the caller keeps ownership of the source. saveBitmap writes its copy through
 * writeToSdcard and recycles it itself. getPath works on its own and touches no bitmap.
 */
package com.drarevia.property.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 图片工具：缩放、保存、由Uri取文件路径
 */
public class ImageUtils {

    /**
     * Passed to every compress call; JPEG uses it, while PNG output is lossless and ignores it.
     */
    private static final int JPEG_QUALITY = 90;

    private ImageUtils() {
    }

    /**
     * 等比缩小到不超过 maxWidth x maxHeight（不放大），如 4000x3000 限 240x240 得 240x180。
     * Always returns a new bitmap, so the caller may recycle the source.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        // The scale is capped at 1 so small images keep their size, e.g. 100x50 limited to 240x240
        // gives min(1, 2.4, 4.8) = 1 and a same-size copy.
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        // Rounding can reach 0 for thin images, so each side is kept at 1 pixel or more: 4000x5
        // limited to 240x240 scales by 0.06 to 240x0, stored as 240x1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return scaleToNew(bitmap, width, height);
    }

    /**
     * 等比缩小到不超过 maxWidth x maxHeight，同 compressBitmap
     */
    public static Bitmap compBitmapByScale(Bitmap bitmap, int maxWidth, int maxHeight) {
        return compressBitmap(bitmap, maxWidth, maxHeight);
    }

    /**
     * 缩放到 width x height 后保存到 path（格式按扩展名：.png 为PNG，其余为JPEG）
     */
    public static void saveBitmap(Bitmap bitmap, String path, int width, int height) throws IOException {
        // Width and height are used as given, so the aspect ratio is not kept; sizes of 0 or less
        // become 1.
        Bitmap scaled = scaleToNew(bitmap, Math.max(1, width), Math.max(1, height));
        try {
            writeToSdcard(scaled, new File(path));
        } finally {
            // Recycled even when writing throws; the caller's bitmap is never the one recycled,
            // because scaleToNew returns a copy.
            scaled.recycle();
        }
    }

    /**
     * 保存图片到文件（格式按扩展名：.png 为PNG，其余为JPEG），所在目录不存在时创建
     */
    public static void writeToSdcard(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The check ignores case, so "photo.PNG" is written as PNG, and a name with any other
        // extension or none gets JPEG.
        Bitmap.CompressFormat format = file.getName().toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, JPEG_QUALITY, out)) {
                throw new IOException("bitmap could not be written to " + file);
            }
        }
    }

    /**
     * 由相册返回的Uri取文件路径：file:// 直接取路径，content:// 查询媒体库的文件路径
     *
     * @return null when the Uri names no file on the device
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /** A scaled copy; never the source itself, even at the same size. */
    private static Bitmap scaleToNew(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return its input when the size already matches, so that case is
        // copied to keep the new-bitmap rule.
        if (scaled == bitmap) {
            // A bitmap can report no config, in which case the copy falls back to ARGB_8888; the
            // copy is mutable.
            scaled = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        return scaled;
    }
}
