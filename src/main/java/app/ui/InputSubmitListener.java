/*
 * Click handler that closes the soft keyboard and reads the text field. It then opens
 * MainActivity's number input dialog prefilled with that text, the stored account and the stored
 * amount. A RecordFilter built on the same field with mode 4 is passed along.
 */
package app.ui;

import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.codex.mifengledger.MainActivity;

public final class InputSubmitListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText input;
    public final String account;
    public final double amount;

    public InputSubmitListener(MainActivity activity, EditText input, String account, double amount) {
        this.activity = activity;
        this.input = input;
        this.account = account;
        this.amount = amount;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Object systemService = activity.getSystemService("input_method");
        // The instanceof test also covers a null service, so hideSoftInputFromWindow is called
        // only when a real InputMethodManager comes back.
        boolean isManager = systemService instanceof InputMethodManager;
        String value = null;
        InputMethodManager manager;
        if (isManager) {
            manager = (InputMethodManager) systemService;
        } else {
            manager = null;
        }
        EditText field = this.input;
        if (manager != null) {
            manager.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
        Editable editable = field.getText();
        if (editable != null) {
            value = editable.toString();
        }
        // A missing Editable yields an empty string, so the dialog never receives null text.
        String result = value == null ? "" : value;
        RecordFilter filter = new RecordFilter(field, activity, 4);
        activity.showNumberInputDialog(account, result, amount, filter);
    }
}
