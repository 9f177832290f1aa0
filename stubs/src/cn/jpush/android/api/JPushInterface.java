// Stand-in for the JPush client's cn.jpush.android.api.JPushInterface (push service, not served by
// any registry). No push server can be reached here, so the push state is kept in memory: the
// service counts as connected unless stopped, and setAlias answers success on the main looper. A
// push is handed in through deliverNotification, as the push service would on its arrival.
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class JPushInterface {

    private static final String CHANNEL = "jpush";

    private static boolean stopped = false;
    /** Ids of the notifications shown and not yet cleared. */
    private static final List<Integer> shown = new ArrayList<>();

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
     * Removes the notifications this service has shown.
     */
    public static synchronized void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : shown) {
            manager.cancel(id);
        }
        shown.clear();
    }

    /**
     * What the push service does when a notification push arrives (the push server can't be had,
     * so whoever stands in for it calls this): unless push is stopped, it shows the notification,
     * whose tap broadcasts NOTIFICATION_OPENED, and broadcasts NOTIFICATION_RECEIVED, both to the
     * app's own receiver with the title, the alert, the id and the custom JSON {@code extra}.
     */
    public static synchronized void deliverNotification(Context context, int id, String title, String alert, String extra) {
        if (stopped) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent opened = pushIntent(context, "cn.jpush.android.intent.NOTIFICATION_OPENED", id, title, alert, extra);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
        shown.add(id);
        context.sendBroadcast(pushIntent(context, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", id, title, alert, extra));
    }

    private static Intent pushIntent(Context context, String action, int id, String title, String alert, String extra) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", id);
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        intent.putExtra("cn.jpush.android.ALERT", alert);
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        return intent;
    }
}
