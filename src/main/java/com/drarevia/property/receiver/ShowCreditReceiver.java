/*
 * Shows ShowCreditActivity with a "credit_point" value one second after a SHOW_CREDIT broadcast.
 * The static flag Constants.isShow marks that a display is pending or already shown. Broadcasts
 * that arrive while the flag is set only increment Constants.isCount and store the newest value in
 * Constants.value. Nothing in this class resets the flag.
 */
package com.drarevia.property.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drarevia.property.activities.common.ShowCreditActivity;
import com.drarevia.property.common.Constants;

public class ShowCreditReceiver extends BroadcastReceiver {

    public static final String ACTION_SHOW_CREDIT = "com.drarevia.property.SHOW_CREDIT";

    private Context mContext;

    private Intent mIntent;

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            // The handler reads whichever intent the most recent onReceive on this instance
            // stored, not an intent captured when the message was posted.
            String value = mIntent.getStringExtra("credit_point");
            final Intent intent = ShowCreditActivity.makeCreditIntent(mContext, value);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return false;
        }
    });

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
        String action = intent.getAction();
        final String value = intent.getStringExtra("credit_point");
        if (ACTION_SHOW_CREDIT.equals(action)) {
            if (!Constants.isShow) {
                Constants.isShow = true;
                Message message = new Message();
                mHandler.sendMessageDelayed(message, 1000);
            } else {
                Constants.isCount++;
                Constants.value = value;
            }


        }
    }
}
