/*
 * Runs an optional callback when a dialog is dismissed, but only while the shared CheckState flag
 * is false. Setting the flag before dismissing therefore suppresses the callback. A null callback
 * is ignored.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import util.CheckState;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final CheckState state;
    public final Function0 callback;

    public DismissCallbackListener(CheckState state, MainActivityAction callback) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!state.value) {
            Function0 callback = this.callback;
            if (callback != null) callback.invoke();
        }
    }
}
