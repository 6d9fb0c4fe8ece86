/*
 * Text watcher that restyles a submit view on every text change; the other two callbacks do
 * nothing.
 */
package app.ui;

public final class AmountWatcher implements android.text.TextWatcher {
    public final com.codex.mifengledger.MainActivity activity;
    public final android.widget.TextView submitView;
    public final android.widget.EditText firstInput;
    public final android.widget.EditText secondInput;
    /**
     * Read on each text change rather than kept as a copy, so a change to state.value shows on the
     * view only at the next text change.
     */
    public final util.CheckState state;

    public AmountWatcher(android.widget.EditText firstInput, android.widget.EditText secondInput,
                         android.widget.TextView submitView, com.codex.mifengledger.MainActivity activity,
                         util.CheckState state) {
        this.activity = activity;
        this.submitView = submitView;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.state = state;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is styled active only when bothFilled holds for the two inputs and
        // state.value is true. If either fails, it is styled inactive.
        activity.styleToggleButton(
            submitView,
            com.codex.mifengledger.MainActivity.bothFilled(firstInput, secondInput) && state.value
        );
    }
}
