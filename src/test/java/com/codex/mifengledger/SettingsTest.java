/*
 * Robolectric tests of the settings tab. One picks an avatar from MainActivity.emojiList and looks
 * for it after a restart through the controller. The other checks that feedback needs its
 * agreement ticked, and that leaving each sub-page puts currentPage back to "settings".
 */
package com.codex.mifengledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The settings tab, the avatar picker, the feedback page and the way back to the tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void pickedAvatarSurvivesARestart() {
        ActivityController<MainActivity> controller = Ui.settingsTab("13300000001");
        MainActivity activity = controller.get();
        // The avatar on the tab is found by the first emojiList entry; tapping it must open the
        // picker.
        Ui.click(activity, MainActivity.emojiList().get(0));
        assertNotNull(Ui.find(activity, "选择头像"));
        Ui.click(activity, MainActivity.emojiList().get(7));
        assertEquals("settings", activity.currentPage);
        // The controller is reassigned because the restart hands back the one to read from.
        controller = Ui.restart(controller);
        activity = controller.get();
        Ui.click(activity, "我的");
        assertNotNull(Ui.find(activity, MainActivity.emojiList().get(7)));
    }

    @Test
    public void feedbackNeedsTheTickAndSubPagesReturnToSettings() {
        MainActivity activity = Ui.settingsTab("13300000002").get();
        Ui.click(activity, "意见反馈");
        // Before the tick, submit only gives a toast; the tick is the whole agreement line.
        Ui.click(activity, "提交");
        assertEquals("请先阅读并同意协议", Ui.lastToast());
        Ui.click(activity, "我已阅读并同意《填答者协议》和《隐私条款》");
        Ui.click(activity, "提交");
        assertEquals("反馈表单已保留，后端接入后可提交", Ui.lastToast());
        // The system back and the back arrows lead to the settings tab, also from the agreements.
        Ui.back(activity);
        assertEquals("settings", activity.currentPage);
        // The user agreement is left by its arrow, the privacy policy by the system back.
        Ui.click(activity, "用户协议");
        Ui.click(activity, "‹");
        assertEquals("settings", activity.currentPage);
        Ui.click(activity, "隐私政策");
        Ui.back(activity);
        assertEquals("settings", activity.currentPage);
    }
}
