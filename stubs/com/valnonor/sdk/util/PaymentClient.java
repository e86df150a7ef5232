/*
 * Stand-in for the billing service client (alipay, voucher, platform coin and wechat orders
 * over the network), which cannot be had here. It sends nothing: every call is recorded in
 * lastMethod / lastArgs and answered "unpaid" (code 0, msg "未支付") unless a test has set
 * another answer with setAnswer (or no answer, null, with setNoAnswer). Nothing in main code calls either.
 *
 * What "paid" looks like to ZeroPayActivity: alipay code 11; voucher and platform coin code 1;
 * wechat msg "11".
 */
package com.valnonor.sdk.util;

import android.content.Context;

import com.valnonor.sdk.domain.ResultCode;

public class PaymentClient {
    private static PaymentClient instance;
    private static volatile ResultCode answer;
    private static volatile boolean noAnswer;

    /** Name of the last pay method called, or null. */
    public volatile String lastMethod;
    /** Arguments of the last call, in call order, or null. */
    public volatile Object[] lastArgs;

    private PaymentClient() {
    }

    /** Returns the one client; the context is not used. */
    public static synchronized PaymentClient getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentClient();
        }
        return instance;
    }

    /** For tests only: the answer every pay method returns from now on; null restores "unpaid". */
    public static void setAnswer(ResultCode answer) {
        PaymentClient.answer = answer;
        noAnswer = false;
    }

    /** For tests only: every pay method returns null (the service gave no answer) until setAnswer. */
    public static void setNoAnswer() {
        noAnswer = true;
    }

    private synchronized ResultCode record(String method, Object... args) {
        lastArgs = args;
        lastMethod = method;
        ResultCode a = answer;
        if (noAnswer) {
            return null;
        }
        return a != null ? a : new ResultCode(0, "未支付");
    }

    public ResultCode payByAlipay(String payType, double payMoney, String channelId, String username,
                                  String trumpetUsername, String roleId, String serverId, double discount,
                                  double money, String gameId, String orderId, String imei, String agentId,
                                  String appId, String productName, String productDesc, String callbackUrl,
                                  String attach) {
        return record("payByAlipay", payType, payMoney, channelId, username, trumpetUsername, roleId, serverId,
                discount, money, gameId, orderId, imei, agentId, appId, productName, productDesc, callbackUrl,
                attach);
    }

    public ResultCode payByVoucher(String channelId, String payType, double payMoney, String imei, String agentId,
                                   String appId, String username, String trumpetUsername, String roleId,
                                   String serverId, String gameId, String productName, String productDesc,
                                   String attach, String callbackUrl, double money) {
        return record("payByVoucher", channelId, payType, payMoney, imei, agentId, appId, username,
                trumpetUsername, roleId, serverId, gameId, productName, productDesc, attach, callbackUrl, money);
    }

    public ResultCode payByPlatformCoin(String payType, double payMoney, double discount, double money, String imei,
                                        String agentId, String appId, String username, String trumpetUsername,
                                        String roleId, String serverId, String gameId, String productName,
                                        String productDesc, String attach, String callbackUrl, String channelId) {
        return record("payByPlatformCoin", payType, payMoney, discount, money, imei, agentId, appId, username,
                trumpetUsername, roleId, serverId, gameId, productName, productDesc, attach, callbackUrl, channelId);
    }

    public ResultCode payByWechat(String payType, double payMoney, String channelId, String username,
                                  String trumpetUsername, String roleId, String serverId, double discount,
                                  double money, String gameId, String orderId, String imei, String agentId,
                                  String appId, String productName, String productDesc, String callbackUrl,
                                  String attach) {
        return record("payByWechat", payType, payMoney, channelId, username, trumpetUsername, roleId, serverId,
                discount, money, gameId, orderId, imei, agentId, appId, productName, productDesc, callbackUrl,
                attach);
    }
}
