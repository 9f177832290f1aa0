// Stand-in for the Easemob 2.x chat SDK's com.easemob.EMCallBack (chat service, not served by any
// registry): the answer to an asynchronous chat call such as login.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
