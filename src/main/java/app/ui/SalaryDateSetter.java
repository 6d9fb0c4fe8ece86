/*
 * Picker callback for the shared SalaryDate. It takes the selected index into items, strips the
 * label's unit suffix, parses the number and stores it, then runs the render callback held in a
 * TextHolder. Modes 0 and 2 set the year, and mode 1 and all others set the month.
 */
package app.ui;

import app.ledger.text.TextUtils2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import util.Strings;
import util.TextHolder;

import java.util.ArrayList;

public final class SalaryDateSetter implements Function1 {
    public final int mode;
    public final SalaryDate date;
    public final ArrayList items;
    /**
     * Holds the render callback; if it is still null when a selection arrives, throwUninitialized
     * is called for "renderBody".
     */
    public final TextHolder callbackRef;

    public SalaryDateSetter(SalaryDate date, ArrayList items, TextHolder callbackRef, int i) {
        this.mode = i;
        this.date = date;
        this.items = items;
        this.callbackRef = callbackRef;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        TextHolder textHolder = this.callbackRef;
        ArrayList arrayList = this.items;
        SalaryDate sd = this.date;
        switch (i) {
            case 0: {
                // A year label loses its trailing "年" before parsing, e.g. "12年" becomes 12; a
                // remainder that isn't an integer throws NumberFormatException.
                sd.year = Integer.parseInt(TextUtils2.removeSuffix((String) arrayList.get((Integer) obj), "年"));
                Object renderBody = textHolder.value;
                // The year is stored before this check, so it stays changed even when no callback
                // is set.
                if (renderBody == null) {
                    Strings.throwUninitialized("renderBody");
                    throw null;
                }
                ((Function0) renderBody).invoke();
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 1: {
                // A month label loses its trailing "月", e.g. "7月" becomes 7.
                sd.month = Integer.parseInt(TextUtils2.removeSuffix((String) arrayList.get((Integer) obj), "月"));
                Object renderBody = textHolder.value;
                if (renderBody == null) {
                    Strings.throwUninitialized("renderBody");
                    throw null;
                }
                ((Function0) renderBody).invoke();
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            }
            case 2: {
                sd.year = Integer.parseInt(TextUtils2.removeSuffix((String) arrayList.get((Integer) obj), "年"));
                Object renderBody = textHolder.value;
                if (renderBody == null) {
                    Strings.throwUninitialized("renderBody");
                    throw null;
                }
                ((Function0) renderBody).invoke();
                Unit unit3 = Unit.INSTANCE;
                return unit3;
            }
            default: {
                sd.month = Integer.parseInt(TextUtils2.removeSuffix((String) arrayList.get((Integer) obj), "月"));
                Object renderBody = textHolder.value;
                if (renderBody == null) {
                    Strings.throwUninitialized("renderBody");
                    throw null;
                }
                ((Function0) renderBody).invoke();
                Unit unit4 = Unit.INSTANCE;
                return unit4;
            }
        }
    }
}
