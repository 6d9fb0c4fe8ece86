/*
 * Sizes two spacer views so the wheel's rows can be scrolled to the middle of the frame, refreshes
 * the wheel items through MainActivity.updateWheelItems, and scrolls to the current selection. The
 * spacers, item list and selection holder are shared with the code that created this task.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.codex.mifengledger.MainActivity;

import java.util.ArrayList;

public final class CenterScrollRunnable implements Runnable {
    public final FrameLayout root;
    public final int reservedHeight;
    public final View topSpacer;
    public final View bottomSpacer;
    public final ScrollView scrollView;
    public final util.IntRef state;
    public final ArrayList items;
    public final MainActivity activity;
    public final int columnIndex;
    public final int rowIndex;

    public CenterScrollRunnable(FrameLayout frameLayout, int reservedHeight, View topSpacer, View bottomSpacer, ScrollView scrollView, util.IntRef state, ArrayList items, MainActivity mainActivity, int columnIndex, int rowIndex) {
        this.root = frameLayout;
        this.reservedHeight = reservedHeight;
        this.topSpacer = topSpacer;
        this.bottomSpacer = bottomSpacer;
        this.scrollView = scrollView;
        this.state = state;
        this.items = items;
        this.activity = mainActivity;
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
    }

    @Override
    public final void run() {
        // Each spacer gets half of what is left of the root after reservedHeight, which also
        // serves as the row height below. For a 600 px root and 100 px rows that is 250 px above
        // and 250 px below. A root not yet laid out reports 0, and the negative result is clamped
        // to 0.
        int rootHeight = this.root.getHeight();
        int reservedHeight = this.reservedHeight;
        int spacerHeight = (rootHeight - reservedHeight) / 2;
        if (spacerHeight < 0) {
            spacerHeight = 0;
        }
        View topView = this.topSpacer;
        ViewGroup.LayoutParams topParams = topView.getLayoutParams();
        topParams.height = spacerHeight;
        topView.setLayoutParams(topParams);
        View bottomView = this.bottomSpacer;
        ViewGroup.LayoutParams bottomParams = bottomView.getLayoutParams();
        bottomParams.height = spacerHeight;
        bottomView.setLayoutParams(bottomParams);
        topView.requestLayout();
        bottomView.requestLayout();
        ArrayList itemList = this.items;
        util.IntRef selection = this.state;
        MainActivity.updateWheelItems(itemList, selection, this.activity, this.columnIndex, this.rowIndex);
        // The offset reads selection.value after updateWheelItems has run and multiplies it by the
        // row height, so row 3 with 100 px rows scrolls to 300 px.
        this.scrollView.scrollTo(0, selection.value * reservedHeight);
    }
}
