// Stand-in for the legacy Aliyun OSS 1.x SDK's com.alibaba.sdk.android.oss.callback.GetFileCallback
// (cloud storage, not served by any registry): the answer to a download, delivered on the main looper.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface GetFileCallback {
    /** The object objectKey was saved to filePath. */
    void onSuccess(String objectKey, String filePath);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException exception);
}
