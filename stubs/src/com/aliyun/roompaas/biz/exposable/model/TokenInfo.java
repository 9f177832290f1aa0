// Stand-in for the Aliyun live-room SDK's TokenInfo (the live-room service can't be had here): the
// app only uses it as the type its token request is parsed into.
package com.aliyun.roompaas.biz.exposable.model;

public class TokenInfo {
}
