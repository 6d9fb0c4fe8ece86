package com.codex.mifengledger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.ui.ApiStateException;
import app.ui.AuthUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logout and account cancellation from the account and security page. */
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
        // The stored session is gone; the consent stays.
        assertFalse(activity.getAuthPrefs().contains(MainActivity.prefKeyFor("phone:13900000001")));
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
        // The upload queued by the work-mode save has ended, so the cancellation's own upload is on its revision.
        Ui.waitFor(() -> !activity.busy.get() && activity.pendingResult.get() == null);
        Ui.click(activity, "注销账号");
        // The agreement opens from its title and returns to the page.
        Ui.click(activity, "《注销协议》");
        assertEquals("cancellationAgreement", activity.currentPage);
        Ui.back(activity);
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
        assertTrue(activity.accountPrefs("phone:13900000002").getAll().isEmpty());
        assertTrue(refused(activity, token));
        // The server forgot the account: the same number is a new user again.
        activity.requestPost("/send-code", new JSONObject().put("mobile", "13900000002"), null);
        JSONObject login = activity.requestPost("/login-sms", new JSONObject().put("mobile", "13900000002")
                .put("code", Ui.server.lastCode("13900000002")).put("deviceId", "other"), null).json;
        assertTrue(login.getBoolean("isNewUser"));
    }

    private static void logout(MainActivity activity) {
        Ui.click(activity, "我的");
        Ui.click(activity, "账号与安全");
        Ui.click(activity, "退出登录");
        Ui.click(activity, "确定");
    }

    /** Accounts A (…03) and B (…04) on one install: each sees only its own data, and A's outlives its logout. */
    @Test
    public void eachAccountKeepsItsOwnDataOverLogout() throws Exception {
        MainActivity activity = Ui.loggedIn("13900000003").get();
        // Offline, so nothing of A reaches the server: its company and record exist only here.
        String online = System.getProperty("ledger.server");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("ledger.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort);
        try {
            Ui.chooseWorkMode(activity, "标准工时");
            Ui.click(activity, "10");
            Ui.click(activity, "2小时");
            Ui.click(activity, "保存");
            Ui.waitFor(() -> !activity.busy.get());
            logout(activity);
        } finally {
            System.setProperty("ledger.server", online);
        }
        // B on the same install starts without A's data.
        Ui.smsLogin(activity, "13900000004");
        assertEquals("workMode", activity.currentPage);
        assertTrue(activity.companies.isEmpty());
        Ui.chooseWorkMode(activity, "小时工");
        logout(activity);
        // A again: its own company and record are still there.
        Ui.smsLogin(activity, "13900000003");
        assertEquals("record", activity.currentPage);
        assertEquals("标准工时", activity.companyMode);
        assertEquals(1, activity.records.size());
        assertEquals(10, activity.records.get(0).day);
    }
}
