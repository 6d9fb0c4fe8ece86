/*
 * Static wrappers around platform calls. One registers a back callback at default priority, and
 * the other two turn the activity's recents-screen screenshot on or off.
 */
package app.ui;

import android.window.OnBackInvokedDispatcher;

import back.BackCallback;
import com.codex.mifengledger.MainActivity;

public abstract class ScreenshotAndBackHelper {

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void disableRecentsScreenshot(MainActivity activity) { activity.setRecentsScreenshotEnabled(false); }

    public static void enableRecentsScreenshot(MainActivity activity) {
        activity.setRecentsScreenshotEnabled(true);
    }
}
