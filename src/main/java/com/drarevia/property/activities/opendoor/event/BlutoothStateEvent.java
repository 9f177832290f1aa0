/*
 * Holds the adapter state that the Bluetooth receiver posts to EventBus subscribers.
 */
package com.drarevia.property.activities.opendoor.event;

public class BlutoothStateEvent {
    public int state=0;//0蓝牙已开启 1蓝牙已关闭

    public BlutoothStateEvent(int state) {
        this.state = state;
    }
}
