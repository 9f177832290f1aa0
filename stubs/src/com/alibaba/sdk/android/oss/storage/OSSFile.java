// Stand-in for the legacy Aliyun OSS 1.x SDK's com.alibaba.sdk.android.oss.storage.OSSFile (cloud
// storage, not served by any registry): one object of a bucket. Uploads PUT the file's bytes to
// http://<host>/oss/<bucket>/<objectKey> and downloads GET them from there, on a background thread;
// the callback is answered on the main looper.
package com.alibaba.sdk.android.oss.storage;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSFile {

    private final OSSBucket bucket;
    private final String objectKey;
    private String uploadFilePath;
    private String contentType;

    public OSSFile(OSSBucket bucket, String objectKey) {
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    /**
     * Names the local file that uploadInBackground sends.
     *
     * @param contentType sent as Content-Type; null sends application/octet-stream
     * @throws FileNotFoundException when there is no such file
     */
    public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        this.uploadFilePath = path;
        this.contentType = contentType;
    }

    /**
     * Sends the file named by setUploadFilePath. Answers onProgress(key, size, size) then
     * onSuccess(key), or onFailure(key, e).
     */
    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int size = put();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(objectKey, size, size);
                            callback.onSuccess(objectKey);
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(objectKey, new OSSException("upload of " + objectKey + " failed", e));
                        }
                    });
                }
            }
        }, "oss-upload").start();
    }

    /**
     * Saves the object to localPath (its folder is created when missing). Answers
     * onProgress(key, size, size) then onSuccess(key, localPath), or onFailure(key, e).
     */
    public void downloadToInBackground(final String localPath, final GetFileCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int size = get(new File(localPath));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(objectKey, size, size);
                            callback.onSuccess(objectKey, localPath);
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(objectKey, new OSSException("download of " + objectKey + " failed", e));
                        }
                    });
                }
            }
        }, "oss-download").start();
    }

    private URL objectUrl() throws IOException {
        return new URL("http://" + bucket.getHostId() + "/oss/" + bucket.getBucketName() + "/" + objectKey);
    }

    /** @return the number of bytes sent */
    private int put() throws IOException {
        if (uploadFilePath == null) {
            throw new FileNotFoundException("no upload file set");
        }
        File file = new File(uploadFilePath);
        HttpURLConnection conn = (HttpURLConnection) objectUrl().openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType != null ? contentType : "application/octet-stream");
            conn.setFixedLengthStreamingMode((int) file.length());
            int total = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                total = copy(in, out);
            }
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status);
            }
            return total;
        } finally {
            conn.disconnect();
        }
    }

    /** @return the number of bytes saved */
    private int get(File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) objectUrl().openConnection();
        try {
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status);
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                return copy(in, out);
            } catch (IOException e) {
                // A half-written file would pass for a downloaded one later.
                target.delete();
                throw e;
            }
        } finally {
            conn.disconnect();
        }
    }

    private static int copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
