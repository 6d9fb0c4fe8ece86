/*
 * Parameterless callbacks used by dialogs, selected by kind. Kind 0 opens the hourly wage picker.
 * Kind 1 applies a date and closes its dialog only when the value is accepted. Kind 2 passes the
 * chosen list item to a callback and closes. Every other kind flips a toggle and restyles a button
 * from the toggle and two inputs. A shared CheckState flag is written by kinds 1, 2 and the
 * default so the owning dialog can read it later. invoke always returns Unit.
 */
package app.ui;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.Unit;
import util.CheckState;
import util.IntRef;

import java.util.ArrayList;

public final class DialogActionHandler implements Function0 {
    public final int kind;
    public final Object second;
    public final Object first;
    public final Object third;
    public final Object owner;
    public final Object target;

    /**
     * Builds the toggle kind (3). The flag goes to second, the activity to first, the button to
     * third, and the two inputs to owner and target.
     */
    public DialogActionHandler(EditText editText, EditText editText2, TextView textView, MainActivity mainActivity, CheckState cVar) {
        this.kind = 3;
        this.second = cVar;
        this.first = mainActivity;
        this.third = textView;
        this.owner = editText;
        this.target = editText2;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        Object owner = this.owner;
        Object third = this.third;
        Object first = this.first;
        Object second = this.second;
        switch (kind) {
            // Opens the picker with both the parsed number and the raw text. The result goes to a
            // FormFieldUpdater bound to the same layout, state and entry.
            case 0: {
                MainActivity mainActivity = (MainActivity) first;
                String str = (String) second;
                LinearLayout layout = (LinearLayout) third;
                EditorState editorState = (EditorState) owner;
                RecordEditorOverlay entry = (RecordEditorOverlay) target;
                // The title passed to the picker is a fixed string. The parsed number is null when
                // the string is not numeric.
                mainActivity.showPickerDialog("小时工资", StringsKt.toDoubleOrNull(str), str, new FormFieldUpdater(mainActivity, layout, editorState, entry));
                break;
            }
            case 1: {
                CheckState checkState = (CheckState) third;
                MainActivity mainActivity = (MainActivity) first;
                Dialog dialog = (Dialog) owner;
                SalaryDate dateValue = (SalaryDate) target;
                String str = (String) second;
                // The flag is raised before the date is applied and cleared again on failure, so
                // it ends true only when applyDateValue accepted the value.
                checkState.value = true;
                if (!MainActivity.applyDateValue(mainActivity, dateValue, str)) {
                    checkState.value = false;
                } else {
                    // On success the activity gives feedback and the dialog closes. On failure the
                    // dialog stays open for another try.
                    mainActivity.performFeedback(2);
                    dialog.dismiss();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                CheckState checkState = (CheckState) first;
                Function1 callback = (Function1) second;
                ArrayList list = (ArrayList) third;
                IntRef intRef = (IntRef) owner;
                Dialog dialog = (Dialog) target;
                // The flag is set before the callback runs, so code inside the callback already
                // sees it as true. The IntRef index must be within the list.
                checkState.value = true;
                callback.invoke(list.get(intRef.value));
                dialog.dismiss();
                break;
            }
            default: {
                CheckState checkState = (CheckState) second;
                MainActivity mainActivity = (MainActivity) first;
                TextView textView = (TextView) third;
                EditText editText = (EditText) owner;
                EditText editText2 = (EditText) target;
                // Flips the flag on each call.
                checkState.value ^= true;
                // The button shows as enabled only when both inputs are valid and the flag is on.
                // With the flag off it shows as disabled whatever the inputs hold.
                mainActivity.styleToggleButton(textView, MainActivity.hasValidInputs(editText, editText2) && checkState.value);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Generic constructor for kinds 0 and 2, with arguments stored in order into first, second,
     * third, owner and target. Kind 0 expects (activity, string, layout, state, overlay); kind 2
     * expects (flag, callback, list, IntRef, dialog).
     */
    public DialogActionHandler(Object o, Object o2, Object o3, Object o4, Object o5, int n) {
        this.kind = n;
        this.first = o;
        this.second = o2;
        this.third = o3;
        this.owner = o4;
        this.target = o5;
    }

    public DialogActionHandler(CheckState c2, MainActivity mainActivity, Dialog dialog, SalaryDate dateValue, String str) {
        this.kind = 1;
        this.third = c2;
        this.first = mainActivity;
        this.owner = dialog;
        this.target = dateValue;
        this.second = str;
    }
}
