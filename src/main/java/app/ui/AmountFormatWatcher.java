/*
 * Text watcher that keeps a group of pay inputs in step. In mode 0 it derives an hourly rate from
 * the amount in secondInput, writes it into firstInput, then refreshes the related fields. In mode
 * 1 it may set stateB and refreshes the fields from secondInput. stateA marks a write made by this
 * code and stateB stops the hourly rate from being recalculated, so watchers sharing these holders
 * do not undo each other's writes.
 */
package app.ui;

import util.Strings;

public final class AmountFormatWatcher implements android.text.TextWatcher {
    /**
     * Fixed by the constructor used: both take the same arguments, and the one that starts with
     * the state holders gives 0, the one that starts with the inputs gives 1.
     */
    public final int mode;
    public final android.widget.EditText firstInput;
    public final android.widget.EditText secondInput;
    public final util.CheckState stateA;
    public final util.CheckState stateB;
    public final com.codex.mifengledger.MainActivity activity;
    public final android.widget.EditText thirdInput;
    public final android.widget.EditText fourthInput;
    public final android.widget.EditText fifthInput;
    public final java.util.ArrayList dayList;
    public final android.widget.TextView viewK;
    public final android.widget.TextView viewL;
    public final android.widget.TextView viewM;

    public AmountFormatWatcher(util.CheckState stateA, util.CheckState stateB,
                               com.codex.mifengledger.MainActivity activity,
                               android.widget.EditText firstInput, android.widget.EditText secondInput,
                               android.widget.EditText thirdInput, android.widget.EditText fourthInput,
                               android.widget.EditText fifthInput, java.util.ArrayList dayList,
                               android.widget.TextView viewK, android.widget.TextView viewL,
                               android.widget.TextView viewM) {
        this.mode = 0;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.stateA = stateA;
        this.stateB = stateB;
        this.activity = activity;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.dayList = dayList;
        this.viewK = viewK;
        this.viewL = viewL;
        this.viewM = viewM;
    }

    public AmountFormatWatcher(android.widget.EditText firstInput, android.widget.EditText secondInput,
                               util.CheckState stateA, util.CheckState stateB,
                               com.codex.mifengledger.MainActivity activity,
                               android.widget.EditText thirdInput, android.widget.EditText fourthInput,
                               android.widget.EditText fifthInput, java.util.ArrayList dayList,
                               android.widget.TextView viewK, android.widget.TextView viewL,
                               android.widget.TextView viewM) {
        this.mode = 1;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.stateA = stateA;
        this.stateB = stateB;
        this.activity = activity;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.dayList = dayList;
        this.viewK = viewK;
        this.viewL = viewL;
        this.viewM = viewM;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
        switch (mode) {
            case 0:
                // While stateA.value holds, a write from this code is in progress and mode 0 does
                // nothing, not even the field refresh.
                if (!stateA.value) {
                    if (!stateB.value) {
                        // Set before setText so that the text change this write raises finds
                        // stateA set, and mode 0 watchers skip it.
                        stateA.value = true;
                        // Monthly amount / 21.75 days / 8 hours, floored to two decimals
                        double hourlyRate = Math.floor(
                            com.codex.mifengledger.MainActivity.readAmount(secondInput)
                                / 21.75
                                / 8.0
                                * 100.0) / 100.0;
                        // For 8700 in secondInput: 8700 / 21.75 = 400, then / 8 = 50, so
                        // hourlyRate is 50.0; for 5000 the raw 28.7356 is floored to 28.73, never
                        // rounded up.
                        String formatted = activity.formatAmount(hourlyRate);
                        // Writing only when the text differs avoids a needless change event; the
                        // cursor is then moved to the end of the new text.
                        if (!Strings.equal(firstInput.getText().toString(), formatted)) {
                            firstInput.setText(formatted);
                            firstInput.setSelection(firstInput.getText().length());
                        }
                        // Cleared so that later typing is handled again.
                        stateA.value = false;
                    }
                    // Runs whenever stateA is clear, even when stateB skipped the recalculation.
                    com.codex.mifengledger.MainActivity.updateFields(
                        stateA, activity, firstInput, thirdInput, fourthInput, fifthInput,
                        dayList, viewK, viewL, viewM);
                }
                return;
            default:
                // Mode 1 only sets stateB while stateA is clear, so a write made by mode 0 never
                // sets it.
                if (Strings.equal(firstInput, secondInput) && !stateA.value) {
                    stateB.value = true;
                }
                // Unlike mode 0, this refresh passes secondInput and runs whatever stateA holds.
                com.codex.mifengledger.MainActivity.updateFields(
                    stateA, activity, secondInput, thirdInput, fourthInput, fifthInput,
                    dayList, viewK, viewL, viewM);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void onEventFirst(int day, int state0, int state, CharSequence it) {
    }

    private void onEventSecond(int day, int state0, int state, CharSequence it) {
    }

    private void onEventThird(int day, int state0, int state, CharSequence it) {
    }

    private void onEventFourth(int day, int state0, int state, CharSequence it) {
    }
}
