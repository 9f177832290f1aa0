/*
 * Reacts to JPush broadcasts. An opened notification launches PushAgentActivity with the
 * notification's extra JSON. A received notification updates the launcher badge, then sends a
 * local NEW_BROADCAST intent carrying the title, the alert text, and the method and id read from
 * that same JSON. The two action checks are independent of each other, so every intent is tested
 * against both.
 */
package com.drarevia.property.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.chat.EMChatManager;
import com.drarevia.property.common.UnReadMessageManager;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            context.startActivity(PushAgentActivity.getCallingIntent(context, intent.getStringExtra("cn.jpush.android.EXTRA")));
        }
        String content;
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // The badge total is the chat unread count plus the app's own unread count. When that
            // sum is 0, the badge is set to 1 instead of being cleared.
            int unReadMessageCount = EMChatManager.getInstance().getUnreadMsgsCount() + UnReadMessageManager.getInstance().getAllUnreadMessageCount();
            if (unReadMessageCount == 0) {
                ShortcutBadger.applyCount(context, 1);
            } else {
                ShortcutBadger.applyCount(context, unReadMessageCount);
            }
            Bundle bundle = intent.getExtras();
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            content = bundle.getString("cn.jpush.android.ALERT");
            bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String customJson = bundle.getString("cn.jpush.android.EXTRA");
            String method = null;
            String id = null;
            // If the JSON is malformed or lacks a key, the JSONException is caught here. If only
            // id is missing, method keeps the value already read, and the local broadcast is still
            // sent with whatever was parsed.
            try {
                JSONObject object = new JSONObject(customJson);
                method = object.getString("method");
                id = object.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent1 = new Intent("NEW_BROADCAST");
            intent1.putExtra("title", title);
            intent1.putExtra("content", content);
            intent1.putExtra("method", method);
            intent1.putExtra("id", id);
            intent1.putExtra("num", "1");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
        }
    }
}
