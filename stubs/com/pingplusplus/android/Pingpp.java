// Stand-in for Ping++'s com.pingplusplus.android.Pingpp (billing: a payment host this build does not
// have). createPayment starts PaymentActivity for REQUEST_CODE_PAYMENT with the charge, as Ping++
// does; that activity answers "cancel" (unpaid) for every charge, unless a test's own call to
// answerNextPaymentPaidForTest() has asked for the next one to be answered "success".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0xF2;
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static boolean nextPaymentPaid;

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(paymentIntent(activity, charge), REQUEST_CODE_PAYMENT);
    }

    public static void createPayment(Fragment fragment, String charge) {
        fragment.startActivityForResult(paymentIntent(fragment.requireContext(), charge), REQUEST_CODE_PAYMENT);
    }

    /** For tests only: the next payment answers "success" instead of "cancel". */
    public static synchronized void answerNextPaymentPaidForTest() {
        nextPaymentPaid = true;
    }

    static synchronized boolean takeNextPaymentPaid() {
        boolean paid = nextPaymentPaid;
        nextPaymentPaid = false;
        return paid;
    }

    private static Intent paymentIntent(android.content.Context context, String charge) {
        return new Intent(context, PaymentActivity.class).putExtra(EXTRA_CHARGE, charge);
    }
}
