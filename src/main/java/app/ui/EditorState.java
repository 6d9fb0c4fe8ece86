/*
 * Holds the values of a day editor in fifteen public, mutable fields: active tab, work flag,
 * overtime, shift, leave, a money entry, a remark and an exit-day mark. Value equality, hashing
 * and a text form cover all fifteen fields in declaration order.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class EditorState {
    public String active;
    public boolean isWorking;
    public int overtimeMinutes;
    public String overtimeDurationMode;
    public String overtimeRateLabel;
    public double overtimeRate;
    public String shift;
    public String leaveType;
    public String leaveOffsetType;
    public int leaveMinutes;
    public String leaveDurationMode;
    public String moneyType;
    public double moneyAmount;
    public String remark;
    public boolean exitDayMarked;

    @Override
    public final boolean equals(Object o) {
        // Strings are compared through Intrinsics.areEqual, which treats two nulls as equal.
        // Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches how hashCode folds their bit patterns.
        if (this == o) return true;
        if (!(o instanceof EditorState)) return false;
        EditorState other = (EditorState) o;
        if (!Intrinsics.areEqual(this.active, other.active)) return false;
        if (this.isWorking != other.isWorking) return false;
        if (this.overtimeMinutes != other.overtimeMinutes) return false;
        if (!Intrinsics.areEqual(this.overtimeDurationMode, other.overtimeDurationMode)) return false;
        if (!Intrinsics.areEqual(this.overtimeRateLabel, other.overtimeRateLabel)) return false;
        if (Double.compare(this.overtimeRate, other.overtimeRate) != 0) return false;
        if (!Intrinsics.areEqual(this.shift, other.shift)) return false;
        if (!Intrinsics.areEqual(this.leaveType, other.leaveType)) return false;
        if (!Intrinsics.areEqual(this.leaveOffsetType, other.leaveOffsetType)) return false;
        if (this.leaveMinutes != other.leaveMinutes) return false;
        if (!Intrinsics.areEqual(this.leaveDurationMode, other.leaveDurationMode)) return false;
        if (!Intrinsics.areEqual(this.moneyType, other.moneyType)) return false;
        if (Double.compare(this.moneyAmount, other.moneyAmount) != 0) return false;
        if (!Intrinsics.areEqual(this.remark, other.remark)) return false;
        return this.exitDayMarked == other.exitDayMarked;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order as equals with the usual multiply-by-31 chain.
        // Booleans add 1231 for true and 1237 for false, so a working state adds 1231 before the
        // next multiply.
        int result = ((this.active.hashCode() * 31 + (this.isWorking ? 1231 : 1237)) * 31 + this.overtimeMinutes) * 31;
        // Each remaining string is mixed in through Hashes.step with the running total and the
        // multiplier 31.
        int durationModeHash = Hashes.step(this.overtimeDurationMode, result, 31);
        int rateLabelHash = Hashes.step(this.overtimeRateLabel, durationModeHash, 31);
        // A double is hashed by XOR-ing the high and low 32 bits of its raw bit pattern, the same
        // folding Double.hashCode uses. Values equal under Double.compare therefore hash alike.
        long rateBits = Double.doubleToLongBits(this.overtimeRate);
        int shiftHash = Hashes.step(this.shift, (rateLabelHash + (int) (rateBits ^ rateBits >>> 32)) * 31, 31);
        int leaveTypeHash = Hashes.step(this.leaveType, shiftHash, 31);
        int leaveMinutesHash = (Hashes.step(this.leaveOffsetType, leaveTypeHash, 31) + this.leaveMinutes) * 31;
        int leaveModeHash = Hashes.step(this.leaveDurationMode, leaveMinutesHash, 31);
        int moneyTypeHash = Hashes.step(this.moneyType, leaveModeHash, 31);
        long amountBits = Double.doubleToLongBits(this.moneyAmount);
        // The last field, exitDayMarked, is added without a further multiply, which ends the
        // chain.
        return Hashes.step(this.remark, (moneyTypeHash + (int) (amountBits ^ amountBits >>> 32)) * 31, 31)
                + (this.exitDayMarked ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // Produces the text EditorState(active=..., exitDayMarked=...) with every field in
        // declaration order; null strings print as null.
        StringBuilder sb = new StringBuilder("EditorState(active=");
        sb.append(this.active);
        sb.append(", isWorking=");
        sb.append(this.isWorking);
        sb.append(", overtimeMinutes=");
        sb.append(this.overtimeMinutes);
        sb.append(", overtimeDurationMode=");
        sb.append(this.overtimeDurationMode);
        sb.append(", overtimeRateLabel=");
        sb.append(this.overtimeRateLabel);
        sb.append(", overtimeRate=");
        sb.append(this.overtimeRate);
        sb.append(", shift=");
        sb.append(this.shift);
        sb.append(", leaveType=");
        sb.append(this.leaveType);
        sb.append(", leaveOffsetType=");
        sb.append(this.leaveOffsetType);
        sb.append(", leaveMinutes=");
        sb.append(this.leaveMinutes);
        sb.append(", leaveDurationMode=");
        sb.append(this.leaveDurationMode);
        sb.append(", moneyType=");
        sb.append(this.moneyType);
        sb.append(", moneyAmount=");
        sb.append(this.moneyAmount);
        sb.append(", remark=");
        sb.append(this.remark);
        sb.append(", exitDayMarked=");
        sb.append(this.exitDayMarked);
        sb.append(")");
        return sb.toString();
    }
}
