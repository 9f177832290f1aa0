// Stand-in for the legacy Aliyun OSS 1.x SDK's com.alibaba.sdk.android.oss.OSSService (cloud storage,
// not served by any registry). Instead of the cloud it talks to a storage server on the host it is
// given: objects live at http://<host>/oss/<bucket>/<objectKey>.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {

    private final String hostId;

    /**
     * @param hostId host[:port] of the storage server, without a scheme
     */
    public OSSService(String hostId) {
        this.hostId = hostId;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(hostId, bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(bucket, objectKey);
    }
}
