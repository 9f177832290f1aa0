/*
 * Wraps the room's RTC service for the live page. addEventHandler registers one SDK handler that
 * forwards conference start and end to the receiver. leaveRtc leaves the conference and clears the
 * render container, and destroy unregisters the handler. Every method tolerates a null RtcService,
 * which hasRtc reports as a room without co-streaming. Call addEventHandler after construction and
 * destroy when the page goes away, so the service stops holding the handler.
 */
package com.drarevia.property.activities.livestream.rtc;

import android.content.Context;
import android.view.ViewGroup;

import com.aliyun.roompaas.base.IDestroyable;
import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.aliyun.roompaas.live.exposable.LivePlayerService;
import com.aliyun.roompaas.rtc.SampleRtcEventHandler;
import com.aliyun.roompaas.rtc.exposable.RtcService;
import com.drarevia.property.activities.livestream.chat.ISystemMessage;

/**
 * 直播间的连麦（RTC）部分：把连麦会议的事件转给页面，离开连麦时清空连麦画面
 */
public class RtcDelegate implements IDestroyable {
    private final IRtcDelegateReceiver receiver;
    private final RtcService rtcService;
    private final ViewGroup rtcRenderContainer;
    private final ISystemMessage systemMessage;
    /**
     * Null until addEventHandler registers it, and null again after destroy, which lets
     * addEventHandler register a fresh handler.
     */
    private SampleRtcEventHandler rtcEventHandler;

    /**
     * rtcService may be null (a room without co-streaming); the user, room and player are those of
     * the page.
     */
    public RtcDelegate(Context context, IRtcDelegateReceiver receiver, String userId, String nick,
                       RoomChannel roomChannel, RtcService rtcService, LivePlayerService livePlayerService,
                       ViewGroup rtcRenderContainer, ISystemMessage systemMessage) {
        this.receiver = receiver;
        this.rtcService = rtcService;
        this.rtcRenderContainer = rtcRenderContainer;
        this.systemMessage = systemMessage;
    }

    /**
     * Starts passing the conference's start and end to the page (once).
     */
    public void addEventHandler() {
        // A null service means there is nothing to listen to. An existing handler means one is
        // already registered, so repeat calls add no second handler and each event reaches the
        // page once.
        if (rtcService == null || rtcEventHandler != null) {
            return;
        }
        rtcEventHandler = new SampleRtcEventHandler() {
            @Override
            public void onRtcStart() {
                receiver.onRtcStart();
            }

            @Override
            public void onRtcEnd() {
                receiver.onRtcEnd();
            }
        };
        rtcService.addEventHandler(rtcEventHandler);
    }

    /**
     * 房间是否支持连麦
     */
    public boolean hasRtc() {
        return rtcService != null;
    }

    /**
     * 连麦会议结束后：离开连麦并提示
     */
    public void leaveRtcProcess() {
        // Passes false, so the conference itself is not ended and only this side leaves; the
        // notice is then posted to the chat list.
        leaveRtc(false);
        systemMessage.addSystemMessage("连麦已结束");
    }

    /**
     * 离开连麦（destroyRtc 为 true 时同时结束会议），清空连麦画面
     */
    public void leaveRtc(boolean destroyRtc) {
        if (rtcService != null) {
            rtcService.leaveRtc(destroyRtc);
        }
        // The container is cleared of the co-streaming video views even when there is no RTC
        // service.
        if (rtcRenderContainer != null) {
            rtcRenderContainer.removeAllViews();
        }
    }

    @Override
    public void destroy() {
        // Removes only the handler this object added; clearing the field afterwards lets
        // addEventHandler run again.
        if (rtcService != null && rtcEventHandler != null) {
            rtcService.removeEventHandler(rtcEventHandler);
        }
        rtcEventHandler = null;
    }
}
