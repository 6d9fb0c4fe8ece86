package app.ui;

import android.app.Dialog;
import android.view.View;

import com.codex.mifengledger.MainActivity;

// Click listener that dismisses the captured dialog; kind selects the call site.
public final class DialogDismissListener3 implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public DialogDismissListener3(Dialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                int i = MainActivity.DEFAULT_LIMIT;
                dialog.dismiss();
                break;
            case 1:
                int i2 = MainActivity.DEFAULT_LIMIT;
                dialog.dismiss();
                break;
            case 2:
                int i3 = MainActivity.DEFAULT_LIMIT;
                dialog.dismiss();
                break;
            default:
                int i4 = MainActivity.DEFAULT_LIMIT;
                dialog.dismiss();
                break;
        }
    }
}
