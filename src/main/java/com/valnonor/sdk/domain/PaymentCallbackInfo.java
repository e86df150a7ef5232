/*
 * Plain data handed to PaymentListener.paymentSuccess: an amount and a message.
 */
package com.valnonor.sdk.domain;

/** What a successful payment reports to the host's listener. */
public class PaymentCallbackInfo {
    public double money;
    public String msg;
}
