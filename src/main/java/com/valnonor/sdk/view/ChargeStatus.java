/*
 * Holds one global flag that starts false until some code sets it.
 */
package com.valnonor.sdk.view;

/** Whether the last charge succeeded. */
public class ChargeStatus {
    public static boolean success;
}
