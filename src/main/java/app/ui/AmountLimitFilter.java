package app.ui;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.Pair;

public final class AmountLimitFilter implements Function1 {
    public final int limit;

    public AmountLimitFilter(MainActivity activity, int limit) {
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object obj) {
        Pair pair = (Pair) obj;
        // The input must be a Pair whose second is a Pair holding a SalaryDate. Only
        // dates whose dateKey is strictly below limit pass, so a key equal to limit is excluded.
        SalaryDate value = (SalaryDate) ((Pair) pair.getSecond()).getSecond();
        return MainActivity.dateKey(value.year, value.month, value.day) < limit;
    }
}
