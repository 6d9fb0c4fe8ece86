/*
 * Click handler whose name and flag feed either an add dialog or a delete confirmation, depending
 * on mode.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.codex.mifengledger.MainActivity;

/**
 * Mode 0 opens an add dialog that writes back into the FormFieldUpdater payload. Other modes treat the
 * payload as a category name to delete.
 */
public final class TypeClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final String name;
    public final boolean flag;
    public final Object payload;

    public TypeClickListener(MainActivity mainActivity, String name, boolean flag, Object payload, int mode) {
        this.mode = mode;
        activity = mainActivity;
        this.name = name;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int variant = mode;
        Object payloadValue = payload;
        boolean flagValue = flag;
        String label = name;
        MainActivity mainActivity = activity;
        switch (variant) {
            case 0:
                // The cast throws ClassCastException if mode 0 was built with a payload of another
                // type. StringForwarder with mode 0 wraps the payload for the dialog.
                MainActivity.showAddDialog(mainActivity, label, flagValue, new StringForwarder((FormFieldUpdater) payloadValue, 0), 4);
                return;
            default:
                String category = (String) payloadValue;
                // The title reads 删除 (delete) plus the label, and the message asks the user to
                // confirm deleting the quoted category. Cancel has a null listener, so it only
                // closes the dialog, while 确定 runs AdjustmentConfirmListener with the category,
                // label and flag.
                new AlertDialog.Builder(mainActivity).setTitle("删除".concat(label)).setMessage("确定删除“" + category + "”吗？").setNegativeButton("取消", null).setPositiveButton("确定", new AdjustmentConfirmListener(mainActivity, category, label, flagValue)).show();
                return;
        }
    }
}
