/*
 * Callbacks through which the co-streaming delegate reports conference events to the hosting page,
 * plus getUserList, which the page answers. RtcDelegate calls onRtcStart and onRtcEnd from the
 * event handler it registers. The remaining methods are declared for the page to implement.
 */
package com.drarevia.property.activities.livestream.rtc;

import com.aliyun.roompaas.rtc.exposable.event.ConfUserEvent;
import com.drarevia.property.activities.livestream.model.RtcUser;

import java.util.Collection;
import java.util.List;

/**
 * 连麦（RTC）过程中 RtcDelegate 通知页面的事件
 */
public interface IRtcDelegateReceiver {

    /** 连麦会议开始 */
    void onRtcStart();

    /** 连麦会议结束 */
    void onRtcEnd();

    /** 自己被踢出连麦 */
    void onRtcGetKickedOffline();

    /** 连麦申请被拒绝 */
    void onRtcLinkRequestRejected();

    void onRtcRemoteJoinSuccess(ConfUserEvent event);

    void onRtcRemoteJoinError(String msg);

    void onRtcJoinRtcSuccess();

    void onRtcJoinRtcError(String msg);

    void onUpdateSelfMicStatus(boolean enableAudio);

    /** 旁路推流成功 */
    void startRoadPublishSuccess();

    void updateUser(Collection<RtcUser> users);

    void usersLeave(ConfUserEvent event);

    /** 当前房间用户；房间未取得时为 null */
    List<RtcUser> getUserList();
}
