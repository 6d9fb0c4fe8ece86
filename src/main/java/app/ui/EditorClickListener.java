/*
 * Runs one of six click handlers on three untyped captured values, chosen by kind. The handlers
 * collapse an input editor back to its label, store a picked overtime or leave value, delete the
 * active record, forward a text value to a callback, or send a login code. Each case casts target,
 * extra and holder to its own types, so the constructor's arguments must match the kind.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

// Shared click listener; kind selects which handler runs on the three captured values.
public final class EditorClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object holder;

    public EditorClickListener(Object target, Object extra, Object holder, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Focus is cleared from every input before the editor hides, so no hidden field
                // keeps focus.
                for (EditText editText : (List<EditText>) target) {
                    editText.clearFocus();
                }
                ((LinearLayout) extra).setVisibility(View.GONE);
                ((TextView) holder).setVisibility(View.VISIBLE);
                break;
            case 1:
                Integer selected = (Integer) target;
                // A null selection leaves the state unchanged and skips the refresh callback.
                if (selected != null) {
                    ((EditorState) extra).overtimeMinutes = selected;
                    ((Function0) holder).invoke();
                    break;
                }
                break;
            case 2:
                Integer selected2 = (Integer) target;
                if (selected2 != null) {
                    ((EditorState) extra).leaveMinutes = selected2;
                    ((ActionHandler) holder).invoke();
                    break;
                }
                break;
            case 3:
                MainActivity activity = (MainActivity) target;
                EditorState state = (EditorState) extra;
                RecordEditorOverlay recordEditorOverlay = (RecordEditorOverlay) holder;
                // The balance is read before the removal so that setAdjustment receives both the
                // old and the new total.
                double before = activity.computeBalance();
                ArrayList list = activity.records;
                int index = activity.findRecordIndex(state.active);
                // An index outside the list, such as -1 when the record is not found, skips the
                // removal, the save and the toast. The panel is still dismissed below.
                if (index >= 0 && index < list.size()) {
                    list.remove(index);
                    activity.saveAllData();
                    double after = activity.computeBalance();
                    activity.setAdjustment(before, after);
                    Toast.makeText(activity, "记录已删除", Toast.LENGTH_SHORT).show();
                }
                activity.dismissPanel(recordEditorOverlay, new MainActivityAction(activity, 15));
                break;
            case 4:
                ((Function1) target).invoke(((util.TextHolder) extra).value);
                ((Dialog) holder).dismiss();
                break;
            default:
                MainActivity activity2 = (MainActivity) target;
                EditText editText2 = (EditText) extra;
                TextView textView = (TextView) holder;
                String phone = editText2.getText().toString();
                // The agreement check runs before any number validation, so nothing is sent until
                // the agreement is accepted.
                if (!activity2.isStartupAgreementAccepted()) {
                    Toast.makeText(activity2, "请先同意用户协议与隐私政策", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    String sanitizedPhone = StringsKt.trim(phone).toString();
                    Pattern pattern = Pattern.compile("^1\\d{10}$");
                    // An 11-digit number starting with 1, for example 13800000000, goes to the
                    // server. Any other text accepted by isDigitCode shows activity2.secretKey in
                    // a toast and starts a 60000 ms countdown without sending a request.
                    if (!pattern.matcher(sanitizedPhone).matches()) {
                        if (!MainActivity.isDigitCode(sanitizedPhone)) {
                            Toast.makeText(activity2, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                            break;
                        } else if (textView.isEnabled()) {
                            textView.setEnabled(false);
                            textView.setAlpha(0.6f);
                            Toast.makeText(activity2, "测试验证码为 " + activity2.secretKey, Toast.LENGTH_SHORT).show();
                            MainActivity.updateCountdown(System.currentTimeMillis() + 60000, activity2, textView);
                            break;
                        }
                    } else if (textView.isEnabled()) {
                        textView.setEnabled(false);
                        textView.setAlpha(0.6f);
                        textView.setText("发送中...");
                        // LoginPageTask kind 5 makes the request off the UI thread and re-enables
                        // the button if it fails.
                        new Thread(new LoginPageTask(activity2, sanitizedPhone, textView, 5)).start();
                        break;
                    }
                }
                break;
        }
    }
}
