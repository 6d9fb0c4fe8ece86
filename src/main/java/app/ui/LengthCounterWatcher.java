/*
 * Updates a counter TextView with the current text length against a fixed maximum: length/60 for
 * kind 0 and length/20 for any other kind. Kind 0 writes the counter from onTextChanged and the
 * other kinds from afterTextChanged, so each kind updates from exactly one callback.
 * beforeTextChanged does nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/** Shows the current text length against the field's limit. */
public final class LengthCounterWatcher implements TextWatcher {
    public final int kind;
    public final TextView counterView;

    public LengthCounterWatcher(TextView textView, int kind) {
        this.kind = kind;
        this.counterView = textView;
    }

    private final void onEdited(Editable s) {}

    private final void beforeEdit(int start, int count, int after, CharSequence charSequence) {}

    private final void onBeforeChange(int start, int count, int after, CharSequence charSequence) {}

    private final void onChangeText(int start, int before, int count, CharSequence s) {}

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                break;
            default:
                {
                    // A null Editable counts as length 0; five characters show 5/20.
                    String text = (s != null ? s.length() : 0) + "/20";
                    counterView.setText(text);
                    break;
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int kind = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0:
                {
                    // s is the whole current text in this callback, so 12 characters show 12/60.
                    String text = (s != null ? s.length() : 0) + "/60";
                    counterView.setText(text);
                    return;
                }
            default:
                return;
        }
    }
}
