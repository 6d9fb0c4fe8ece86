/*
 * A mutable year, month and day used as picker state, equal to another SalaryDate when all three
 * fields match.
 */
package app.ui;

public final class SalaryDate {
    /**
     * All fields can change, so editing one while the object is a key in a hash set or map breaks
     * its lookup.
     */
    public int year;
    public int month;
    public int day;

    public SalaryDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SalaryDate)) {
            return false;
        }
        SalaryDate salaryDate = (SalaryDate) obj;
        if (this.year != salaryDate.year) {
            return false;
        }
        if (this.month == salaryDate.month) {
            return this.day == salaryDate.day;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31; e.g. year 1, month 2, day 3 gives ((1*31)+2)*31+3 =
        // 1026.
        return (((this.year * 31) + this.month) * 31) + this.day;
    }

    @Override
    public final String toString() {
        int i = this.year;
        int i2 = this.month;
        int i3 = this.day;
        return "SalaryDate(year=" + i + ", month=" + i2 + ", day=" + i3 + ")";
    }
}
