package com.codex.mifengledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The startup consent dialog, the agreement pages, analytics after consent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void consentIsAskedOnceAndRemembered() {
        ActivityController<MainActivity> controller = Ui.launch();
        MainActivity activity = controller.get();
        assertNotNull(Ui.find(activity, "同意"));
        // The user agreement opens from the dialog and its back arrow returns to the dialog.
        Ui.clickLink(activity, "《用户协议》");
        assertEquals("agreement", activity.currentPage);
        Ui.back(activity);
        assertNotNull(Ui.find(activity, "不同意并退出"));
        Ui.acceptConsent();
        assertEquals("authLogin", activity.currentPage);
        // Analytics waits until the user is past the login pages.
        assertFalse(activity.agreementAccepted);
        controller = Ui.restart(controller);
        assertEquals("authLogin", controller.get().currentPage);
    }

    @Test
    public void refusingTwiceEndsTheApp() {
        MainActivity activity = Ui.launch().get();
        Ui.click(activity, "不同意并退出");
        assertNotNull(Ui.find(activity, "温馨提示"));
        Ui.click(activity, "不同意并退出");
        assertTrue(activity.isFinishing());
    }
}
