// Stand-in for the Easemob 2.x chat SDK's com.easemob.util.EMLog (chat service, not served by any
// registry): debug logging, passed on to android.util.Log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

    private EMLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
