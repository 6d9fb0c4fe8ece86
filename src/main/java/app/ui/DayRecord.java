/*
 * Records one day's entry (year, month and day, a type and subtype, an amount, a duration in
 * minutes and a remark) as an immutable value with equality across every field. copy$default
 * builds a changed copy in which bits of a mask decide whether subType and amount keep their
 * current values or take the arguments. All other fields are copied from the source record.
 */
package app.ui;

import util.Strings;

public final class DayRecord {

    public final int year;

    public final int month;

    public final int day;

    public final String type;

    public final String subType;

    public final double amount;

    public final int durationMinutes;

    public final String remark;

    public DayRecord(int year, int month, int day, String type, String subType, double amount, int durationMinutes, String remark) {
        // subType and remark must be non-null; type is not checked.
        Strings.checkNotNull(subType, "subType");
        Strings.checkNotNull(remark, "remark");
        this.year = year;
        this.month = month;
        this.day = day;
        this.type = type;
        this.subType = subType;
        this.amount = amount;
        this.durationMinutes = durationMinutes;
        this.remark = remark;
    }

    // Bit 16 of the mask keeps the current subType, bit 32 keeps the current amount.
    public static DayRecord copy$default(DayRecord dayRecord, String subType, double amount, int mask) {
        // For example, mask 48 keeps both fields and yields a record equal to the source, mask 16
        // keeps subType and takes the passed amount, and mask 0 takes both arguments.
        String valueOfSubType = (mask & 16) != 0 ? dayRecord.subType : subType;
        double valueOfAmount = (mask & 32) != 0 ? dayRecord.amount : amount;
        // The remark always comes from the source record; no argument can change it.
        String remark = dayRecord.remark;
        Strings.checkNotNull(valueOfSubType, "subType");
        Strings.checkNotNull(remark, "remark");

        return new DayRecord(dayRecord.year, dayRecord.month, dayRecord.day, dayRecord.type,
                valueOfSubType,
                valueOfAmount,
                dayRecord.durationMinutes,
                remark);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DayRecord)) {
            return false;
        }
        DayRecord dayRecord = (DayRecord) obj;
        // Double.compare is used for amount, so two NaN amounts count as equal and 0.0 differs
        // from -0.0, which == would not give.
        return this.year == dayRecord.year && this.month == dayRecord.month && this.day == dayRecord.day && Strings.areEqual(this.type, dayRecord.type) && Strings.areEqual(this.subType, dayRecord.subType) && Double.compare(this.amount, dayRecord.amount) == 0 && this.durationMinutes == dayRecord.durationMinutes && Strings.areEqual(this.remark, dayRecord.remark);
    }

    @Override
    public final int hashCode() {
        // Folds the date parts with multiplier 31. For example, year 1, month 2 and day 3 give
        // ((1*31+2)*31+3)*31 = 31806 before type is mixed in.
        int base = ((this.year * 31 + this.month) * 31 + this.day) * 31;
        int typeHash = Hashes.step(this.type, base, 31);
        int subTypeHash = Hashes.step(this.subType, typeHash, 31);
        long amountBits = Double.doubleToLongBits(this.amount);
        // The amount's bits are XOR-folded to an int in the same way as Double.hashCode. The
        // duration is then mixed in, and remark's hash is added last.
        int combined = ((subTypeHash + (int) (amountBits ^ amountBits >>> 32)) * 31 + this.durationMinutes) * 31;
        return this.remark.hashCode() + combined;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DayRecord(year=");
        sb.append(this.year);
        sb.append(", month=");
        sb.append(this.month);
        sb.append(", day=");
        sb.append(this.day);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", subType=");
        sb.append(this.subType);
        sb.append(", amount=");
        sb.append(this.amount);
        sb.append(", durationMinutes=");
        sb.append(this.durationMinutes);
        sb.append(", remark=");
        sb.append(this.remark);
        sb.append(")");
        return sb.toString();
    }
}
