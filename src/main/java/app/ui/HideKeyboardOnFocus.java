/*
 * Focus listener that hides the soft keyboard each time its EditText gains focus, using the
 * activity's input method service. Losing focus does nothing.
 */
package app.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.codex.mifengledger.MainActivity;

public final class HideKeyboardOnFocus implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final EditText field;

    public HideKeyboardOnFocus(MainActivity mainActivity, EditText editText) {
        this.activity = mainActivity;
        this.field = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Object service;
            // The instanceof check also turns a null or unexpected service into null, so the cast
            // below cannot fail.
            Object systemService = activity.getSystemService("input_method");
            if (systemService instanceof InputMethodManager) {
                service = systemService;
            } else {
                service = null;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) service;
            if (inputMethodManager != null) {
                // Flags 0 adds no hide conditions. The token comes from the stored field, not from
                // the view passed to this method.
                inputMethodManager.hideSoftInputFromWindow(field.getWindowToken(), 0);
            }
        }
    }
}
