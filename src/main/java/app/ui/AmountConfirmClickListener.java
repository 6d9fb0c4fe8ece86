/*
 * Checks the amount typed into a dialog. If it is valid, the amount goes to the callback and the
 * dialog closes. Otherwise the dialog stays open and a toast shows the allowed range.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.functions.Function1;
import com.codex.mifengledger.MainActivity;
import app.ledger.text.TextUtils2;
import util.TextHolder;

public final class AmountConfirmClickListener implements View.OnClickListener {
    public final TextHolder input;
    public final double defaultValue;
    public final MainActivity activity;
    public final Function1 callback;
    public final Dialog dialog;

    public AmountConfirmClickListener(TextHolder input, double defaultValue, MainActivity activity, Function1 callback, Dialog dialog) {
        this.input = input;
        this.defaultValue = defaultValue;
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String text;
        // The input is trimmed, then trimTrailing is applied with '.' before the text is checked
        // or parsed.
        String raw = TextUtils2.trim((String) this.input.value).toString();
        text = TextUtils2.trimTrailing(raw, '.');
        boolean isBlank = TextUtils2.isBlank(text);
        double defaultValue = this.defaultValue;

        Double amount;
        // What blank input means depends on defaultValue. Above zero, blank is invalid (null);
        // otherwise it becomes 0.0. So an empty field passes only when zero is allowed.
        if (isBlank) {
            if (defaultValue > 0.0d) {
                amount = null;
            } else {
                amount = 0.0;
            }
        } else {
            amount = MainActivity.parseAmount(text, defaultValue);
        }
        // A null amount, from blank input or from parseAmount, keeps the dialog open. The
        // message's lower bound is "1" when defaultValue is positive and "0" otherwise.
        if (amount == null) {
            String message = "请输入 " + (defaultValue > 0.0d ? "1" : "0") + "～1000000，最多两位小数";
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }
        this.callback.invoke(amount);
        this.dialog.dismiss();
    }
}
