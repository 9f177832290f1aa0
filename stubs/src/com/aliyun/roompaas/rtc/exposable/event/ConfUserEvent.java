// Stand-in for the Aliyun live-room SDK's ConfUserEvent (the live-room service can't be had here):
// the app reads nothing from it.
package com.aliyun.roompaas.rtc.exposable.event;

public class ConfUserEvent {
}
