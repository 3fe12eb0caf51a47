// Stand-in for Ping++'s com.pingplusplus.android.PaymentActivity (billing: no payment channel here).
// It takes the charge Pingpp.createPayment passed and at once returns RESULT_OK with the extras
// "pay_result", "error_msg" and "extra_msg": "cancel"/"user_cancelled" (unpaid), or "success" only
// when a test has called Pingpp.answerNextPaymentPaidForTest(). The app's manifest must declare it.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = getIntent().getStringExtra(Pingpp.EXTRA_CHARGE) != null && Pingpp.takeNextPaymentPaid();
        Intent result = new Intent()
                .putExtra("pay_result", paid ? "success" : "cancel")
                .putExtra("error_msg", paid ? "" : "user_cancelled")
                .putExtra("extra_msg", "");
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
