/*
 * Click handler for an add-category dialog. It checks the typed name and, when the dialog has one,
 * an amount, then adds the name to one of the activity's two type lists. It then stores the
 * category and amount, saves everything, hands the name to the callback and closes the dialog.
 * Each failed check shows a short toast and returns before any state is changed.
 */
package app.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ledger.text.TextUtils2;
import com.codex.mifengledger.MainActivity;

import java.util.List;

import kotlin.jvm.functions.Function1;
import util.CheckState;

public final class AddCategoryListener implements View.OnClickListener {
    public final boolean isIncome;
    public final CheckState stateHolder;
    public final MainActivity activity;
    public final String suffix;
    public final boolean hasAmount;
    public final EditText amountInput;
    public final boolean isExpense;
    public final Function1 callback;
    public final Dialog dialog;
    public final EditText nameInput;

    public AddCategoryListener(EditText nameInput, boolean isIncome,
                               CheckState stateHolder, MainActivity activity,
                               String suffix, boolean hasAmount, EditText amountInput,
                               boolean isExpense, Function1 callback, Dialog dialog) {
        this.nameInput = nameInput;
        this.isIncome = isIncome;
        this.stateHolder = stateHolder;
        this.activity = activity;
        this.suffix = suffix;
        this.hasAmount = hasAmount;
        this.amountInput = amountInput;
        this.isExpense = isExpense;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View it) {
        // Whitespace around the name is trimmed first, so a name made only of spaces counts as
        // empty.
        String name = TextUtils2.trim(nameInput.getText().toString()).toString();
        if (name.length() <= 0) {
            Toast.makeText(activity, "请输入" + suffix + "类型名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // Income categories cannot be added here while stateHolder.value holds; the toast is
        // centered and nothing is saved.
        if (isIncome && stateHolder.value) {
            Toast toast = Toast.makeText(activity, "请到统计页面添加月".concat(suffix), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Stays 0.0 when the dialog has no amount field.
        double amount = 0.0;
        if (hasAmount) {
            // A null result means the text was rejected; the second argument is 1.0 when
            // stateHolder.value holds and 0.0 otherwise, the same split the error message uses.
            Double parsed = MainActivity.parseAmount(
                amountInput.getText().toString(),
                stateHolder.value ? 1.0 : 0.0
            );
            if (parsed == null) {
                Toast.makeText(activity,
                    stateHolder.value
                        ? "请输入 1～1000000，最多两位小数"
                        : "请输入 0～1000000，最多两位小数",
                    Toast.LENGTH_SHORT).show();
                return;
            }
            amount = parsed.doubleValue();
        }
        // isExpense picks subsidyTypes, otherwise deductionTypes; the duplicate test is an exact
        // match on the trimmed name.
        List list = isExpense ? activity.subsidyTypes : activity.deductionTypes;
        if (list.contains(name)) {
            Toast.makeText(activity, "类型名称已存在", Toast.LENGTH_SHORT).show();
            return;
        }
        list.add(name);
        activity.addCategory(name, isExpense, stateHolder.value);
        // With stateHolder.value set, the amount is recorded as an entry for the current month;
        // without it, it becomes the item's stored amount.
        if (stateHolder.value) {
            activity.addCategory(name, isExpense, true);
            activity.recordEntry(isExpense, name, amount, activity.formatCurrentMonth());
        } else {
            activity.setItemAmount(isExpense, name, amount, false);
        }
        // Saving comes after every list and amount change, so one write covers them all.
        activity.saveAllData();
        callback.invoke(name);
        dialog.dismiss();
    }
}
