// Stand-in for the Aliyun live-room SDK's Utils (the live-room service can't be had here).
package com.aliyun.roompaas.base.util;

import com.aliyun.roompaas.base.IDestroyable;

public final class Utils {

    private Utils() {
    }

    /**
     * Releases the object when it is destroyable; null and other objects are left alone.
     */
    public static void destroy(Object target) {
        if (target instanceof IDestroyable) {
            ((IDestroyable) target).destroy();
        }
    }
}
