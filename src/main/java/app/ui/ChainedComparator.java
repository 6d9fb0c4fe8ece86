/*
 * Orders salary profiles by a RecordComparator first and breaks ties by companyId through
 * ComparatorUtil.compareValues, ascending when mode is 0 and descending for any other mode.
 */
package app.ui;

import java.util.Comparator;

import comparison.ComparatorUtil;

// 链式比较器：先按基础比较器比较，相等时再按工资档案的 id 升序或降序排序
public final class ChainedComparator implements Comparator {
    public final int mode;
    public final Comparator base;

    public ChainedComparator(Comparator comparator, int i) {
        this.mode = i;
        this.base = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        // The base must be a RecordComparator and both arguments SalaryProfile instances,
        // otherwise these casts throw ClassCastException.
        int compare = ((RecordComparator) this.base).compare(a, b);
        switch (this.mode) {
            case 0:
                return compare == 0 ? ComparatorUtil.compareValues(((SalaryProfile) a).companyId, ((SalaryProfile) b).companyId) : compare;
            default:
                return compare == 0 ? ComparatorUtil.compareValues(((SalaryProfile) b).companyId, ((SalaryProfile) a).companyId) : compare;
        }
    }
}
