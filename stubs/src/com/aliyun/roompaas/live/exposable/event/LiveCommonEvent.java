// Stand-in for the Aliyun live-room SDK's LiveCommonEvent (the live-room service can't be had
// here): the app reads nothing from it.
package com.aliyun.roompaas.live.exposable.event;

public class LiveCommonEvent {
}
