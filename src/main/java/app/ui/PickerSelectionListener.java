/*
 * Applies a picker choice to editor state and rebuilds the editor. The constructor used fixes
 * kind, and kind selects one of three behaviours. The List constructor (kind 0) maps a chosen
 * label to an overtime rate, and the ArrayList constructor (kind 1) maps a label to a leave offset
 * type. The IntRef constructor (kind 2) sets the hour of a time and redraws it. first, second and
 * target are stored as Object and cast back in invoke according to kind. invoke returns
 * Unit.INSTANCE.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.codex.mifengledger.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import util.IntRef;

public final class PickerSelectionListener implements Function1 {
    public final int kind;
    public final EditorState settings;
    public final Object first;
    public final Object second;
    public final MainActivity activity;
    public final LinearLayout layout;
    /**
     * RecordEditorOverlay for kinds 0 and 1, the time TextView for kind 2.
     */
    public final Object target;

    public PickerSelectionListener(List first, EditorState settings, List second, MainActivity activity, LinearLayout layout, RecordEditorOverlay entry) {
        this.kind = 0;
        this.first = first;
        this.settings = settings;
        this.second = second;
        this.activity = activity;
        this.layout = layout;
        this.target = entry;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        LinearLayout layout = this.layout;
        MainActivity activity = this.activity;
        EditorState settings = this.settings;
        int index = 0;
        Object target = this.target;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                {
                    List labels = (List) first;
                    List rates = (List) second;
                    RecordEditorOverlay entry = (RecordEditorOverlay) target;
                    String picked = (String) o;
                    // An unknown label falls back to index 0, so labels [a, b, c] with picked d
                    // select a and rates[0]. labels and rates are read by the same index, so they
                    // must be equally long and in the same order.
                    int indexOf = labels.indexOf(picked);
                    if (indexOf >= 0) {
                        index = indexOf;
                    }
                    String label = (String) labels.get(index);
                    settings.overtimeRateLabel = label;
                    settings.overtimeRate = ((Number) rates.get(index)).doubleValue();
                    activity.buildEditor(layout, settings, entry);
                    break;
                }
            case 1:
                {
                    ArrayList labels = (ArrayList) second;
                    List values = (List) first;
                    RecordEditorOverlay entry = (RecordEditorOverlay) target;
                    String picked = (String) o;
                    int indexOf = labels.indexOf(picked);
                    // Here labels come from second and values from first, the reverse of kind 0;
                    // an unknown label again gives index 0.
                    String value = (String) values.get(indexOf >= 0 ? indexOf : index);
                    settings.leaveOffsetType = value;
                    activity.buildEditor(layout, settings, entry);
                    break;
                }
            default:
                {
                    IntRef hour = (IntRef) first;
                    IntRef minute = (IntRef) second;
                    TextView view = (TextView) target;
                    int intValue = (Integer) o;
                    hour.value = intValue;
                    // Picking hour 8 forces the minute to 0, so 8:30 becomes 8:00; other hours
                    // keep their minute.
                    if (intValue == 8) {
                        minute.value = 0;
                    }
                    EditorState holder = this.settings;
                    // The display is updated before the layout refresh, and both read the same
                    // IntRefs.
                    MainActivity.updateTimeDisplay(hour, minute, holder, view);
                    MainActivity.refreshEditorLayout(this.layout, view, this.activity, holder, hour, minute);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 2 stores the TextView as target and the hour and minute references as first and second.
     */
    public PickerSelectionListener(LinearLayout layout, TextView view, MainActivity activity, EditorState settings, IntRef hour, IntRef minute) {
        this.kind = 2;
        this.first = hour;
        this.second = minute;
        this.settings = settings;
        this.target = view;
        this.activity = activity;
        this.layout = layout;
    }

    /**
     * Argument order differs from the List constructor, with the labels first. When the first
     * argument's static type is ArrayList, overload resolution picks this more specific
     * constructor, so the caller's declared type decides between kind 0 and kind 1.
     */
    public PickerSelectionListener(ArrayList second, EditorState settings, List first, MainActivity activity, LinearLayout layout, RecordEditorOverlay entry) {
        this.kind = 1;
        this.second = second;
        this.settings = settings;
        this.first = first;
        this.activity = activity;
        this.layout = layout;
        this.target = entry;
    }
}
