/*
 * Opens one editor dialog on the MainActivity when invoked, choosing it by actionId, and hands the
 * dialog a callback that receives the user's answer. Remark, shift and leave-type dialogs get a
 * FormFieldUpdater that carries a follow-up number. The rate and leave-offset pickers get a
 * PickerSelectionListener holding the display labels and, in the same order, the raw values behind
 * them. Steps 2, 7 and 12 rebuild the editor into the layout instead of opening a dialog. Every
 * step passes on the same EditorState and RecordEditorOverlay, so a chain of dialogs reads and
 * updates one shared state object.
 */
package app.ui;

import android.widget.LinearLayout;

import app.ledger.text.TextUtils2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import card.ListUtils;
import com.codex.mifengledger.MainActivity;
import kotlin.Unit;
import util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one UI step chosen by actionId. The number passed to FormFieldUpdater picks the step that runs
 * after the user answers the dialog.
 */
public final class ActionHandler implements Function0 {
    public final int actionId;
    public final MainActivity activity;
    public final LinearLayout layout;
    public final EditorState holder;
    public final RecordEditorOverlay item;

    /**
     * The two constructors differ only in whether layout or holder comes second, and both fill the
     * same five fields, so callers may use either order.
     */
    public ActionHandler(MainActivity activity, LinearLayout layout, EditorState holder, RecordEditorOverlay item, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.layout = layout;
        this.holder = holder;
        this.item = item;
    }

    public ActionHandler(MainActivity activity, EditorState holder, LinearLayout layout, RecordEditorOverlay item, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.holder = holder;
        this.layout = layout;
        this.item = item;
    }

    /**
     * Always returns Unit.INSTANCE; the useful effect is the dialog shown or the editor rebuilt.
     */
    @Override
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        RecordEditorOverlay item = this.item;
        EditorState holder = this.holder;
        LinearLayout layout = this.layout;
        MainActivity activity = this.activity;

        // An actionId that no case lists, for example 13, falls to the default branch and opens
        // the remark dialog with follow-up number 12.
        switch (this.actionId) {
            case 0: {
                // Cases 0, 1, 5, 6 and 9 and the default open the same remark dialog with the
                // current remark, and differ only in the number given to FormFieldUpdater.
                activity.showRemarkDialog(holder.remark, new FormFieldUpdater(activity, layout, holder, item, 11));
                break;
            }
            case 1: {
                activity.showRemarkDialog(holder.remark, new FormFieldUpdater(activity, layout, holder, item, 8));
                break;
            }
            // These three ids redraw the editor from the current state with no dialog.
            case 2:
            case 7:
            case 12: {
                activity.buildEditor(layout, holder, item);
                break;
            }
            case 3: {
                // The labels and rateValues are built in the same order (normal, weekend,
                // holiday), so the listener can map the position of a picked label to the rate at
                // that position.
                List mappedRates = ListUtils.listOf(activity.formatRateLabel("平时", activity.amountValue), activity.formatRateLabel("周末", activity.weekendRate), activity.formatRateLabel("节假日", activity.holidayRate));
                List rateValues = ListUtils.listOf(activity.amountValue, activity.weekendRate, activity.holidayRate);
                activity.showPickerDialog(
                        "加班倍数",
                        mappedRates,
                        holder.overtimeRateLabel,
                        new PickerSelectionListener(mappedRates, holder, rateValues, activity, layout, item)
                );
                break;
            }
            case 4: {
                String backupName = holder.shift;
                // A stored shift equal to "无" is replaced by "请选择" as the picker's current value;
                // any other shift is passed unchanged.
                if (Strings.areEqual(backupName, "无")) {
                    backupName = "请选择";
                }
                activity.showShiftPicker(backupName, new FormFieldUpdater(activity, layout, holder, item, 5));
                break;
            }
            case 5: {
                activity.showRemarkDialog(holder.remark, new FormFieldUpdater(activity, layout, holder, item, 6));
                break;
            }
            case 6: {
                activity.showRemarkDialog(holder.remark, new FormFieldUpdater(activity, layout, holder, item, 3));
                break;
            }
            case 8: {
                String shiftLabel = holder.shift;
                if (Strings.areEqual(shiftLabel, "无")) {
                    shiftLabel = "请选择";
                }
                activity.showShiftPicker(shiftLabel, new FormFieldUpdater(activity, layout, holder, item, 9));
                break;
            }
            case 9: {
                activity.showRemarkDialog(holder.remark, new FormFieldUpdater(activity, layout, holder, item, 4));
                break;
            }
            case 10: {
                // The options are the label from formatLeaveLabel plus "调休".
                List mappedLeaves = ListUtils.listOf(activity.formatLeaveLabel(), "调休");
                String selectedLeave = holder.leaveType;
                // Only a stored "调休" keeps its own label; any other leaveType preselects the
                // formatLeaveLabel option.
                if (Strings.areEqual(selectedLeave, "调休")) {
                    selectedLeave = "调休";
                } else {
                    selectedLeave = activity.formatLeaveLabel();
                }
                activity.showPickerDialog("请假类型", mappedLeaves, selectedLeave, new FormFieldUpdater(activity, layout, holder, item, 7));
                break;
            }
            case 11: {
                String fallbackItem = "平时抵扣";
                List leaveOptions = ListUtils.listOf("平时抵扣", "周末抵扣", "节假日抵扣");
                // Each raw option is formatted for display, giving three labels, while
                // leaveOptions keeps the raw strings in the same order for the listener.
                // collectionSizeOrDefault sets the initial capacity to the list size, 3.
                ArrayList formattedLeaves = new ArrayList(CollectionsKt.collectionSizeOrDefault(leaveOptions, 10));
                for (Object currentItem : leaveOptions) {
                    formattedLeaves.add(activity.formatOvertimeSummary((String) currentItem));
                }
                String existingType = holder.leaveOffsetType;
                // A blank stored type falls back to "平时抵扣", the first option, so the picker opens
                // with a label selected.
                if (TextUtils2.isBlank(existingType)) {
                    existingType = fallbackItem;
                }
                String selectedLabel = activity.formatOvertimeSummary(existingType);
                activity.showPickerDialog(
                        "调休类型",
                        formattedLeaves,
                        selectedLabel,
                        new PickerSelectionListener(formattedLeaves, holder, leaveOptions, activity, layout, item)
                );
                break;
            }
            default: {
                activity.showRemarkDialog(holder.remark, new FormFieldUpdater(activity, layout, holder, item, 12));
                break;
            }
        }
        return result;
    }
}
