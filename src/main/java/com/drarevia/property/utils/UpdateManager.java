/*
 * Downloads an update apk through the system DownloadManager and opens the package installer when
 * that download finishes. startDownload enqueues the request and records its id. onResume
 * registers a receiver for completion broadcasts and onPause removes it, so the installer opens
 * only while a screen is between those two calls. init must run before startDownload for the
 * notification to get a title and description. The singleton keeps the application context, so it
 * can outlive the screen that first asked for it.
 */
package com.drarevia.property.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * 应用更新：用系统的 DownloadManager 下载新版本 apk（带下载通知），下载完成时若页面在前台则打开安装界面。
 * <p/>
 * One instance per process, holding the application context. The screens that offer an update call
 * onResume / onPause, which listen for the end of the download while they are shown.
 */
public class UpdateManager {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static UpdateManager instance;

    private final Context context;
    private UpdateConfiguration configuration;
    /**
     * Id of the most recently enqueued download; it is -1 until startDownload runs, and each new
     * download replaces it, so the completion of an earlier one is ignored.
     */
    private long downloadId = -1;
    /**
     * Guards registration, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    private final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The broadcast is sent for every finished download, so only this manager's own id is
            // acted on.
            if (id != -1 && id == downloadId) {
                installDownloadedApk(id);
            }
        }
    };

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            // Falls back to the given context when it has no application context.
            instance = new UpdateManager(app != null ? app : context);
        }
        return instance;
    }

    /**
     * 设置下载通知的配置（应用启动时调用一次）
     */
    public void init(UpdateConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * 开始下载 apk，保存到应用外部存储的 Download 目录
     *
     * @param url 新版本 apk 的地址
     */
    public void startDownload(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        if (configuration != null) {
            request.setTitle(configuration.getNotificationTitle());
            request.setDescription(configuration.getNotificationDescription());
        }
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String fileName = uri.getLastPathSegment();
        // A URL whose last segment is not an apk name, such as a path ending in "/download", is
        // saved as "update.apk".
        if (fileName == null || !fileName.endsWith(".apk")) {
            fileName = "update.apk";
        }
        // Saves into the app's own external files directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = dm.enqueue(request);
    }

    /**
     * 页面可见：开始监听下载完成
     */
    public synchronized void onResume() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Sent by the download provider, another app, so the receiver must be exported.
            context.registerReceiver(downloadCompleteReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(downloadCompleteReceiver, filter);
        }
        receiverRegistered = true;
    }

    /**
     * 页面不可见：停止监听
     */
    public synchronized void onPause() {
        if (receiverRegistered) {
            context.unregisterReceiver(downloadCompleteReceiver);
            receiverRegistered = false;
        }
    }

    private void installDownloadedApk(long id) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri apk = dm.getUriForDownloadedFile(id);
        if (apk == null) {
            // The download failed; the system notification tells the user.
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, APK_MIME_TYPE);
        // NEW_TASK is needed to start an activity from a non-activity context; the read grant lets
        // the installer open the content Uri.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
