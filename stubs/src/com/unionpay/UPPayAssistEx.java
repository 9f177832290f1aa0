// Stand-in for the UnionPay payment plug-in's com.unionpay.UPPayAssistEx (not served by any
// registry). It starts the given pay activity for a result, the way the plug-in does; the stand-in
// pay activity (com.unionpay.uppay.PayActivity) never takes a payment and answers "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Request code under which the pay activity's result comes back to the caller. */
    public static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("paydata", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
