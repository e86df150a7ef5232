/*
 * Plain data handed to PaymentListener.paymentError: a code, a message and an amount.
 */
package com.valnonor.sdk.domain;

/** What a failed payment reports to the host's listener. */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public double money;
}
