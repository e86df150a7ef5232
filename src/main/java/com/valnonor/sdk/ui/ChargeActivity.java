/*
 * Activity whose only shown role is to keep one static PaymentListener for the host.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;

import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;

/** The charge screen; holds the host's payment listener. */
public class ChargeActivity extends Activity {
    /**
     * Static, so a single listener serves every instance and stays until it is replaced.
     */
    public static PaymentListener paymentListener;

    /** Told the outcome of a payment. */
    public interface PaymentListener {
        void paymentSuccess(PaymentCallbackInfo info);

        void paymentError(PaymentErrorMsg msg);
    }
}
