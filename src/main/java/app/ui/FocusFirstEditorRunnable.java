/*
 * Focuses the first editor of a list and moves the cursor to the end of its text. It then
 * registers that editor as the active input through MainActivity.setActiveInput, together with the
 * container, label and input array.
 */
package app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.CollectionUtils;
import com.codex.mifengledger.MainActivity;

import java.util.List;

public final class FocusFirstEditorRunnable implements Runnable {
    public final List editors;
    public final EditText[] inputs;
    public final TextView label;
    public final LinearLayout container;
    public final MainActivity activity;

    public FocusFirstEditorRunnable(List editors, EditText[] inputs, TextView label, LinearLayout container, MainActivity activity) {
        this.editors = editors;
        this.inputs = inputs;
        this.label = label;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public final void run() {
        List editors = this.editors;
        EditText target = (EditText) CollectionUtils.firstOrNull(editors);
        // An empty list makes firstOrNull return null, and then the run does nothing.
        if (target != null) {
            target.requestFocus();
            CharSequence text = target.getText();
            // Null text counts as length 0, so the cursor goes to position 0. With "12.5" the
            // cursor goes to position 4, after the last character.
            int length = text != null ? text.length() : 0;
            target.setSelection(length);
            MainActivity.setActiveInput(target, this.container, this.label, this.activity, this.inputs);
        }
    }
}
