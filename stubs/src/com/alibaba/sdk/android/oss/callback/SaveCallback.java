// Stand-in for the legacy Aliyun OSS 1.x SDK's com.alibaba.sdk.android.oss.callback.SaveCallback
// (cloud storage, not served by any registry): the answer to an upload, delivered on the main looper.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {
    /** The file is stored under objectKey. */
    void onSuccess(String objectKey);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException exception);
}
