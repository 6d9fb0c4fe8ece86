/*
 * Immutable value for one named money amount and whether it is monthly, with equality, hashing and
 * a text form over all three fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class MoneyStatsRow {
    public final String name;
    public final double amount;
    public final boolean monthly;

    public MoneyStatsRow(String name, double amount, boolean monthly) {
        // name must not be null, since Intrinsics throws otherwise; this is what lets hashCode
        // call name.hashCode() without a check.
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.amount = amount;
        this.monthly = monthly;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MoneyStatsRow)) {
            return false;
        }
        MoneyStatsRow other = (MoneyStatsRow) obj;
        return Intrinsics.areEqual(this.name, other.name) && Double.compare(this.amount, other.amount) == 0 && this.monthly == other.monthly;
    }

    @Override
    public final int hashCode() {
        int nameHash = this.name.hashCode() * 31;
        // The amount's raw bits are folded high XOR low, as Double.hashCode does, so amounts equal
        // under Double.compare hash the same.
        long amountBits = Double.doubleToLongBits(this.amount);
        return ((nameHash + ((int) (amountBits ^ (amountBits >>> 32)))) * 31) + (this.monthly ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "MoneyStatsRow(name=" + this.name + ", amount=" + this.amount + ", monthly=" + this.monthly + ")";
    }
}
