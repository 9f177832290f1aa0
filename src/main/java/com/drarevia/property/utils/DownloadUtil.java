/*
 * Queues an APK download through the system DownloadManager. It saves the returned id in default
 * SharedPreferences under DOWNLOAD_ID, the key DownloadBroadcastReceiver reads to start the
 * install. The first startDownLoad call caches the manager, preferences and context in static
 * fields, and it must run before queryDownloadStatus uses them. encodeGB percent-encodes each path
 * segment of a URL in GB2312.
 */
package com.drarevia.property.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DownloadUtil {
    public static final String DOWNLOAD_ID = "download_id";
    private static Context mContext;
    private static DownloadManager downloadManager;
    private static SharedPreferences prefs;
    private static int isOpen = 0;
    public static void startDownLoad(Context context,String url){
    // The three fields are set together only once. Later calls keep the first context even when a
    // different one is passed.
    if (downloadManager == null && prefs == null) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mContext = context;
    }

    Uri uri = Uri.parse(url);
    DownloadManager.Request request = new DownloadManager.Request(uri);
    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
    // Every download writes to the same file name in the public Downloads directory.
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "redLife.apk");
    request.setTitle("家在枫林");
    request.setDescription("正在下载家在枫林");
    request.setShowRunningNotification(true);
    request.setVisibleInDownloadsUi(true);
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long refernece = downloadManager.enqueue(request);
        // Only the newest id is kept, so a download queued earlier no longer matches in
        // DownloadBroadcastReceiver.
        prefs.edit().putLong(DOWNLOAD_ID, refernece).apply();
    }
    private static String encodeGB(String string)
    {
        //转换中文编码
        String split[] = string.split("/");
        for (int i = 1; i < split.length; i++) {
            try {
                split[i] = URLEncoder.encode(split[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            split[0] = split[0] + "/" + split[i];
        }
        split[0] = split[0].replaceAll("\\+", "%20");//处理空格
        return split[0];
    }

    private static void queryDownloadStatus() {
    DownloadManager.Query query = new DownloadManager.Query();
    // Falls back to id 0 when no id has been stored.
    query.setFilterById(prefs.getLong(DOWNLOAD_ID, 0));
    Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.v("down", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    Log.v("down", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    //正在下载
                    Log.v("down", "STATUS_RUNNING");
                    Toast.makeText(mContext, "正在下载,请稍候...", Toast.LENGTH_SHORT).show();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    Log.v("down", "下载完成");
                    // isOpen is static, so only the first successful status check calls
                    // openDownloadedFile. Every later check shows the finished toast instead.
                    if (isOpen == 0) {
                        try {
                            downloadManager.openDownloadedFile(prefs.getLong(DOWNLOAD_ID, 0));
                            isOpen = 1;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, "下载已完成，请安装最新版本!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    //清除已下载的内容
                    Log.v("down", "STATUS_FAILED");
                    // A failed download is removed from DownloadManager, and all default
                    // preferences are cleared, not only DOWNLOAD_ID.
                    downloadManager.remove(prefs.getLong(DOWNLOAD_ID, 0));
                    prefs.edit().clear().apply();
                    break;
            }
        }
}
}
