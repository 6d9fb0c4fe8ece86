/*
 * Picker callback that takes the selected index into items, strips the "日" suffix from that label
 * and stores the number as the shared SalaryDate's day. Both modes do the same, and unlike
 * SalaryDateSetter it runs no render callback.
 */
package app.ui;

import app.ledger.text.TextUtils2;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import java.util.ArrayList;

public final class SalaryDaySetter implements Function1 {
    public final int mode;
    public final SalaryDate date;
    public final ArrayList items;

    public SalaryDaySetter(SalaryDate date, ArrayList items, int i) {
        this.mode = i;
        this.date = date;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        ArrayList arrayList = this.items;
        SalaryDate sd = this.date;
        int intValue = (Integer) obj;
        switch (i) {
            case 0:
                // e.g. an entry "5日" sets day to 5; a remainder that isn't an integer throws
                // NumberFormatException.
                sd.day = Integer.parseInt(TextUtils2.removeSuffix((String) arrayList.get(intValue), "日"));
                return Unit.INSTANCE;
            default:
                sd.day = Integer.parseInt(TextUtils2.removeSuffix((String) arrayList.get(intValue), "日"));
                return Unit.INSTANCE;
        }
    }
}
