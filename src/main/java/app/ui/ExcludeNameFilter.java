/*
 * Predicate over candidate names: keeps a string only when it differs from name and
 * activity.isNameInUse(category, it, check) returns false, and returns that Boolean as a
 * Function1.
 */
package app.ui;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function1;

public final class ExcludeNameFilter implements Function1 {
    public final String name;
    public final MainActivity activity;
    public final boolean check;
    public final String category;

    public ExcludeNameFilter(MainActivity activity, String name, String category, boolean check) {
        this.name = name;
        this.activity = activity;
        this.check = check;
        this.category = category;
    }

    @Override
    public final Object invoke(Object obj) {
        String it = (String) obj;
        return !it.equals(name) && !activity.isNameInUse(category, it, check);
    }
}
