/*
 * An immutable value that captures the page state used to render the record screen. It holds the
 * active company, the selected day and month, the period segment, and any pending home-amount
 * animation. Equality covers every field, so two snapshots compare equal only when all thirteen
 * values match, which lets callers tell whether anything changed. hashCode and toString cover the
 * same fields in the same order.
 */
package app.ui;

import util.Strings;

public final class RecordRenderSnapshot {
    public final String activeCompanyId;
    public final String companyMode;
    public final String companyName;
    public final boolean hasSelectedDay;
    public final boolean animateHomeAmountOnNextRender;
    /**
     * The start and end of the home-amount animation are nullable Doubles, and null is a distinct
     * value in equality and hashing.
     */
    public final Double pendingHomeAmountStart;
    public final Double pendingHomeAmountEnd;
    public final int selectedDay;
    public final int selectedDateYear;
    public final int selectedDateMonth;
    public final int month;
    public final int year;
    public final int periodSegmentIndex;

    /**
     * The three strings must be non-null and are checked first. The numbers and flags are taken as
     * given, with no range checks.
     */
    public RecordRenderSnapshot(String activeCompanyId, String companyName, String companyMode, int selectedDay, boolean hasSelectedDay, int month, int year, int periodSegmentIndex, int selectedDateYear, int selectedDateMonth, boolean animateHomeAmountOnNextRender, Double pendingHomeAmountStart, Double pendingHomeAmountEnd) {
        Strings.checkParameterNotNull(activeCompanyId, "activeCompanyId");
        Strings.checkParameterNotNull(companyName, "companyName");
        Strings.checkParameterNotNull(companyMode, "companyMode");
        this.activeCompanyId = activeCompanyId;
        this.companyName = companyName;
        this.companyMode = companyMode;
        this.selectedDay = selectedDay;
        this.hasSelectedDay = hasSelectedDay;
        this.month = month;
        this.year = year;
        this.periodSegmentIndex = periodSegmentIndex;
        this.selectedDateYear = selectedDateYear;
        this.selectedDateMonth = selectedDateMonth;
        this.animateHomeAmountOnNextRender = animateHomeAmountOnNextRender;
        this.pendingHomeAmountStart = pendingHomeAmountStart;
        this.pendingHomeAmountEnd = pendingHomeAmountEnd;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecordRenderSnapshot)) {
            return false;
        }
        RecordRenderSnapshot recordRenderSnapshot = (RecordRenderSnapshot) other;
        // Strings.areEqual is used for the strings and the nullable Doubles, and == for the
        // primitives. Any single differing field makes the snapshots unequal.
        return Strings.areEqual(this.activeCompanyId, recordRenderSnapshot.activeCompanyId) && Strings.areEqual(this.companyName, recordRenderSnapshot.companyName) && Strings.areEqual(this.companyMode, recordRenderSnapshot.companyMode) && this.selectedDay == recordRenderSnapshot.selectedDay && this.hasSelectedDay == recordRenderSnapshot.hasSelectedDay && this.month == recordRenderSnapshot.month && this.year == recordRenderSnapshot.year && this.periodSegmentIndex == recordRenderSnapshot.periodSegmentIndex && this.selectedDateYear == recordRenderSnapshot.selectedDateYear && this.selectedDateMonth == recordRenderSnapshot.selectedDateMonth && this.animateHomeAmountOnNextRender == recordRenderSnapshot.animateHomeAmountOnNextRender && Strings.areEqual(this.pendingHomeAmountStart, recordRenderSnapshot.pendingHomeAmountStart) && Strings.areEqual(this.pendingHomeAmountEnd, recordRenderSnapshot.pendingHomeAmountEnd);
    }

    @Override
    public final int hashCode() {
        // Hashes each field in declaration order with multiplier 31. The company name and mode are
        // folded in through Hashes.step.
        int start = this.activeCompanyId.hashCode() * 31;
        int withName = Hashes.step(this.companyName, start, 31);
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses. For example, with only hasSelectedDay flipped, the running value differs by 6 at
        // that step before the later multiplications.
        int result = ((((((((Hashes.step(this.companyMode, withName, 31) + this.selectedDay) * 31 + (this.hasSelectedDay ? 1231 : 1237)) * 31 + this.month) * 31 + this.year) * 31 + this.periodSegmentIndex) * 31 + this.selectedDateYear) * 31 + this.selectedDateMonth) * 31 + (this.animateHomeAmountOnNextRender ? 1231 : 1237)) * 31;
        Double d = this.pendingHomeAmountStart;
        // A null Double contributes 0, matching equality, where two nulls are equal.
        int hashCode = (result + (d == null ? 0 : d.hashCode())) * 31;
        Double d2 = this.pendingHomeAmountEnd;
        return hashCode + (d2 != null ? d2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Copies the fields into locals, then joins them into a single name=value string in
        // declaration order.
        String str = this.activeCompanyId;
        String str2 = this.companyName;
        String str3 = this.companyMode;
        int i = this.selectedDay;
        boolean z = this.hasSelectedDay;
        int i2 = this.month;
        int i3 = this.year;
        int i4 = this.periodSegmentIndex;
        int i5 = this.selectedDateYear;
        int i6 = this.selectedDateMonth;
        boolean z2 = this.animateHomeAmountOnNextRender;
        Double d = this.pendingHomeAmountStart;
        Double d2 = this.pendingHomeAmountEnd;
        return "RecordRenderSnapshot(activeCompanyId=" + str + ", companyName=" + str2 + ", companyMode=" + str3 + ", selectedDay=" + i + ", hasSelectedDay=" + z + ", month=" + i2 + ", year=" + i3 + ", periodSegmentIndex=" + i4 + ", selectedDateYear=" + i5 + ", selectedDateMonth=" + i6 + ", animateHomeAmountOnNextRender=" + z2 + ", pendingHomeAmountStart=" + d + ", pendingHomeAmountEnd=" + d2 + ")";
    }
}
