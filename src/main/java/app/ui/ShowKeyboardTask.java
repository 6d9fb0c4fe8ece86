/*
 * Runnable that asks the input method service to show the soft keyboard for one EditText. The four
 * switch branches (mode 0, 1, 2 and any other) perform the same steps, so mode does not change the
 * outcome.
 */
package app.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.codex.mifengledger.MainActivity;

public final class ShowKeyboardTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    /**
     * Requests target this field, so it should hold focus when run executes.
     */
    public final EditText field;

    public ShowKeyboardTask(MainActivity mainActivity, EditText editText, int mode) {
        this.mode = mode;
        activity = mainActivity;
        this.field = editText;
    }

    @Override
    public final void run() {
        // Each branch repeats the lookup, so every run fetches the service afresh.
        int variant = mode;
        Object systemService;
        // manager stays null unless the lookup yields an InputMethodManager, so a null or other
        // result skips the call.
        InputMethodManager manager = null;
        EditText editText = this.field;
        MainActivity mainActivity = activity;
        switch (variant) {
            case 0:
                systemService = mainActivity.getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    manager = (InputMethodManager) systemService;
                }
                if (manager != null) {
                    // SHOW_IMPLICIT marks the request as not explicitly made by the user. The
                    // boolean result, which reports whether the request was accepted, is ignored.
                    manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                return;
            case 1:
                systemService = mainActivity.getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    manager = (InputMethodManager) systemService;
                }
                if (manager != null) {
                    manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                return;
            case 2:
                systemService = mainActivity.getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    manager = (InputMethodManager) systemService;
                }
                if (manager != null) {
                    manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                return;
            default:
                systemService = mainActivity.getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    manager = (InputMethodManager) systemService;
                }
                if (manager != null) {
                    manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                return;
        }
    }
}
