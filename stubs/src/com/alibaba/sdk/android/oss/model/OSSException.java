// Stand-in for the legacy Aliyun OSS 1.x SDK's com.alibaba.sdk.android.oss.model.OSSException (cloud
// storage, not served by any registry): a failed upload or download.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
