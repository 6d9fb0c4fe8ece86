/*
 * Runs a stored zero-argument function whenever its view is clicked and discards the result;
 * actionId 0 is the only case that allows a null function.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class InvokeClickListener implements View.OnClickListener {
    public final int actionId;
    public final Function0 action;

    public InvokeClickListener(Function0 action, int actionId) {
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            case 0: {
                // With id 0, a null action turns the click into a no-op. Ids 1 to 10, and any
                // other value, invoke the action without checking it.
                if (this.action != null) {
                    this.action.invoke();
                    return;
                }
                return;
            }
            case 1: {
                this.action.invoke();
                return;
            }
            case 2: {
                this.action.invoke();
                return;
            }
            case 3: {
                this.action.invoke();
                return;
            }
            case 4: {
                this.action.invoke();
                return;
            }
            case 5: {
                this.action.invoke();
                return;
            }
            case 6: {
                this.action.invoke();
                return;
            }
            case 7: {
                this.action.invoke();
                return;
            }
            case 8: {
                this.action.invoke();
                return;
            }
            case 9: {
                this.action.invoke();
                return;
            }
            case 10: {
                this.action.invoke();
                return;
            }
            default: {
                this.action.invoke();
            }
        }
    }
}
