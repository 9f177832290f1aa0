// Stand-in for the Aliyun live-room SDK's com.aliyun.roompaas.base.util.CommonUtil (the live-room
// service can't be had here): the app only uses its toast helper.
package com.aliyun.roompaas.base.util;

import android.content.Context;
import android.widget.Toast;

public class CommonUtil {

    private CommonUtil() {
    }

    /**
     * Shows a short toast with the given text.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
