/*
 * Holds four orderings selected by mode. Mode 0 orders pairs by the SalaryDate in the second
 * element of their second element. Modes 1 and 2 order SalaryProfile objects by profileSortKey,
 * ascending and descending. Any other mode, including the 3 set by the no-argument constructor,
 * orders Map.Entry objects by their Integer keys.
 */
package app.ui;

import com.codex.mifengledger.MainActivity;

import java.util.Comparator;
import java.util.Map;

import comparison.ComparatorUtil;
import kotlin.Pair;

// 多种排序规则：按记录日期、按工资档案升序或降序、按整数键排序
public final class RecordComparator implements Comparator {
    public final int mode;

    public RecordComparator() {
        this.mode = 3;
    }

    /**
     * The activity argument is not stored; only the mode is kept.
     */
    public RecordComparator(MainActivity mainActivity, int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.mode) {
            case 0:
                Pair pair = (Pair) a;
                SalaryDate salaryAuditDateOf = (SalaryDate) ((Pair) pair.getSecond()).getSecond();
                // Both sides go through the same dateKey call and are compared as Integers.
                Integer dateKey = MainActivity.dateKey(salaryAuditDateOf.year, salaryAuditDateOf.month, salaryAuditDateOf.day);
                Pair pair2 = (Pair) b;
                SalaryDate salaryAuditDateOf2 = (SalaryDate) ((Pair) pair2.getSecond()).getSecond();
                return ComparatorUtil.compareValues(dateKey, MainActivity.dateKey(salaryAuditDateOf2.year, salaryAuditDateOf2.month, salaryAuditDateOf2.day));
            case 1:
                return ComparatorUtil.compareValues(MainActivity.profileSortKey((SalaryProfile) a), MainActivity.profileSortKey((SalaryProfile) b));
            case 2:
                return ComparatorUtil.compareValues(MainActivity.profileSortKey((SalaryProfile) b), MainActivity.profileSortKey((SalaryProfile) a));
            default:
                return ComparatorUtil.compareValues((Integer) ((Map.Entry) a).getKey(), (Integer) ((Map.Entry) b).getKey());
        }
    }
}
