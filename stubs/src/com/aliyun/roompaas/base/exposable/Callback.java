// Stand-in for the Aliyun live-room SDK's Callback (the live-room service can't be had here):
// the result of an asynchronous room call, delivered on the main thread.
package com.aliyun.roompaas.base.exposable;

public interface Callback<T> {

    void onSuccess(T data);

    void onError(String errorMsg);
}
