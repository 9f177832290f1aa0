// Stand-in for the legacy Aliyun OSS 1.x SDK's bucket object (cloud storage, not served by any
// registry), as returned by OSSService.getOssBucket: a named bucket on the service's host.
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {

    private final String hostId;
    private final String bucketName;

    public OSSBucket(String hostId, String bucketName) {
        this.hostId = hostId;
        this.bucketName = bucketName;
    }

    /** host[:port] of the storage server. */
    public String getHostId() {
        return hostId;
    }

    public String getBucketName() {
        return bucketName;
    }
}
