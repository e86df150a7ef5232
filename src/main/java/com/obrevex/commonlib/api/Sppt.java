/*
 * Returns the business channel, cached in a static field. It is read from the preference
 * "BUSINESS_CHANNEL" while the field is empty, falling back to "wyss", so later calls skip the
 * preference read.
 */
package com.obrevex.commonlib.api;

import app.util.PrefUtil;

import android.content.Context;
import android.text.TextUtils;

public class Sppt {

    public static String BUSINESS_CHANNEL="";

    public static String getBusinessChannel(Context context) {
        if (TextUtils.isEmpty(BUSINESS_CHANNEL)) {
            BUSINESS_CHANNEL = PrefUtil.get(context, "BUSINESS_CHANNEL");
            if (TextUtils.isEmpty(BUSINESS_CHANNEL)) {
                BUSINESS_CHANNEL = "wyss";
            }
        }
        return BUSINESS_CHANNEL;
    }
}
