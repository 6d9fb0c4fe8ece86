package com.codex.mifengledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.AuthUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SMS-code login with the server stand-in, and the local test numbers. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** First launch, consent, the SMS page. */
    private static MainActivity smsPage() {
        MainActivity activity = Ui.launch().get();
        Ui.acceptConsent();
        Ui.longPressLogo(activity);
        Ui.idle();
        return activity;
    }

    private static boolean stored(MainActivity activity, String account) {
        for (AuthUser user : activity.loadUsers()) {
            if (user.account.equals(account)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void smsCodeLogsInAndStoresTheAccount() {
        MainActivity activity = Ui.loggedIn("13800000001").get();
        assertEquals("phone:13800000001", activity.activeUserId);
        assertFalse(activity.amountInput.isEmpty());
        assertEquals("phone:13800000001", activity.getAuthPrefs().getString("activeAccount", ""));
        assertTrue(stored(activity, "phone:13800000001"));
        // Past the login pages, the analytics agreed to at the start comes up (MainTask 7's retry).
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(activity.agreementAccepted);
        assertTrue(com.umeng.commonsdk.UMConfigure.initialized);
    }

    @Test
    public void wrongInputsAreToldApart() {
        MainActivity activity = smsPage();
        // A number that is neither a mobile nor a test number.
        Ui.type(activity, "请输入手机号", "23800000002");
        Ui.click(activity, "获取验证码");
        assertEquals("请输入正确的手机号", Ui.lastToast());
        Ui.type(activity, "请输入手机号", "13800000002");
        Ui.click(activity, "获取验证码");
        Ui.waitFor(() -> "验证码已发送".equals(Ui.lastToast()));
        String code = Ui.server.lastCode("13800000002");
        // Without the tick nothing is sent.
        Ui.type(activity, "请输入验证码", code);
        Ui.click(activity, "登录 / 注册");
        assertEquals("请同意服务条款", Ui.lastToast());
        // A wrong code shows the server's message.
        Ui.type(activity, "请输入验证码", String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        Ui.tickAgreement(activity);
        Ui.click(activity, "登录 / 注册");
        Ui.waitFor(() -> "验证码错误或已过期".equals(Ui.lastToast()));
        assertFalse(activity.hasData);
        assertEquals("authSms", activity.currentPage);
    }

    @Test
    public void aTestNumberRegistersLocallyOnce() {
        MainActivity activity = smsPage();
        Ui.type(activity, "请输入手机号", "1380000003");
        Ui.click(activity, "获取验证码");
        assertEquals("测试验证码为 " + activity.secretKey, Ui.lastToast());
        Ui.type(activity, "请输入验证码", Ui.lastToast().substring("测试验证码为 ".length()));
        Ui.tickAgreement(activity);
        Ui.click(activity, "登录 / 注册");
        // Logged in at once, without the server.
        assertTrue(activity.hasData);
        assertEquals("1380000003", activity.activeUserId);
        assertEquals("", activity.amountInput);
        assertTrue(stored(activity, "1380000003"));
        // Log out and register the same number again.
        AccountTest.openAccountPage(activity);
        Ui.click(activity, "退出登录");
        Ui.click(activity, "确定");
        Ui.longPressLogo(activity);
        Ui.idle();
        Ui.type(activity, "请输入手机号", "1380000003");
        Ui.type(activity, "请输入验证码", activity.secretKey);
        Ui.tickAgreement(activity);
        Ui.click(activity, "登录 / 注册");
        assertEquals("账号已注册，请用新号码登录", Ui.lastToast());
        assertFalse(activity.hasData);
    }
}
