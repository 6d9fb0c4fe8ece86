package com.codex.mifengledger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.ApiStateException;
import app.ui.AuthUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: logout and account cancellation from the account and security page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** The server refuses the token (its session or account is gone). */
    private static boolean refused(MainActivity activity, String token) {
        try {
            activity.requestPost("/state/pull", new JSONObject(), token);
            return false;
        } catch (ApiStateException e) {
            return e.status == 401;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** From the work-mode choice after a first login: the record tab, "我的", "账号与安全". */
    static void openAccountPage(MainActivity activity) {
        Ui.chooseWorkMode(activity, "标准工时");
        Ui.click(activity, "我的");
        Ui.click(activity, "账号与安全");
        assertEquals("settingsPage", activity.currentPage);
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        ActivityController<MainActivity> controller = Ui.loggedIn("13900000001");
        MainActivity activity = controller.get();
        String token = activity.amountInput;
        openAccountPage(activity);
        Ui.click(activity, "退出登录");
        Ui.click(activity, "确定");
        assertEquals("authLogin", activity.currentPage);
        assertFalse(activity.hasData);
        // The stored session and the account's local data are gone; the consent stays.
        assertFalse(activity.getAuthPrefs().contains(MainActivity.prefKeyFor("phone:13900000001")));
        assertEquals("[]", activity.getPrefs().getString("companies", "[]"));
        Ui.waitFor(() -> refused(activity, token));
        controller = Ui.restart(controller);
        assertEquals("authLogin", controller.get().currentPage);
        assertFalse(controller.get().hasData);
    }

    @Test
    public void cancellationRemovesTheAccountEverywhere() throws Exception {
        MainActivity activity = Ui.loggedIn("13900000002").get();
        String token = activity.amountInput;
        openAccountPage(activity);
        Ui.click(activity, "注销账号");
        // The agreement opens from its title and returns to the page.
        Ui.click(activity, "《注销协议》");
        assertEquals("cancellationAgreement", activity.currentPage);
        activity.handleBackPress();
        Ui.click(activity, "立即注销");
        assertEquals("请先阅读并同意注销协议", Ui.lastToast());
        Ui.click(activity, "我已阅读并同意");
        Ui.click(activity, "立即注销");
        Ui.click(activity, "确定注销");
        Ui.waitFor(() -> "账号已注销".equals(Ui.lastToast()));
        assertEquals("authLogin", activity.currentPage);
        assertFalse(activity.hasData);
        for (AuthUser user : activity.loadUsers()) {
            assertFalse(user.account.equals("phone:13900000002"));
        }
        assertTrue(refused(activity, token));
        // The server forgot the account: the same number is a new user again.
        activity.requestPost("/send-code", new JSONObject().put("mobile", "13900000002"), null);
        JSONObject login = activity.requestPost("/login-sms", new JSONObject().put("mobile", "13900000002")
                .put("code", Ui.server.lastCode("13900000002")).put("deviceId", "other"), null).json;
        assertTrue(login.getBoolean("isNewUser"));
    }
}
