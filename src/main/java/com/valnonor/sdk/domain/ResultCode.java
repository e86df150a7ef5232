/*
 * A plain code-and-message pair; the empty constructor leaves code at 0 and msg null so they can
 * be filled in later.
 */
package com.valnonor.sdk.domain;

/** A billing service's answer: a code and a message. */
public class ResultCode {
    public int code;
    public String msg;

    public ResultCode() {
    }

    public ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
