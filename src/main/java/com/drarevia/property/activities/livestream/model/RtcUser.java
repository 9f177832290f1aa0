/*
 * Plain holder whose public fields stay null until a caller fills them.
 */
package com.drarevia.property.activities.livestream.model;

import com.aliyun.roompaas.rtc.exposable.RtcUserStatus;

/**
 * 直播间里的一位用户及其连麦状态
 */
public class RtcUser {
    public String userId;
    public String nick;
    public RtcUserStatus status;
}
