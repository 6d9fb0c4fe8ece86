/*
 * Takes one string chosen or typed in the record editor and writes it into the EditorState field
 * selected by kind. It then rebuilds the editor into the container through
 * MainActivity.buildEditor. Every branch ends with that rebuild, so the form is redrawn from the
 * updated state after each change. The EditorState object is shared by the updaters built for one
 * editor, so their edits accumulate. The result is Kotlin's Unit, as a Function1 returning nothing
 * must provide.
 */
package app.ui;

import android.widget.LinearLayout;

import com.codex.mifengledger.MainActivity;

import app.ledger.text.TextUtils2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import util.Strings;

public final class FormFieldUpdater implements Function1 {
    public final int kind;
    public final MainActivity activity;
    public final LinearLayout container;
    public final EditorState state;
    public final RecordEditorOverlay helper;

    /**
     * Builds kind 10, which rebuilds the editor without changing any state.
     */
    public FormFieldUpdater(MainActivity activity, LinearLayout container, EditorState state, RecordEditorOverlay helper) {
        kind = 10;
        this.activity = activity;
        this.container = container;
        this.state = state;
        this.helper = helper;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        String none = "无";
        RecordEditorOverlay helper = this.helper;
        LinearLayout container = this.container;
        MainActivity activity = this.activity;
        EditorState state = this.state;
        String value = (String) o;
        switch (kind) {
            case 0:
                {
                    Strings.checkNotNullParameter(value, "it");
                    state.getClass();
                    state.moneyType = value;
                    activity.getClass();
                    // Choosing a money type also resets the amount to 0.0 before the rebuild.
                    state.moneyAmount = 0.0;
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 1:
                {
                    Strings.checkNotNullParameter(value, "it");
                    // Only the exact string "上班" sets isWorking to true; any other choice,
                    // including an empty string, sets it to false. Kinds 1 and 2 behave
                    // identically.
                    state.isWorking = value.equals("上班");
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 2:
                {
                    Strings.checkNotNullParameter(value, "it");
                    state.isWorking = value.equals("上班");
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 3:
                {
                    Strings.checkNotNullParameter(value, "it");
                    state.getClass();
                    state.remark = value;
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 4:
                {
                    Strings.checkNotNullParameter(value, "it");
                    state.getClass();
                    state.remark = value;
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 5:
                {
                    Strings.checkNotNullParameter(value, "picked");
                    // The placeholder "请选择" is stored as "无", so picking "请选择" leaves shift = "无",
                    // while any other pick is stored as given.
                    String resolved = !Strings.areEqual(value, "请选择") ? value : none;
                    state.getClass();
                    state.shift = resolved;
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 6:
                {
                    Strings.checkNotNullParameter(value, "it");
                    state.getClass();
                    state.remark = value;
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 7:
                {
                    Strings.checkNotNullParameter(value, "picked");
                    state.getClass();
                    state.leaveType = value;
                    activity.getClass();
                    // When the leave type becomes "调休" and the offset type is blank per
                    // TextUtils2, the offset defaults to "平时抵扣". An offset that is already set is
                    // kept, and switching to any other leave type leaves the offset untouched.
                    if (Strings.areEqual(state.leaveType, "调休") && TextUtils2.isBlank(state.leaveOffsetType)) {
                        state.leaveOffsetType = "平时抵扣";
                    }
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 8:
                {
                    Strings.checkNotNullParameter(value, "it");
                    state.getClass();
                    state.remark = value;
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 9:
                {
                    Strings.checkNotNullParameter(value, "picked");
                    String resolved = !Strings.areEqual(value, "请选择") ? value : none;
                    state.getClass();
                    state.shift = resolved;
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 10:
                {
                    Strings.checkNotNullParameter(value, "it");
                    // Kind 10 writes nothing into state; the incoming string only triggers a
                    // rebuild.
                    activity.buildEditor(container, state, helper);
                    break;
                }
            case 11:
                {
                    Strings.checkNotNullParameter(value, "it");
                    state.getClass();
                    state.remark = value;
                    activity.buildEditor(container, state, helper);
                    break;
                }
            default:
                {
                    Strings.checkNotNullParameter(value, "it");
                    state.getClass();
                    state.remark = value;
                    activity.buildEditor(container, state, helper);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * Any kind value is accepted; values outside 0 to 11 fall to the default branch, which writes
     * remark.
     */
    public FormFieldUpdater(MainActivity activity, LinearLayout container, EditorState state, RecordEditorOverlay helper, int kind) {
        this.kind = kind;
        this.state = state;
        this.activity = activity;
        this.container = container;
        this.helper = helper;
    }

    /**
     * This constructor always builds kind 0, the money type updater.
     */
    public FormFieldUpdater(EditorState state, MainActivity activity, boolean flag, LinearLayout container, RecordEditorOverlay helper) {
        this.kind = 0;
        this.state = state;
        this.activity = activity;
        this.container = container;
        this.helper = helper;
    }
}
