/*
 * Wraps one dialog and an integer kind, and each click dismisses that dialog. Every case of the
 * switch, default included, makes the same dismiss call, so any kind value behaves the same.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

// Click listener that dismisses the captured dialog; kind selects the call site.
public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Must be non-null, because every branch dereferences it.
     */
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
