package app.ui;

import android.widget.TextView;

import com.codex.mifengledger.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Receives a picked hour or minute value and updates the shown duration. */
public final class TimeChangeListener implements Function1 {

    public final int kind;
    public final util.IntRef $listener;
    public final EditorState $empId;
    public final util.IntRef $changeGuard;
    public final TextView $modeButton;

    /**
     * The four-argument form fixes kind 2, which takes the default branch. Note that the overloads
     * order changeGuard and empId differently.
     */
    public TimeChangeListener(util.IntRef listener, util.IntRef changeGuard, EditorState empId, TextView modeButton, MainActivity mainActivity) {
        this.kind = 2;
        this.$listener = listener;
        this.$changeGuard = changeGuard;
        this.$empId = empId;
        this.$modeButton = modeButton;
    }

    public TimeChangeListener(util.IntRef listener, EditorState empId, util.IntRef changeGuard, TextView modeButton, MainActivity mainActivity, int n) {
        this.kind = n;
        this.$listener = listener;
        this.$empId = empId;
        this.$changeGuard = changeGuard;
        this.$modeButton = modeButton;
    }

    @Override
    public final Object invoke(Object object) {
        // Unboxing throws on null. The picker must pass an Integer.
        int value = (Integer) object;
        switch (this.kind) {
            default: {
                this.$listener.value = value;
                MainActivity.updateTimeDisplay(this.$changeGuard, this.$listener, this.$empId, this.$modeButton);
                break;
            }
            case 1: {
                this.$listener.value = value;
                // Here value is the minutes part. $changeGuard.value holds hours, so 7 h and value 30
                // store 450 minutes.
                this.$modeButton.setText(MainActivity.formatHoursMinutesSpan(this.$empId.overtimeMinutes = this.$changeGuard.value * 60 + value));
                break;
            }
            case 0: {
                this.$listener.value = value;
                // Here value is the hours part. $changeGuard.value holds minutes, so value 7 and 30
                // min store 450 minutes.
                this.$modeButton.setText(MainActivity.formatHoursMinutesSpan(this.$empId.overtimeMinutes = value * 60 + this.$changeGuard.value));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
