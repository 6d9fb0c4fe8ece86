package app.ui;

import com.codex.mifengledger.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ManagePageAction implements Function1 {
    public final MainActivity activity;
    public final String label;
    public final boolean isSubsidy;

    public ManagePageAction(MainActivity mainActivity, String label, boolean isSubsidy) {
        this.activity = mainActivity;
        this.label = label;
        this.isSubsidy = isSubsidy;
    }

    @Override
    public final Object invoke(Object obj) {
        // The string argument is ignored. This always opens the manage page for the label and
        // scope given at construction.
        String it = (String) obj;
        activity.showManagePage(label, isSubsidy);
        return Unit.INSTANCE;
    }
}
