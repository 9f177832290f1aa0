// Stand-in for the UnionPay payment plug-in's com.unionpay.uppay.PayActivity (not served by any
// registry). No UnionPay client or bank can be reached here, so it never pays: it finishes at once
// with the plug-in's result extra "pay_result" = "cancel".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
