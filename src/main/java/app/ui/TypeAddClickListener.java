/*
 * Confirms a dialog that adds a subsidy or deduction type. It checks the trimmed name, the amount
 * when one is required, and that the name is not already in the activity's matching list. It then
 * adds the name, stores its amount setting, saves, passes the name to onAdded and closes the
 * dialog. Any failed check shows a toast and returns with the dialog still open.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import java.util.List;

import app.ledger.text.TextUtils2;
import kotlin.jvm.functions.Function1;
import util.CheckState;

// 补贴/扣款类型添加对话框确定按钮：校验金额/名称唯一后写入并回调刷新
public final class TypeAddClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final MainActivity activity;
    public final String typeLabel;
    public final CheckState requiresAmount;
    public final EditText amountInput;
    public final boolean isSubsidy;
    public final Function1 onAdded;
    public final Dialog dialog;

    public TypeAddClickListener(EditText editText, MainActivity mainActivity, String str, CheckState checkState, EditText editText2, boolean z, Function1 stringCallback, Dialog dialog) {
        this.nameInput = editText;
        this.activity = mainActivity;
        this.typeLabel = str;
        this.requiresAmount = checkState;
        this.amountInput = editText2;
        this.isSubsidy = z;
        this.onAdded = stringCallback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String name = TextUtils2.trim(this.nameInput.getText().toString()).toString();
        if (TextUtils2.isBlank(name)) {
            Toast.makeText(this.activity, "请输入" + this.typeLabel + "名称", Toast.LENGTH_SHORT).show();
            return;
        }
        CheckState requiresAmount = this.requiresAmount;
        Double stepOf1Num = null;
        double amount = 0.0d;
        if (requiresAmount.value) {
            // A null from parseAmount means the text was rejected, and the toast states the
            // accepted range and precision.
            stepOf1Num = MainActivity.parseAmount(this.amountInput.getText().toString(), 1.0d);
            if (stepOf1Num == null) {
                Toast.makeText(this.activity, "请输入 1～1000000，最多两位小数", Toast.LENGTH_SHORT).show();
                return;
            }
            amount = stepOf1Num.doubleValue();
        }
        List<String> list = this.isSubsidy ? this.activity.subsidyTypes : this.activity.deductionTypes;
        // Names are matched with equals after trimming, so a name differing only in case or inner
        // spacing counts as new.
        if (list.contains(name)) {
            Toast.makeText(this.activity, "类型名称已存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The list belongs to the activity, so the new name is already in it before saving.
        list.add(name);
        MainActivity mainActivity = this.activity;
        mainActivity.setTypeHasAmount(name, this.isSubsidy, requiresAmount.value);
        // With an amount, the entry is recorded against formatCurrentMonth; without one,
        // setItemAmount receives 0.0 and false.
        if (requiresAmount.value) {
            mainActivity.setTypeHasAmount(name, this.isSubsidy, true);
            mainActivity.recordEntry(this.isSubsidy, name, amount, mainActivity.formatCurrentMonth());
        } else {
            mainActivity.setItemAmount(this.isSubsidy, name, amount, false);
        }
        mainActivity.saveAllData();
        this.onAdded.invoke(name);
        this.dialog.dismiss();
    }
}
