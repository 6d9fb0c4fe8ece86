/*
 * Holds one company's salary settings: a start and end year, month and day, a monthly and an
 * hourly wage, attendance cycle and workdays text, three rates and an optional marker type.
 * equals, hashCode and toString cover all fifteen fields, so two profiles are equal only when
 * every field matches.
 */
package app.ui;


import util.Strings;

public final class SalaryProfile {
    /**
     * Must not be null; the constructor checks it under the name "id", which is also its label in
     * toString.
     */
    public final String companyId;
    public final int startYear;
    public final int startMonth;
    public final int startDay;
    /**
     * The three end fields are the only mutable ones, and changing them changes equals and
     * hashCode, so a profile used as a hash key must keep them fixed.
     */
    public int endYear;
    public int endMonth;
    public int endDay;
    public final double monthlyWage;
    public final double hourlyWage;
    public final String attendanceCycle;
    public final String workdays;
    public final double normalRate;
    public final double weekendRate;
    public final double holidayRate;
    /**
     * The only reference field without a null check; equals and hashCode both accept null here.
     */
    public final String markerType;

    /**
     * Parameters follow field order: id, start year, month and day, end year, month and day,
     * monthly then hourly wage, attendance cycle, workdays, then the normal, weekend and holiday
     * rates and the marker type.
     */
    public SalaryProfile(String str, int i, int i2, int i3, int i4, int i5, int i6, double d, double d2, String str2, String str3, double d3, double d4, double d5, String str4) {
        // The null checks run before any field is assigned, so a null id, cycle or workdays fails
        // before anything is set.
        Strings.checkParameter(str, "id");
        Strings.checkParameter(str2, "attendanceCycle");
        Strings.checkParameter(str3, "workdays");
        this.companyId = str;
        this.startYear = i;
        this.startMonth = i2;
        this.startDay = i3;
        this.endYear = i4;
        this.endMonth = i5;
        this.endDay = i6;
        this.monthlyWage = d;
        this.hourlyWage = d2;
        this.attendanceCycle = str2;
        this.workdays = str3;
        this.normalRate = d3;
        this.weekendRate = d4;
        this.holidayRate = d5;
        this.markerType = str4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SalaryProfile)) {
            return false;
        }
        SalaryProfile salaryProfile = (SalaryProfile) obj;
        if (!Strings.areEqual(this.companyId, salaryProfile.companyId)) {
            return false;
        }
        if (this.startYear != salaryProfile.startYear) {
            return false;
        }
        if (this.startMonth != salaryProfile.startMonth) {
            return false;
        }
        if (this.startDay != salaryProfile.startDay) {
            return false;
        }
        if (this.endYear != salaryProfile.endYear) {
            return false;
        }
        if (this.endMonth != salaryProfile.endMonth) {
            return false;
        }
        if (this.endDay != salaryProfile.endDay) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==, which
        // keeps equals in line with Double.hashCode.
        if (Double.compare(this.monthlyWage, salaryProfile.monthlyWage) != 0) {
            return false;
        }
        if (Double.compare(this.hourlyWage, salaryProfile.hourlyWage) != 0) {
            return false;
        }
        if (!Strings.areEqual(this.attendanceCycle, salaryProfile.attendanceCycle)) {
            return false;
        }
        if (!Strings.areEqual(this.workdays, salaryProfile.workdays)) {
            return false;
        }
        if (Double.compare(this.normalRate, salaryProfile.normalRate) != 0) {
            return false;
        }
        if (Double.compare(this.weekendRate, salaryProfile.weekendRate) != 0) {
            return false;
        }
        if (Double.compare(this.holidayRate, salaryProfile.holidayRate) != 0) {
            return false;
        }
        return Strings.areEqual(this.markerType, salaryProfile.markerType);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31; int overflow wraps silently,
        // which is fine for a hash.
        int iHashCode = ((((((this.companyId.hashCode() * 31 + this.startYear) * 31 + this.startMonth) * 31 + this.startDay) * 31 + this.endYear) * 31 + this.endMonth) * 31 + this.endDay) * 31;
        int iA = Hashes.step(this.attendanceCycle, ((iHashCode + Double.hashCode(this.monthlyWage)) * 31 + Double.hashCode(this.hourlyWage)) * 31, 31);
        int iB = Hashes.step(this.workdays, iA, 31);
        // A null markerType adds 0, matching the null-tolerant comparison in equals.
        return (this.markerType == null ? 0 : this.markerType.hashCode()) + (((iB + Double.hashCode(this.normalRate)) * 31 + Double.hashCode(this.weekendRate)) * 31 + Double.hashCode(this.holidayRate)) * 31;
    }

    @Override
    public final String toString() {
        String str = this.companyId;
        int i = this.startYear;
        int i2 = this.startMonth;
        int i3 = this.startDay;
        int i4 = this.endYear;
        int i5 = this.endMonth;
        int i6 = this.endDay;
        double d = this.monthlyWage;
        double d2 = this.hourlyWage;
        String str2 = this.attendanceCycle;
        String str3 = this.workdays;
        double d3 = this.normalRate;
        double d4 = this.weekendRate;
        double d5 = this.holidayRate;
        String str4 = this.markerType;
        StringBuilder sb = new StringBuilder();
        // Labelled "id" instead of companyId, the same name the constructor uses in its null
        // check.
        sb.append("SalaryProfile(id=");
        sb.append(str);
        sb.append(", startYear=");
        sb.append(i);
        sb.append(", startMonth=");
        sb.append(i2);
        sb.append(", startDay=");
        sb.append(i3);
        sb.append(", endYear=");
        sb.append(i4);
        sb.append(", endMonth=");
        sb.append(i5);
        sb.append(", endDay=");
        sb.append(i6);
        sb.append(", monthlyWage=");
        sb.append(d);
        sb.append(", hourlyWage=");
        sb.append(d2);
        sb.append(", attendanceCycle=");
        sb.append(str2);
        sb.append(", workdays=");
        sb.append(str3);
        sb.append(", normalRate=");
        sb.append(d3);
        sb.append(", weekendRate=");
        sb.append(d4);
        sb.append(", holidayRate=");
        sb.append(d5);
        sb.append(", markerType=");
        sb.append(str4);
        sb.append(")");
        return sb.toString();
    }
}
