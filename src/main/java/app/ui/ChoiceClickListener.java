/*
 * Click handler with two behaviours, picked by which constructor built it. Kind 0 opens a dialog
 * to choose or add a type for a form field, and kind 1 sets a shared check flag and refreshes
 * dependent views. The four payload fields hold different types per kind and are cast back in
 * onClick, so each kind must be built only through its own constructor.
 */
package app.ui;

import android.view.View;

import com.codex.mifengledger.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;

import util.CheckState;
import util.TextHolder;

public final class ChoiceClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * These slots hold the list, label, selected value and updater for kind 0, and a CheckState
     * plus three TextHolders for kind 1.
     */
    public final Serializable first;
    public final MainActivity activity;
    public final Serializable second;
    public final boolean flag;
    public final Serializable third;
    public final Object fourth;

    public ChoiceClickListener(ArrayList first, MainActivity activity, String second, boolean flag, String third, FormFieldUpdater fourth) {
        kind = 0;
        this.first = first;
        this.activity = activity;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        Object fourth = this.fourth;
        Serializable third = this.third;
        Serializable second = this.second;
        boolean flag = this.flag;
        Serializable first = this.first;
        switch (kind) {
            case 0:
                {
                    ArrayList list = (ArrayList) first;
                    String label = (String) second;
                    String selected = (String) third;
                    FormFieldUpdater updater = (FormFieldUpdater) fourth;
                    // With no existing types there is nothing to pick, so the add dialog opens
                    // instead. Otherwise a picker titled with the label plus "类型" lists the types
                    // and marks the current selection. Both paths forward the chosen string to the
                    // FormFieldUpdater through a StringForwarder, with mode 1 for adding and mode
                    // 2 for picking.
                    if (list.isEmpty()) {
                        MainActivity.showAddDialog(activity, label, flag, new StringForwarder(updater, 1), 4);
                    } else {
                        activity.showPickerDialog(label.concat("类型"), list, selected, new StringForwarder(updater, 2));
                    }
                    return;
                }
            default:
                {
                    CheckState checkState = (CheckState) first;
                    TextHolder holder = (TextHolder) second;
                    TextHolder holder2 = (TextHolder) third;
                    TextHolder holder3 = (TextHolder) fourth;
                    // The flag is written into the shared CheckState before applyCheckState runs,
                    // so the refresh reads the new value.
                    checkState.value = flag;
                    MainActivity.applyCheckState(holder, checkState, holder2, holder3, activity);
                    return;
                }
        }
    }

    public ChoiceClickListener(CheckState first, boolean flag, TextHolder second, TextHolder third, TextHolder fourth, MainActivity activity) {
        kind = 1;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.activity = activity;
    }
}
