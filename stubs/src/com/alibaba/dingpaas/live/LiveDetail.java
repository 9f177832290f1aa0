// Stand-in for the Aliyun live-room SDK's LiveDetail (the live-room service can't be had here).
package com.alibaba.dingpaas.live;

public class LiveDetail {
    public LiveInfo liveInfo;
}
