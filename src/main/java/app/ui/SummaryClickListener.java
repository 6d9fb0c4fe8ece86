/*
 * Forwards a tap on one picker cell to MainActivity.selectPickerItem, passing the column, row and
 * index range captured at construction together with the scroll view, activity, selection list,
 * items, option function and picker state. The listener holds no state of its own; all the work
 * happens in the static call.
 */
package app.ui;

import android.view.View;
import android.widget.ScrollView;

import kotlin.jvm.functions.Function1;
import com.codex.mifengledger.MainActivity;
import util.IntRef;

import java.util.ArrayList;
import java.util.List;

public final class SummaryClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final ScrollView scrollView;

    public final List items;

    public final Function1 options;

    public final IntRef pickerState;

    public final ArrayList selected;

    public final int startIndex;

    public final int endIndex;

    public final int colIndex;

    public final int rowIndex;

    /**
     * The constructor takes rowIndex first, while selectPickerItem takes colIndex, startIndex and
     * endIndex before rowIndex, so changes to either parameter order must be matched here.
     */
    public SummaryClickListener(int rowIndex, int colIndex, int startIndex, int endIndex, ScrollView scrollView, MainActivity activity, ArrayList selected, List items, Function1 options, IntRef pickerState) {
        this.rowIndex = rowIndex;
        this.items = items;
        this.pickerState = pickerState;
        this.scrollView = scrollView;
        this.colIndex = colIndex;
        this.options = options;
        this.selected = selected;
        this.activity = activity;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored; the target cell comes only from the stored indexes.
        MainActivity.selectPickerItem(this.colIndex, this.startIndex, this.endIndex, this.rowIndex, this.scrollView, this.activity, this.selected, this.items, this.options, this.pickerState);
    }
}
