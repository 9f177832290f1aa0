// Stand-in for the Aliyun live-room SDK's SampleLiveEventHandler (the live-room service can't be
// had here): live events, each doing nothing unless overridden.
package com.aliyun.roompaas.live;

import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;

public class SampleLiveEventHandler {

    public void onLiveStarted(LiveCommonEvent event) {
    }

    public void onLiveStopped(LiveCommonEvent event) {
    }
}
