/*
 * Confirms removing one subsidy or deduction category. When the activity's canApply check passes,
 * the category is removed only from the pay cycles picked for the current month. Otherwise it is
 * removed everywhere, records included. Either way all data is saved and the manage page is shown
 * again.
 */
package app.ui;

import android.content.DialogInterface;

import app.json.EntryComparator;
import com.codex.mifengledger.MainActivity;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public final class AdjustmentConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean supplement;
    public final String itemName;
    public final String tag;

    public AdjustmentConfirmListener(MainActivity activity, String itemName, String tag, boolean supplement) {
        this.activity = activity;
        this.supplement = supplement;
        this.itemName = itemName;
        this.tag = tag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        String categoryName = this.itemName;
        boolean supplement = this.supplement;
        // Only this branch touches the per-cycle maps, and supplement picks the subsidy pair or
        // the deduction pair.
        if (activity.canApply(categoryName, supplement)) {
            String yearMonth = activity.formatCurrentMonth();
            LinkedHashMap deletedByCycle;
            if (supplement) {
                deletedByCycle = activity.periodDeletedMonthlySubsidies;
            } else {
                deletedByCycle = activity.periodDeletedMonthlyDeductions;
            }
            LinkedHashMap amountsByCycle;
            if (supplement) {
                amountsByCycle = activity.periodMonthlySubsidyAmounts;
            } else {
                amountsByCycle = activity.periodMonthlyDeductionAmounts;
            }
            // For each cycle key the name is added to that cycle's deleted set, which is created
            // on first use. Its amount is removed from the cycle's amount map when that map
            // exists; a missing amount map is not created.
            for (String cycleKey : (Set<String>) activity.pickTargetSet(yearMonth)) {
                Object deleted = deletedByCycle.get(cycleKey);
                if (deleted == null) {
                    deleted = new LinkedHashSet<>();
                    deletedByCycle.put(cycleKey, deleted);
                }
                ((Set) deleted).add(categoryName);
                Map amounts = (Map) amountsByCycle.get(cycleKey);
                if (amounts != null) {
                    amounts.remove(categoryName);
                }
            }
            // Entries of the amount map that EntryComparator kind 6 selects are then dropped.
            CollectionsKt.removeAll(amountsByCycle.entrySet(), new EntryComparator(6));
        } else {
            String categoryLabel = supplement ? "补贴" : "扣款";
            // Records that RecordFilter kind 1 matches with the side label and the name go first.
            // Then the name leaves the side's four type and amount collections.
            CollectionsKt.removeAll(activity.records, new RecordFilter(categoryLabel, categoryName, 1));
            if (supplement) {
                activity.subsidyTypes.remove(categoryName);
                activity.monthlySubsidyTypes.remove(categoryName);
                activity.monthlySubsidyAmounts.remove(categoryName);
                activity.dailySubsidyAmounts.remove(categoryName);
            } else {
                activity.deductionTypes.remove(categoryName);
                activity.monthlyDeductionTypes.remove(categoryName);
                activity.monthlyDeductionAmounts.remove(categoryName);
                activity.dailyDeductionAmounts.remove(categoryName);
            }
        }
        activity.saveAllData();
        activity.showManagePage(this.tag, supplement);
    }
}
