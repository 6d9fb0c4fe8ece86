package app.ui;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function1;
import selection.ValuePair;

public final class AmountLimitFilter implements Function1 {
    public final int limit;

    public AmountLimitFilter(MainActivity activity, int limit) {
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object obj) {
        ValuePair pair = (ValuePair) obj;
        // The input must be a ValuePair whose second is a ValuePair holding a SalaryDate. Only
        // dates whose dateKey is strictly below limit pass, so a key equal to limit is excluded.
        SalaryDate value = (SalaryDate) ((ValuePair) pair.second).second;
        return MainActivity.dateKey(value.year, value.month, value.day) < limit;
    }
}
