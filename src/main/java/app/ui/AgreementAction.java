/*
 * Gates actions behind an agreement checkbox held in a shared CheckState. When value is false it
 * only shows a toast, and when true it performs the action chosen by kind. Kind 0 opens a
 * confirmation dialog for account cancellation, whose positive button runs LogoutConfirmListener
 * kind 1. Kinds 1 and 2 both start WeChat login, and any other kind shows a fixed toast. invoke
 * always returns Unit.INSTANCE, as a Function0 callback.
 */
package app.ui;

import android.app.AlertDialog;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import util.CheckState;

public final class AgreementAction implements Function0 {
    public final int kind;
    /**
     * Read on every invoke rather than copied at construction, so changes made to this shared
     * object later are seen.
     */
    public final CheckState value;
    public final MainActivity activity;

    public AgreementAction(CheckState checkState, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.value = checkState;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainActivity activity = this.activity;
        CheckState value = this.value;
        switch (kind) {
            case 0:
                {
                    if (!value.value) {
                        Toast.makeText(activity, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u6ce8\u9500\u534f\u8bae", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // The negative button gets a null listener, so it only dismisses the
                        // dialog; only the positive button leads on to LogoutConfirmListener kind
                        // 1, which starts the cancel request.
                        new AlertDialog.Builder(activity).setTitle("\u786e\u8ba4\u6ce8\u9500")
                                .setMessage("\u6ce8\u9500\u540e\uff0c\u60a8\u5c06\u65e0\u6cd5\u7ee7\u7eed\u4f7f\u7528\u5f53\u524d\u8d26\u53f7\u767b\u5f55\uff0c\u672c\u673a\u5f53\u524d\u8d26\u53f7\u4e0b\u7684\u6570\u636e\u5c06\u88ab\u6e05\u9664\u3002\u670d\u52a1\u5668\u4fa7\u76f8\u5173\u6570\u636e\u5c06\u6309\u5408\u89c4\u8981\u6c42\u548c\u6062\u590d\u9700\u8981\u4fdd\u7559\u3002")
                                .setNegativeButton("\u53d6\u6d88", null)
                                .setPositiveButton("\u786e\u5b9a\u6ce8\u9500", new LogoutConfirmListener(activity, 1)).show();
                    }
                    return Unit.INSTANCE;
                }
            // Kinds 1 and 2 behave identically, including the toast shown when unchecked.
            case 1:
                {
                    if (!value.value) {
                        Toast.makeText(activity, "\u8bf7\u540c\u610f\u670d\u52a1\u6761\u6b3e", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.startWeChatLogin();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    if (!value.value) {
                        Toast.makeText(activity, "\u8bf7\u540c\u610f\u670d\u52a1\u6761\u6b3e", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.startWeChatLogin();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    if (!value.value) {
                        Toast.makeText(activity, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u534f\u8bae", Toast.LENGTH_SHORT).show();
                    } else {
                        // Even when agreed, this branch only shows a toast and sends nothing.
                        Toast.makeText(activity,
                                "\u53cd\u9988\u8868\u5355\u5df2\u4fdd\u7559\uff0c\u540e\u7aef\u63a5\u5165\u540e\u53ef\u63d0\u4ea4",
                                Toast.LENGTH_SHORT).show();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
