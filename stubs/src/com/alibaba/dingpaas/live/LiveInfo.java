// Stand-in for the Aliyun live-room SDK's LiveInfo (the live-room service can't be had here).
package com.alibaba.dingpaas.live;

public class LiveInfo {
    /** 0 not started, 1 live, 2 ended. */
    public int status;
}
