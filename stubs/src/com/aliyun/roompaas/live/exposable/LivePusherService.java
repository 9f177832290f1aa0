// Stand-in for the Aliyun live-room SDK's LivePusherService (the live-room service can't be had
// here): the app only keeps a reference to it.
package com.aliyun.roompaas.live.exposable;

public class LivePusherService {
}
