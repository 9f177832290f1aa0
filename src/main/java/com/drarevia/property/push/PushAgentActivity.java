/*
 * Opens with no interface of its own, passes the push payload string to DrillUtil.handleDrill with
 * the source tag "message", and then closes. Callers build the launch intent through
 * getCallingIntent, which stores the payload under KEY_DATA.
 */
package com.drarevia.property.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarevia.property.common.DrillUtil;

/**
 * 静默打开界面处理自定义消息
 */
public class PushAgentActivity extends Activity {

    private static final String KEY_DATA = "extra:data";

    public static Intent getCallingIntent(Context context, String data) {
        Intent intent = new Intent(context, PushAgentActivity.class);
        intent.putExtra(KEY_DATA, data);
        // NEW_TASK is required because PushReceiver starts this activity from a broadcast
        // receiver's context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String data = intent.getStringExtra(KEY_DATA);
        try {
            DrillUtil.handleDrill(this, data, "message");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the activity closes even when handling the payload throws.
            finish();
        }
    }
}
