// Stand-in for the Aliyun live-room SDK's ClipboardUtil (the live-room service can't be had here).
package com.aliyun.roompaas.uibase.util;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public final class ClipboardUtil {

    private ClipboardUtil() {
    }

    /**
     * Puts the text on the system clipboard (the application's, as the SDK holds no context).
     */
    public static void copyText(String text) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e("ClipboardUtil", "copy failed", e);
        }
    }
}
