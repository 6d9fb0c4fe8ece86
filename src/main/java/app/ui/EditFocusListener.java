/*
 * Reacts to focus changes on one input field. On gaining focus it calls
 * MainActivity.onInputFocused with the input, the container, the label and the full inputs array.
 * On losing focus it posts a LoginPageTask, built from the list, container and label, to the frame
 * to run 80 ms later.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codex.mifengledger.MainActivity;

import java.util.List;

public final class EditFocusListener implements View.OnFocusChangeListener {
    public final EditText input;
    public final EditText[] inputs;
    public final TextView label;
    public final LinearLayout container;
    public final MainActivity activity;
    public final FrameLayout frame;
    public final List list;

    public EditFocusListener(EditText input, EditText[] inputs, TextView label, LinearLayout container, MainActivity activity, FrameLayout frame, List list) {
        this.input = input;
        this.inputs = inputs;
        this.label = label;
        this.container = container;
        this.activity = activity;
        this.frame = frame;
        this.list = list;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The label and container are the only fields used in both branches; input and inputs
        // matter only on focus gain, and frame and list only on focus loss.
        TextView labelTarget = this.label;
        LinearLayout containerTarget = this.container;

        if (hasFocus) {
            MainActivity.onInputFocused(this.input, containerTarget, labelTarget, this.activity, this.inputs);
        } else {
            final LoginPageTask syncTask = new LoginPageTask(this.list, containerTarget, labelTarget, 3);
            // postDelayed queues the task on the frame's thread instead of running it inside this
            // callback, so it runs after the current focus change has finished dispatching.
            this.frame.postDelayed(syncTask, 80L);
        }
    }
}
