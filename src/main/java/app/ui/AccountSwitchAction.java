package app.ui;

import com.codex.mifengledger.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AccountSwitchAction implements Function1 {
    public final MainActivity activity;
    public final String userId;
    public final boolean userScoped;

    public AccountSwitchAction(MainActivity mainActivity, String userId, boolean userScoped) {
        this.activity = mainActivity;
        this.userId = userId;
        this.userScoped = userScoped;
    }

    @Override
    public final Object invoke(Object obj) {
        // The string argument is ignored. This always opens the manage page for the userId and
        // scope given at construction.
        String it = (String) obj;
        activity.showManagePage(userId, userScoped);
        return Unit.INSTANCE;
    }
}
