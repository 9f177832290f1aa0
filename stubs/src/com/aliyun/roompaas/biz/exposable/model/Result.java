// Stand-in for the Aliyun live-room SDK's Result (the live-room service can't be had here).
package com.aliyun.roompaas.biz.exposable.model;

/**
 * The outcome of a synchronous call: success and, when it succeeded, the value.
 */
public class Result<T> {
    public boolean success;
    public T value;
}
