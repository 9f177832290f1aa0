// Stand-in for the Aliyun live-room SDK's RoomDetail (the live-room service can't be had here):
// the app only passes it along.
package com.alibaba.dingpaas.room;

public class RoomDetail {
}
