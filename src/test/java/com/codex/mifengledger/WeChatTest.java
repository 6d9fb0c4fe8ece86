package com.codex.mifengledger;

import android.os.Looper;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login through the SDK stand-in, and the toasts when WeChat does not answer. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * autoReply is static, so it is reset after each test for the tests that expect an answer.
     */
    @After
    public void answerAgain() {
        WXAPIFactory.autoReply = true;
    }

    @Test
    public void weChatLogsInAfterTheTick() {
        MainActivity activity = Ui.launch().get();
        Ui.acceptConsent();
        Ui.click(activity, "微信登录");
        assertEquals("请同意服务条款", Ui.lastToast());
        Ui.tickAgreement(activity);
        Ui.click(activity, "微信登录");
        Ui.waitFor(() -> activity.hasData);
        assertEquals("wechat", activity.defaultChannel);
        assertTrue(activity.activeUserId.startsWith("wechat:"));
        assertNull(activity.wechatAttempt.value);
    }

    @Test
    public void aMissingAnswerIsReported() {
        WXAPIFactory.autoReply = false;
        ActivityController<MainActivity> controller = Ui.launch();
        MainActivity activity = controller.get();
        Ui.acceptConsent();
        Ui.tickAgreement(activity);
        // WeChat never comes up: no pause of the app.
        Ui.click(activity, "微信登录");
        assertEquals("正在微信登录...", Ui.lastToast());
        // Two seconds of looper time without a pause of the app end the attempt with this toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("微信未成功唤起，请再试一次", Ui.lastToast());
        assertNull(activity.wechatAttempt.value);
        // WeChat comes up (the app pauses) but no result comes back.
        Ui.click(activity, "微信登录");
        // The pause and resume stand for WeChat coming to the front; then 61 s pass with no
        // onResp, which ends the attempt without a login.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("未收到微信授权结果，请重新登录", Ui.lastToast());
        assertNull(activity.wechatAttempt.value);
        assertFalse(activity.hasData);
    }
}
