/*
 * Orders strings by MainActivity.sortKey, called with true in mode 0 and with false in every other
 * mode.
 */
package app.ui;

import com.codex.mifengledger.MainActivity;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class NameComparator implements Comparator {
    public final int mode;
    public final MainActivity activity;

    public NameComparator(MainActivity mainActivity, int mode) {
        this.mode = mode;
        activity = mainActivity;
    }

    @Override
    public final int compare(Object first, Object second) {
        int variant = mode;
        MainActivity mainActivity = activity;
        switch (variant) {
            case 0:
                // Elements that are not Strings throw ClassCastException.
                String firstName = (String) first;
                // compareValues places a null key before any non-null key and otherwise uses the
                // keys' natural order.
                return ComparisonsKt.compareValues(mainActivity.sortKey(firstName, true), mainActivity.sortKey((String) second, true));
            default:
                String firstKey = (String) first;
                return ComparisonsKt.compareValues(mainActivity.sortKey(firstKey, false), mainActivity.sortKey((String) second, false));
        }
    }
}
