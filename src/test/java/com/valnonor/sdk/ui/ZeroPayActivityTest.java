/*
 * Drives ZeroPayActivity through its four payment routes (id 1 calls payByPlatformCoin, 2
 * payByVoucher, 3 payByAlipay, 22 payByWechat) and checks the result of each. It checks what
 * reaches ChargeActivity.paymentListener, ChargeStatus.success, the latest toast and the arguments
 * PaymentClient recorded. setUp fills the static SDK state that the activity reads, and tearDown
 * resets it so no test sees another's values. Each test picks the client's answer with setAnswer
 * or setNoAnswer, then calls pay(). pay() starts the activity with one fixed intent and pumps the
 * main looper until the activity finishes with result 11.
 */
package com.valnonor.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.PaymentClient;
import com.valnonor.sdk.view.ChargeStatus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZeroPayActivityTest {
    /**
     * Written only by the listener; staying null means that callback never fired.
     */
    PaymentCallbackInfo ok;
    PaymentErrorMsg err;

    @Before
    public void setUp() {
        // With no answer set, every pay call answers code 0 with the message "未支付", which is the
        // unpaid case most tests expect.
        PaymentClient.setAnswer(null);
        // Starts true so that tests asserting false prove the activity cleared it.
        ChargeStatus.success = true;
        ChargeActivity.paymentListener = new ChargeActivity.PaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) { ok = info; }
            public void paymentError(PaymentErrorMsg msg) { err = msg; }
        };
        // These values reappear, in each route's own order, in the expected argument lists below.
        ValnonorSDKAppService.userInfo.username = "bob";
        ValnonorSDKAppService.userInfo.trumpetusername = "bob2";
        ValnonorSDKAppService.deviceInfo.imeil = "DEV";
        ValnonorSDKAppService.gameId = "g";
        ValnonorSDKAppService.agentId = "ag";
        ValnonorSDKAppService.appId = "ap";
    }

    @After
    public void tearDown() {
        // Also clears setNoAnswer, which otherwise stays on for the following tests.
        PaymentClient.setAnswer(null);
        ChargeActivity.paymentListener = null;
        ValnonorSDKAppService.userInfo = new ValnonorSDKAppService.UserInfo();
        ValnonorSDKAppService.deviceInfo = new ValnonorSDKAppService.DeviceInfo();
        ValnonorSDKAppService.gameId = ValnonorSDKAppService.agentId = ValnonorSDKAppService.appId = "";
    }

    ZeroPayActivity pay(int id, String imei) throws InterruptedException {
        // The activity sends this preference as the imei; the wechat test shows that an empty
        // value makes it send deviceInfo.imeil ("DEV") instead.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("imei", imei).commit();
        // money 6.0, paymoney 5.0 and discount 0.9 differ from each other, so every slot they fill
        // in the recorded arguments can be told apart.
        Intent i = new Intent().putExtra("id", id).putExtra("money", 6.0).putExtra("discount", 0.9)
                .putExtra("paymoney", 5.0).putExtra("cid", "c").putExtra("roleid", "r").putExtra("serverid", "s")
                .putExtra("productname", "p").putExtra("productdesc", "d").putExtra("fcallbackurl", "u").putExtra("attach", "at");
        ZeroPayActivity a = Robolectric.buildActivity(ZeroPayActivity.class, i).setup().get();
        // Waits at most 1000 rounds of 10 ms (about 10 s): each round runs whatever was posted to
        // the main looper, then sleeps so that work done off the main thread can post back. The
        // assertion fails the test instead of letting it hang.
        for (int n = 0; !a.isFinishing(); n++) {
            assertTrue(n < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Every route ends with result 11, whether paid, unpaid or unanswered.
        assertEquals(11, shadowOf(a).getResultCode());
        return a;
    }

    static List<Object> args(String method) {
        // getInstance always hands back the one shared client and ignores the context, so it holds
        // the activity's last call.
        PaymentClient c = PaymentClient.getInstance(null);
        assertEquals(method, c.lastMethod);
        return Arrays.asList(c.lastArgs);
    }

    static void assertLoadingShownThenGone(String msg) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The message tells which loading dialog was shown; isShowing false proves it was
        // dismissed before the activity finished.
        assertEquals(msg, shadowOf((ProgressDialog) d).getMessage());
        assertFalse(d.isShowing());
    }

    @Test
    public void alipayUnpaid_errorWithMoney_toast_finishesWith11() throws Exception {
        pay(3, "IM");
        assertEquals(6.0, err.money, 0);
        assertEquals("支付失败", err.msg);
        assertNull(ok);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(ChargeStatus.success);
        List<Object> x = args("payByAlipay");
        // Index 10 is the generated order id; it must be 17 digits and is then matched against
        // itself in the full list.
        assertTrue(((String) x.get(10)).matches("\\d{17}"));
        assertEquals(Arrays.asList("zfb", 5.0, "c", "bob", "bob2", "r", "s", 0.9, 6.0, "g", x.get(10), "IM", "ag", "ap",
                "p", "d", "u", "at"), x);
        assertLoadingShownThenGone("正在努力的加载...");
    }

    @Test
    public void wechatUnpaid_deviceIdWhenImeiPrefEmpty() throws Exception {
        pay(22, "");
        List<Object> x = args("payByWechat");
        assertTrue(((String) x.get(10)).matches("\\d{17}"));
        assertEquals(Arrays.asList("wx", 5.0, "c", "bob", "bob2", "r", "s", 0.9, 6.0, "g", x.get(10), "DEV", "ag", "ap",
                "p", "d", "u", "at"), x);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("支付失败", err.msg);
        assertEquals(6.0, err.money, 0);
        assertFalse(ChargeStatus.success);
    }

    @Test
    public void platformCoinUnpaid_tenfoldMoney_noToast() throws Exception {
        pay(1, "IM");
        // The platform coin route sends money 60.0 (6.0 × 10), and the error reports 60.0 too.
        assertEquals(Arrays.asList("ptb", 5.0, 0.9, 60.0, "IM", "ag", "ap", "bob", "bob2", "r", "s", "g", "p", "d",
                "at", "u", "c"), args("payByPlatformCoin"));
        assertEquals(60.0, err.money, 0);
        assertEquals(0, err.code);
        assertEquals("未支付", err.msg);
        // Null means no toast was shown during this test.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ChargeStatus.success);
        assertLoadingShownThenGone("正在充值中...");
    }

    @Test
    public void voucherUnpaid_codeAndMessage_noToast() throws Exception {
        pay(2, "IM");
        assertEquals(Arrays.asList("c", "djq", 5.0, "IM", "ag", "ap", "bob", "bob2", "r", "s", "g", "p", "d", "at", "u",
                6.0), args("payByVoucher"));
        assertEquals(6.0, err.money, 0);
        assertEquals(0, err.code);
        assertEquals("未支付", err.msg);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ChargeStatus.success);
    }

    @Test
    public void paidAnswer_successWithKindMessage() throws Exception {
        // Each row holds id, answer, expected ok.msg and expected ok.money. "Paid" differs by
        // route: alipay code 11, wechat message "11", voucher and platform coin code 1.
        Object[][] cases = {{3, new ResultCode(11, ""), "支付成功", 6.0}, {22, new ResultCode(0, "11"), "支付成功", 6.0},
                {1, new ResultCode(1, ""), "平台币充值成功", 60.0}, {2, new ResultCode(1, ""), "代金券充值成功", 6.0}};
        for (Object[] c : cases) {
            PaymentClient.setAnswer((ResultCode) c[1]);
            // Reset on every round, because one test runs four activities in turn.
            ok = null;
            err = null;
            ChargeStatus.success = false;
            pay((int) c[0], "IM");
            assertEquals(c[2], ok.msg);
            assertEquals((double) c[3], ok.money, 0);
            assertNull(err);
            assertTrue(ChargeStatus.success);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voucherAndPlatformCoin_toastCodeMinus34() throws Exception {
        for (int id : new int[]{1, 2}) {
            // On code -34 the answer's message becomes the toast and the code is passed on in err.
            PaymentClient.setAnswer(new ResultCode(-34, "m" + id));
            pay(id, "IM");
            assertEquals("m" + id, ShadowToast.getTextOfLatestToast());
            assertEquals(-34, err.code);
        }
    }

    @Test
    public void voucherAndPlatformCoin_noAnswer_errorToListener() throws Exception {
        // Every pay call now returns null, as if the service gave no answer, until setAnswer is
        // called again.
        PaymentClient.setNoAnswer();
        for (int id : new int[]{1, 2}) {
            err = null;
            pay(id, "IM");
            assertEquals("支付失败", err.msg);
            assertFalse(ChargeStatus.success);
        }
    }

    @Test
    public void commaDecimalLocale_startsAndReportsUnpaid() throws Exception {
        Locale old = Locale.getDefault();
        // Germany writes decimals with a comma. The finally restores the locale so that later
        // tests keep the default.
        Locale.setDefault(Locale.GERMANY);
        try {
            pay(3, "IM");
        } finally {
            Locale.setDefault(old);
        }
        assertEquals("支付失败", err.msg);
    }
}
