/*
 * Sends a view click to one of several targets, chosen by an integer mode fixed at construction.
 * Each case casts the target without checking, so the object passed in must match the mode. Mode 2
 * focuses an EditText and moves its cursor to the end, and every other mode invokes its target.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.functions.Function0;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick; any value outside 0 to 5, negatives included, falls to
     * the AgreementAction branch.
     */
    public final int mode;
    /**
     * Must be a MultiActionTask for mode 0, a DeleteCompanyAction for 1, an EditText for 2, a
     * Function0 for 3 to 5 and an AgreementAction otherwise, or the cast throws
     * ClassCastException.
     */
    public final Object target;

    public ClickDispatcher(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            // Modes 3 and 5 both call a Function0. Mode 6 and every higher mode call an
            // AgreementAction.
            case 0:
                ((MultiActionTask) obj).invoke();
                return;
            case 1:
                ((DeleteCompanyAction) obj).invoke();
                return;
            case 2:
                EditText et = (EditText) obj;
                et.requestFocus();
                CharSequence text = et.getText();
                // A selection at the text length puts the cursor after the last character, e.g.
                // index 4 for "12.5"; null text gives index 0.
                et.setSelection(text != null ? text.length() : 0);
                return;
            case 3:
                Function0 action = (Function0) obj;
                action.invoke();
                return;
            case 4:
                Function0 action2 = (Function0) obj;
                action2.invoke();
                return;
            case 5:
                Function0 action3 = (Function0) obj;
                action3.invoke();
                return;
            case 6:
                AgreementAction action4 = (AgreementAction) obj;
                action4.invoke();
                return;
            default:
                AgreementAction buttonListener = (AgreementAction) obj;
                buttonListener.invoke();
                return;
        }
    }
}
