/*
 * Accepts broadcasts, but its onReceive does nothing with them.
 */
package com.drarevia.property.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
