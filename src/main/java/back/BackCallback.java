package back;

import android.window.OnBackInvokedCallback;

import com.codex.mifengledger.MainActivity;

/** The system back callback: hands the back gesture to the activity's own back handling. */
public final class BackCallback implements OnBackInvokedCallback {
    public final MainActivity activity;

    public BackCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackInvoked() {
        this.activity.handleBackPress();
    }
}
