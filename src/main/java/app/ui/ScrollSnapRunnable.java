/*
 * Snaps a scroll-wheel picker to its nearest row. It reads the current vertical scroll offset,
 * rounds it to a row index and passes that index, the row height, the bounds, items and callbacks
 * to MainActivity.snapToIndex.
 */
package app.ui;

import android.widget.ScrollView;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function1;

import kotlin.math.MathKt;

import util.IntRef;

import java.util.ArrayList;
import java.util.List;

public final class ScrollSnapRunnable implements Runnable {
    public final ScrollView scrollView;
    /**
     * Pixel height of one row; the scroll offset is divided by it to get the row index.
     */
    public final int itemHeight;
    public final List items;
    public final IntRef callback;
    public final Function1 listener;
    public final ArrayList profiles;
    public final MainActivity activity;
    /**
     * Index bounds passed to snapToIndex as they are, alongside the rounded index.
     */
    public final int minIndex;
    public final int maxIndex;

    public ScrollSnapRunnable(ScrollView scrollView, int i, List list, IntRef intRef, Function1 stringCallback, ArrayList arrayList, MainActivity mainActivity, int i2, int i3) {
        this.scrollView = scrollView;
        this.itemHeight = i;
        this.items = list;
        this.callback = intRef;
        this.listener = stringCallback;
        this.profiles = arrayList;
        this.activity = mainActivity;
        this.minIndex = i2;
        this.maxIndex = i3;
    }

    @Override
    public final void run() {
        final ScrollView scrollView = this.scrollView;
        // Rounds to the nearest row: with rows 48 px high, an offset of 130 gives 2.71, so index
        // 3.
        int index = MathKt.roundToInt((float) scrollView.getScrollY() / this.itemHeight);
        MainActivity.snapToIndex(this.itemHeight, this.minIndex, this.maxIndex, index, scrollView, this.activity, this.profiles, this.items, this.listener, this.callback);
    }
}
