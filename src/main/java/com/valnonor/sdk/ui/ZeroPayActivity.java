/*
 * Runs one payment for a purchase without any screen input. onCreate inflates a layout and calls
 * parseIntent, which copies the purchase fields from the launching Intent and then starts one of
 * four payment routes chosen by the integer "id" extra. Each route sends a PaymentClient request
 * on an AsyncTask background thread. The request mixes the fields parsed here with user, device,
 * game, agent and app values held statically on ValnonorSDKAppService. Back on the main thread,
 * onPostExecute records the outcome in ChargeStatus.success, reports it to
 * ChargeActivity.paymentListener, sets result code 11 and finishes. The start methods read fields
 * that parseIntent sets, so they only make sense after it has run.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.LoadingDialog;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.PaymentClient;
import com.valnonor.sdk.util.PrefsHelper;
import com.valnonor.sdk.view.ChargeStatus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class ZeroPayActivity extends Activity {
    /**
     * parseIntent replaces this with the "cid" extra. getStringExtra returns null when that extra
     * is missing, so the "0" default does not survive an Intent without it.
     */
    protected String channelId="0";//渠道号
    /**
     * Set from the "money" extra, or 0.00 when that is absent. startPlatformCoinRecharge
     * overwrites it with ten times that value before sending and reporting it.
     */
    protected double money;
    /**
     * Every route sends this to the server as the amount paid. parseIntent falls back to 1, not 0,
     * when "paymoney" is missing.
     */
    protected double payMoney;
    private String roleId;//角色ID
    private String serverId;//服务器ID

    private String productName;
    private String productDesc;
    private double discountedMoney;
    private String callbackUrl;
    private String attach;

    /**
     * Multiplier applied to money, where 1.0 means no reduction. parseIntent keeps 1 when the
     * "discount" extra is absent.
     */
    private double discount=1.0;
    /**
     * Only the Alipay and WeChat routes fill this through generateOrderId; the voucher and
     * platform-coin requests send no order id.
     */
    private String orderId;
    /**
     * Builds the id as the current time in milliseconds followed by a four-digit random suffix.
     * nextInt(9999) gives 0..9998, the modulo by 9000 maps that to 0..8999, and adding 1000 gives
     * 1000..9999. For example, a draw of 9500 becomes 500 and then 1500, and a draw of 200 becomes
     * 1200. Two ids made in the same millisecond differ only if their suffixes do.
     */
    private String generateOrderId() {
        long currentTime = System.currentTimeMillis();
        Random random = new Random();
        int randomNum = random.nextInt(9999) % (9999 - 1000 + 1) + 1000;
        return System.currentTimeMillis()+"" +randomNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(ZeroPayActivity.this, "layout", "activity_zero_pay"));
        // Payment starts straight from onCreate, so it runs again whenever onCreate runs again for
        // this activity, such as after the system recreates it.
        parseIntent();

    }

    public void parseIntent(){
        Intent intent=getIntent();
        roleId=intent.getStringExtra("roleid");
        serverId=intent.getStringExtra("serverid");
        // Defaults when extras are missing: money 0.00, discount 1 (no reduction) and payMoney 1.
        money=intent.getDoubleExtra("money", 0.00);
        discount=intent.getDoubleExtra("discount",1);
        payMoney = intent.getDoubleExtra("paymoney",1);
        // The product is formatted with "#.00" and parsed back to round it to two decimals. For
        // example, money 6 with discount 0.85 gives 5.1, which formats to "5.10" and parses back
        // to 5.1. Locale.US forces a '.' separator, which Double.valueOf requires; a ',' would
        // make it throw. Amounts under 1 format without a leading zero, as ".50", which still
        // parses to 0.5. DecimalFormat rounds half-even by default.
        discountedMoney=money*discount;
        DecimalFormat decimalFormat=new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        discountedMoney= Double.valueOf(decimalFormat.format(discountedMoney));
        channelId=intent.getStringExtra("cid");
        productName=intent.getStringExtra("productname");
        productDesc=intent.getStringExtra("productdesc");
        callbackUrl=intent.getStringExtra("fcallbackurl");
        attach=intent.getStringExtra("attach");
        // Logs the route id, or -1 when the Intent carries none.
        Log.i("aaa",""+intent.getIntExtra("id",-1));
        // Route ids are 3 for Alipay, 1 for platform coin, 22 for WeChat and 2 for voucher. The
        // checks are independent ifs, but the values differ, so at most one route starts. Any
        // other id, including -1 for a missing extra, starts nothing and leaves the activity open
        // with its layout.
        if (intent.getIntExtra("id",-1)==3)
            startAlipayPay();
        if (intent.getIntExtra("id",-1)==1)
            startPlatformCoinRecharge();
        if (intent.getIntExtra("id",-1)==22)
            startWechatPay();
        if (intent.getIntExtra("id",-1)==2)
            startVoucherRecharge();
    }

    /**
     * 支付宝支付
     */
    public void startAlipayPay() {
        // Shown on the main thread before the task starts; onPostExecute dismisses it whatever the
        // outcome.
        LoadingDialog.show(this, "正在努力的加载...");
        //准备充值工作
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... args) {
                // Generated on the background thread here, whereas the WeChat route generates it
                // on the main thread before starting its task.
                orderId = generateOrderId();
                ResultCode resultCode=null;
                try {
                    // The device id sent is the "imei" preference when it is non-empty, otherwise
                    // ValnonorSDKAppService.deviceInfo.imeil. Any exception from the request is
                    // printed and leaves resultCode null, which onPostExecute reports as a server
                    // error.
                    resultCode = PaymentClient.getInstance(ZeroPayActivity.this).payByAlipay("zfb"
                            , payMoney, channelId
                            , ValnonorSDKAppService.userInfo.username
                            , ValnonorSDKAppService.userInfo.trumpetusername
                            , roleId
                            , serverId
                            , discount
                            , money
                            , ValnonorSDKAppService.gameId
                            , orderId
                            , (PrefsHelper.getInstance(ZeroPayActivity.this)).getString("imei").equals("") ? ValnonorSDKAppService.deviceInfo.imeil : PrefsHelper.getInstance(ZeroPayActivity.this).getString("imei")
                            , ValnonorSDKAppService.agentId
                            , ValnonorSDKAppService.appId,productName,productDesc,callbackUrl,attach);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                try {
                    // Wrapped so that a failure while dismissing the dialog is only printed and
                    // does not stop the outcome from being reported.
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This route counts only code 11 as success. The voucher and platform-coin routes
                // use code 1, and the WeChat route compares msg with "11".
                if (result != null && result.code == 11) {
                    //回调支付成功
                    ChargeStatus.success = true;
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.money = money;
                    callbackInfo.msg = "支付成功";
                    ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
                    // Result code 11 is set on both success and failure, so the outcome reaches
                    // callers only through ChargeStatus.success and the listener.
                    ZeroPayActivity.this.setResult(11);
                    ZeroPayActivity.this.finish();

                } else {
                    // The toast shows the server's message, or a fixed server-error text when
                    // there was no result. The listener always gets the fixed "支付失败" message with
                    // no code set.
                    String msg;
                    if (result ==null)
                        msg = "服务端异常请稍后重试！";
                    else
                        msg = result.msg;
                    Toast.makeText(ZeroPayActivity.this, msg, Toast.LENGTH_SHORT).show();

                    ChargeStatus.success = false;
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.msg="支付失败";
                    errorMsg.money = money;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                    ZeroPayActivity.this.setResult(11);
                    ZeroPayActivity.this.finish();
                }


            }
        }.execute();
    }

    /**
     * 代金券充值
     */
    public void startVoucherRecharge() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... args) {
                //如果是代金券
                ResultCode code = PaymentClient.getInstance(ZeroPayActivity.this).payByVoucher(channelId
                        , "djq"
                        , payMoney, (PrefsHelper.getInstance(ZeroPayActivity.this)).getString("imei").equals("") ? ValnonorSDKAppService.deviceInfo.imeil : PrefsHelper.getInstance(ZeroPayActivity.this).getString("imei")
                        , ValnonorSDKAppService.agentId
                        , ValnonorSDKAppService.appId
                        , ValnonorSDKAppService.userInfo.username
                        , ValnonorSDKAppService.userInfo.trumpetusername
                        , roleId
                        , serverId
                        , ValnonorSDKAppService.gameId
                        , productName
                        , productDesc
                        , attach
                        , callbackUrl
                ,money);

                return code;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This route treats only code 1 as success.
                if (result != null && result.code == 1) {
                    //回调支付成功
                    ChargeStatus.success = true;
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.money = money;
                    callbackInfo.msg = "代金券充值成功";
                    ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
                    ZeroPayActivity.this.setResult(11);
                    ZeroPayActivity.this.finish();

                } else {
                    // Only code -34 shows its server message in a toast. Other failures close
                    // without a toast and reach the caller only through the listener.
                    if(result!=null && result.code==-34)
                        Toast.makeText(ZeroPayActivity.this,result.msg,Toast.LENGTH_SHORT).show();
                    ChargeStatus.success = false;
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    // A null result is reported as code 0 with the fixed "支付失败" message; otherwise
                    // the server's code and message pass through unchanged.
                    errorMsg.code = result == null ? 0 : result.code;
                    errorMsg.msg = result == null ? "支付失败" : result.msg;
                    errorMsg.money = money;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                    ZeroPayActivity.this.setResult(11);
                    ZeroPayActivity.this.finish();
                }
                super.onPostExecute(result);
                ZeroPayActivity.this.finish();
            }
        }.execute();
    }

    /**
     * 平台币充值
     */
    public void startPlatformCoinRecharge() {
        // money is read again from the Intent rather than taken from the field, then multiplied by
        // 10, so this route sends and reports ten times the "money" extra; for example, 6 becomes
        // 60. payMoney and discount keep the values parseIntent set.
        Intent intent = getIntent();
            money = intent.getDoubleExtra("money", 0.00);
            money = 10 * money;
        LoadingDialog.show(this, "正在充值中...");
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... args) {
                //如果是平台币
                return PaymentClient.getInstance(ZeroPayActivity.this).payByPlatformCoin("ptb"
                        , payMoney
                        , discount
                        , money
                        , (PrefsHelper.getInstance(ZeroPayActivity.this)).getString("imei").equals("") ? ValnonorSDKAppService.deviceInfo.imeil : PrefsHelper.getInstance(ZeroPayActivity.this).getString("imei")
                        , ValnonorSDKAppService.agentId
                        , ValnonorSDKAppService.appId
                        , ValnonorSDKAppService.userInfo.username
                        , ValnonorSDKAppService.userInfo.trumpetusername
                        , roleId
                        , serverId
                        , ValnonorSDKAppService.gameId
                        , productName
                        , productDesc
                        , attach
                        , callbackUrl
                        , channelId);
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same rule as the voucher route: code 1 is success, only -34 gets a toast, and a
                // null result is reported as code 0.
                if (result != null && result.code == 1) {
                    //回调支付成功
                    ChargeStatus.success = true;
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.money = money;
                    callbackInfo.msg = "平台币充值成功";
                    ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
                    ZeroPayActivity.this.setResult(11);
                    ZeroPayActivity.this.finish();

                } else {
                    if(result!=null && result.code==-34)
                        Toast.makeText(ZeroPayActivity.this,result.msg,Toast.LENGTH_SHORT).show();
                    ChargeStatus.success = false;
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.code = result == null ? 0 : result.code;
                    errorMsg.msg = result == null ? "支付失败" : result.msg;
                    errorMsg.money = money;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                    ZeroPayActivity.this.setResult(11);
                    ZeroPayActivity.this.finish();
                }
            }
        }.execute();
    }

    /**
     * 微信充值
     */
    public void startWechatPay() {
        // Generated on the main thread before the task starts, so the background request reads an
        // id that is already set.
        orderId = generateOrderId();
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... args) {
                ResultCode resultCode=null;
                try {
                    // Exceptions are printed and leave resultCode null, which onPostExecute
                    // reports with the local-server error text.
                    resultCode = PaymentClient.getInstance(ZeroPayActivity.this).payByWechat("wx"
                            , payMoney
                            , channelId
                            , ValnonorSDKAppService.userInfo.username
                            , ValnonorSDKAppService.userInfo.trumpetusername
                            , roleId
                            , serverId
                            , discount
                            , money
                            , ValnonorSDKAppService.gameId
                            , orderId
                            , (PrefsHelper.getInstance(ZeroPayActivity.this)).getString("imei").equals("") ? ValnonorSDKAppService.deviceInfo.imeil : PrefsHelper.getInstance(ZeroPayActivity.this).getString("imei")
                            , ValnonorSDKAppService.agentId
                            , ValnonorSDKAppService.appId
                            , productName
                            , productDesc
                            , callbackUrl
                            , attach);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);

                // Success here is decided by the message text being "11", not by the numeric code
                // the other routes check.
                if (result != null && result.msg.equals("11")) {
                    //回调支付成功
                    Logger.msg("本地服务器返回数据：：：：：" + result.msg);
                    ChargeStatus.success = true;
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.money = money;
                    callbackInfo.msg = "支付成功";
                    ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
                    ZeroPayActivity.this.setResult(11);
                    ZeroPayActivity.this.finish();

                } else {
                    String msg;
                    // The toast shows the server's message, or a fixed text about failing to
                    // create the prepay order when there was no result. The listener gets the
                    // fixed "支付失败" message without a code.
                    if (result ==null)
                        msg = "本地服务器错误,生成预支付订单失败";
                    else
                        msg = result.msg;
                    Toast.makeText(ZeroPayActivity.this, msg, Toast.LENGTH_SHORT).show();

                    ChargeStatus.success = false;
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.msg="支付失败";
                    errorMsg.money = money;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                    ZeroPayActivity.this.setResult(11);
                    ZeroPayActivity.this.finish();
                }


            }
        }.execute();
    }

}
