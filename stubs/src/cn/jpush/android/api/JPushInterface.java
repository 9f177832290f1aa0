// Stand-in for the JPush client's cn.jpush.android.api.JPushInterface (push service, not served by
// any registry). No push server can be reached here, so the push state is kept in memory: the
// service counts as connected unless stopped, and setAlias answers success on the main looper. No
// notification is ever shown.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    private static boolean stopped = false;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        stopped = false;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * Connected while push is not stopped (init is not needed: there is no server to reach).
     */
    public static synchronized boolean getConnectionState(Context context) {
        return !stopped;
    }

    /**
     * Answers gotResult(0, alias, null) on the main looper.
     */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, null);
                }
            });
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Nothing to clear: this stand-in shows no notifications.
     */
    public static void clearAllNotifications(Context context) {
    }
}
