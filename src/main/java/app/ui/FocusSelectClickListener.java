/*
 * On click, focuses one fixed editor and places the cursor after its last character. It then
 * passes the editor, container, label and full input array to MainActivity.setActiveInput, the
 * same steps FocusFirstEditorRunnable takes for the first editor of a list.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codex.mifengledger.MainActivity;

public final class FocusSelectClickListener implements View.OnClickListener {
    public final EditText input;
    public final EditText[] inputs;
    public final TextView label;
    public final LinearLayout container;
    public final MainActivity activity;

    public FocusSelectClickListener(EditText input, LinearLayout container, TextView label, MainActivity activity, EditText[] inputs) {
        this.input = input;
        this.inputs = inputs;
        this.label = label;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditText input = this.input;
        input.requestFocus();
        CharSequence chars = input.getText();
        // getText may return null, and counting that as length 0 keeps setSelection inside the
        // text.
        int length = chars != null ? chars.length() : 0;
        input.setSelection(length);
        MainActivity.setActiveInput(input, this.container, this.label, this.activity, this.inputs);
    }
}
