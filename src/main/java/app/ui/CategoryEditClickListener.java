/*
 * Handles the confirm button of a dialog that adds or edits a subsidy or deduction category with
 * an amount. It checks the name and then the amount. When the name changed, it renames the
 * category everywhere the activity keeps it: the type list, the monthly set, the daily, monthly
 * and per-period amount maps, the per-period deleted sets and the matching day records. Then it
 * records the entry for the current month, saves all data, closes the dialog and opens the
 * statistics tab. All of these collections are the activity's own, changed in place.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;
import app.ledger.text.TextUtils2;
import util.Strings;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CategoryEditClickListener implements View.OnClickListener {
    public final EditText amountInput;
    public final MainActivity activity;
    public final EditText nameInput;
    public final Dialog dialog;
    public final boolean isSubsidy;
    public final String categoryKind;
    public final String originalName;

    public CategoryEditClickListener(EditText input, MainActivity activity, String categoryKind, boolean isSubsidy, String originalName, EditText amountInput, Dialog dialog) {
        this.nameInput = input;
        this.activity = activity;
        this.categoryKind = categoryKind;
        this.isSubsidy = isSubsidy;
        this.originalName = originalName;
        this.amountInput = amountInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = this.activity;
        List<String> deductionTypes = mainActivity.deductionTypes;
        List<String> subsidyTypes = mainActivity.subsidyTypes;
        String name = TextUtils2.trim(nameInput.getText().toString()).toString();
        if (TextUtils2.isBlank(name)) {
            Toast.makeText(activity, "请输入" + categoryKind + "名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // A name clashes only when it differs from originalName. Keeping the same name is allowed
        // even though the list already contains it.
        List<String> list = isSubsidy ? subsidyTypes : deductionTypes;
        if (!name.equals(originalName) && list.contains(name)) {
            Toast.makeText(activity, "类型名称已存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // parseAmount gets 1.0 as its second argument, and a null result is rejected. This is why
        // the message always states 1 as the lower bound.
        Double amount = MainActivity.parseAmount(amountInput.getText().toString(), 1.0d);
        if (amount == null) {
            Toast.makeText(activity, "请输入 " + "1" + "～1000000，最多两位小数", Toast.LENGTH_SHORT).show();
            return;
        }

        if (name.equals(originalName)) name = originalName;
        else {
            List<DayRecord> records = activity.records;
            String renamed = TextUtils2.trim(name).toString();
            if (TextUtils2.isBlank(renamed)) {
                Toast.makeText(activity, "类型名称已存在", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!Strings.equal(originalName, renamed)) {
                List<String> categories = isSubsidy ? subsidyTypes : deductionTypes;
                if (categories.contains(renamed)) {
                    Toast.makeText(activity, "类型名称已存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An originalName not in the list is treated as a new category and appended.
                // Otherwise the new name takes the old one's position, so renaming B in [A, B, C]
                // to D gives [A, D, C].
                int index = categories.indexOf(originalName);
                if (index >= 0) categories.set(index, renamed);
                else categories.add(renamed);
                if (isSubsidy) {
                    Set<String> monthly = activity.monthlySubsidyTypes;
                    // Membership in the monthly set moves to the new name only when the old name
                    // was in it, because remove returns false otherwise.
                    if (monthly.remove(originalName)) monthly.add(renamed);
                    MainActivity.renameKeyIn(originalName, activity.monthlySubsidyAmounts, renamed);
                    MainActivity.renameKeyIn(originalName, activity.dailySubsidyAmounts, renamed);
                    MainActivity.renameKeyInAll(originalName, renamed, activity.periodMonthlySubsidyAmounts);
                    Map<String, Set<String>> deleted = activity.periodDeletedMonthlySubsidies;
                    // Each period's set of deleted monthly entries swaps the old name for the new
                    // one, so the entry stays marked deleted under its new name.
                    for (Set<String> set : deleted.values()) {
                        if (set.remove(originalName)) set.add(renamed);
                    }
                } else {
                    Set<String> monthly = activity.monthlyDeductionTypes;
                    if (monthly.remove(originalName)) monthly.add(renamed);
                    MainActivity.renameKeyIn(originalName, activity.monthlyDeductionAmounts, renamed);
                    MainActivity.renameKeyIn(originalName, activity.dailyDeductionAmounts, renamed);
                    MainActivity.renameKeyInAll(originalName, renamed, activity.periodMonthlyDeductionAmounts);
                    Map<String, Set<String>> deleted = activity.periodDeletedMonthlyDeductions;
                    for (Set<String> set : deleted.values()) {
                        if (set.remove(originalName)) set.add(renamed);
                    }
                }
                String type = isSubsidy ? "补贴" : "扣款";
                Strings.checkNotNullParam(records, "<this>");
                // Day records are replaced by copies, not changed. Only records whose type label
                // matches the subsidy flag and whose subType equals originalName are replaced,
                // each with a copy$default copy carrying the new name.
                for (int i = 0; i < records.size(); i++) {
                    DayRecord record = records.get(i);
                    if (record.type.equals(type) && Strings.equal(record.subType, originalName)) {
                        records.set(i, DayRecord.copy$default(record, renamed, 0.0, 239));
                    }
                }
            }
        }

        // The entry is stored under the month from formatCurrentMonth. It is recorded before
        // saveAllData runs, and the dialog closes only after saving.
        activity.recordEntry(isSubsidy, name, amount, activity.formatCurrentMonth());
        activity.saveAllData();
        dialog.dismiss();
        activity.showScreen(PageTab.Statistics);
    }
}
