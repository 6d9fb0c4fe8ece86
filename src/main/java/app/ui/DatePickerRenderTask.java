/*
 * Rebuilds the date area of a container, keeping its first child and replacing everything after
 * it. Unless deleteRequested is set, a row of two option buttons switches between a long-term
 * label and the date picker; with deleteRequested the picker is forced. For the picker,
 * currentDate is first pulled into the range given by minValue and maxValue. Year, month and day
 * lists are then built from those bounds and shown as three spinners whose setters write back into
 * the same currentDate.
 */
package app.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.view.Gravity;
import android.widget.LinearLayout;
import com.codex.mifengledger.MainActivity;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class DatePickerRenderTask implements Function0 {
    /**
     * Child 0 survives every rebuild; all later children are removed and recreated on each invoke.
     */
    public final android.widget.LinearLayout container;
    public final com.codex.mifengledger.MainActivity activity;
    /**
     * True shows the long-term label, false shows the date spinners.
     */
    public final util.CheckState stateHolder;
    /**
     * minValue and maxValue are date keys of the same kind dateKey returns, turned back into dates
     * with dateFromIndex.
     */
    public final int minValue;
    public final int maxValue;
    /**
     * Changed in place, so the chosen date lasts across rebuilds and is what the spinner setters
     * update.
     */
    public final SalaryDate currentDate;
    public final util.TextHolder stateView;
    public final SalaryDate limitDate;

    public DatePickerRenderTask(android.widget.LinearLayout container,
                                com.codex.mifengledger.MainActivity activity,
                                util.CheckState stateHolder, int minValue, int maxValue,
                                SalaryDate currentDate,
                                util.TextHolder stateView, SalaryDate limitDate) {
        this.container = container;
        this.activity = activity;
        this.stateHolder = stateHolder;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentDate = currentDate;
        this.stateView = stateView;
        this.limitDate = limitDate;
    }

    @Override
    public Object invoke() {
        // Always removes at index 1 so the first child stays.
        while (this.container.getChildCount() > 1) {
            this.container.removeViewAt(1);
        }
        // With deleteRequested the mode row is left out and stateHolder is forced false, so only
        // the spinners can appear.
        if (!this.activity.deleteRequested) {
            android.widget.LinearLayout modeRow = UiBuilder.createRow(this.activity, LinearLayout.HORIZONTAL, Gravity.CENTER);
            modeRow.setPadding(this.activity.dp(34), this.activity.dp(8), this.activity.dp(34), 0);
            // The two buttons start in opposite selected states and get FlagAccessor with 0 and 1
            // on the shared stateHolder.
            android.widget.TextView longTermButton = MainActivity.createOptionButton(this.activity, this.stateView, "长期在职", this.stateHolder.value, new FlagAccessor(this.stateHolder, 0));
            // Zero width with weight 1 gives each button half the row; the two 10dp margins leave
            // a 20dp gap between them.
            android.widget.LinearLayout.LayoutParams longTermParams = new android.widget.LinearLayout.LayoutParams(0, this.activity.dp(38), 1.0f);
            longTermParams.rightMargin = this.activity.dp(10);
            modeRow.addView(longTermButton, longTermParams);
            android.widget.TextView leaveButton = MainActivity.createOptionButton(this.activity, this.stateView, "选择离职时间", !this.stateHolder.value, new FlagAccessor(this.stateHolder, 1));
            android.widget.LinearLayout.LayoutParams leaveParams = new android.widget.LinearLayout.LayoutParams(0, this.activity.dp(38), 1.0f);
            leaveParams.leftMargin = this.activity.dp(10);
            modeRow.addView(leaveButton, leaveParams);
            this.container.addView(modeRow, new android.widget.LinearLayout.LayoutParams(MATCH_PARENT, this.activity.dp(54)));
        } else {
            this.stateHolder.value = false;
        }
        if (this.stateHolder.value) {
            android.widget.TextView longTermLabel = this.activity.createLabel("长期在职", 24, this.activity.colorBrown, 0);
            // The 178dp height matches the spinner row, so switching modes
            // keeps the section the same size.
            longTermLabel.setGravity(Gravity.CENTER);
            this.container.addView(longTermLabel, new android.widget.LinearLayout.LayoutParams(MATCH_PARENT, this.activity.dp(178)));
        } else {
            // A date below minValue is replaced by limitDate, not by the minimum itself; a date
            // above maxValue becomes the decoded maximum.
            int selectedKey = MainActivity.dateKey(this.currentDate.year, this.currentDate.month, this.currentDate.day);
            if (selectedKey < this.minValue) {
                this.currentDate.year = this.limitDate.year;
                this.currentDate.month = this.limitDate.month;
                this.currentDate.day = this.limitDate.day;
            } else if (selectedKey > this.maxValue) {
                SalaryDate maxDate = MainActivity.dateFromIndex(this.maxValue);
                this.currentDate.year = maxDate.year;
                this.currentDate.month = maxDate.month;
                this.currentDate.day = maxDate.day;
            }
            SalaryDate salaryDate = this.currentDate;
            // The day is then kept inside the month, so 31 becomes the month's last day when the
            // month is shorter.
            salaryDate.day = RangesKt.coerceIn(
                this.currentDate.day, 1,
                MainActivity.daysInMonth(this.currentDate.year, this.currentDate.month)
            );
            SalaryDate minDate = MainActivity.dateFromIndex(this.minValue);
            SalaryDate maxDate = MainActivity.dateFromIndex(this.maxValue);
            // Months run from minDate.month in the first year up to maxDate.month in the last
            // year, and 1 to 12 in between. With a minimum of 2023-05-10 and a maximum of
            // 2025-03-20, year 2025 allows months 1 to 3, and a stored month of 7 is reset to 1.
            int defaultMonth;
            if (this.currentDate.year == minDate.year) {
                defaultMonth = minDate.month;
            } else {
                defaultMonth = 1;
            }
            int maxMonth;
            if (this.currentDate.year == maxDate.year) {
                maxMonth = maxDate.month;
            } else {
                maxMonth = 12;
            }
            IntProgression monthRange = new IntRange(defaultMonth, maxMonth);
            int month = this.currentDate.month;
            if (defaultMonth > month || month > monthRange.getLast()) {
                this.currentDate.month = defaultMonth;
            }
            // rangeFor gives the allowed days for this year and month within the bounds; a day
            // outside it falls back to the range's first day.
            IntProgression dayRange = MainActivity.rangeFor(minDate, maxDate, this.currentDate.year, this.currentDate.month);
            int day = this.currentDate.day;
            if (dayRange.getFirst() > day || day > dayRange.getLast()) {
                this.currentDate.day = dayRange.getFirst();
            }
            // Bounds are taken again after the month and day checks, and the spinner lists below
            // are built from these values.
            int minMonthBound;
            if (this.currentDate.year == minDate.year) {
                minMonthBound = minDate.month;
            } else {
                minMonthBound = 1;
            }
            if (this.currentDate.year == maxDate.year) {
                maxMonth = maxDate.month;
            } else {
                maxMonth = 12;
            }
            monthRange = new IntRange(minMonthBound, maxMonth);
            dayRange = MainActivity.rangeFor(minDate, maxDate, this.currentDate.year, this.currentDate.month);
            IntProgression yearRange = new IntRange(minDate.year, maxDate.year);
            // Each list holds labels with the 年, 月 or 日 suffix; collectionSizeOrDefault only sets
            // the starting capacity.
            java.util.ArrayList yearItems = new java.util.ArrayList(CollectionsKt.collectionSizeOrDefault(yearRange, 10));
            Iterator yearIterator = yearRange.iterator();
            while (((IntIterator) yearIterator).hasNext()) {
                yearItems.add(((IntIterator) yearIterator).nextInt() + "年");
            }
            java.util.ArrayList monthItems = new java.util.ArrayList(CollectionsKt.collectionSizeOrDefault(monthRange, 10));
            Iterator monthIterator = monthRange.iterator();
            while (((IntIterator) monthIterator).hasNext()) {
                monthItems.add(((IntIterator) monthIterator).nextInt() + "月");
            }
            java.util.ArrayList dayItems = new java.util.ArrayList(CollectionsKt.collectionSizeOrDefault(dayRange, 10));
            Iterator dayIterator = dayRange.iterator();
            while (((IntIterator) dayIterator).hasNext()) {
                dayItems.add(((IntIterator) dayIterator).nextInt() + "日");
            }
            android.widget.LinearLayout pickerRow = UiBuilder.createRow(this.activity, LinearLayout.HORIZONTAL, Gravity.CENTER);
            // Each spinner starts at the label for currentDate; if that label is not found, the
            // first item is used.
            int yearIndex = yearItems.indexOf(this.currentDate.year + "年");
            if (yearIndex < 0) {
                yearIndex = 0;
            }
            // Year and month spinners use SalaryDateSetter, told apart by 2 and 3, and also get
            // stateView; the day spinner uses SalaryDaySetter without it.
            android.view.View yearSpinner = this.activity.createSpinner(yearItems, yearIndex, 36, 28, new SalaryDateSetter(this.currentDate, yearItems, this.stateView, 2));
            pickerRow.addView(yearSpinner, new android.widget.LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
            int monthIndex = monthItems.indexOf(this.currentDate.month + "月");
            if (monthIndex < 0) {
                monthIndex = 0;
            }
            android.view.View monthSpinner = this.activity.createSpinner(monthItems, monthIndex, 36, 28, new SalaryDateSetter(this.currentDate, monthItems, this.stateView, 3));
            pickerRow.addView(monthSpinner, new android.widget.LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
            int dayIndex = dayItems.indexOf(this.currentDate.day + "日");
            android.view.View daySpinner = this.activity.createSpinner(dayItems, dayIndex < 0 ? 0 : dayIndex, 36, 28, new SalaryDaySetter(this.currentDate, dayItems, 1));
            pickerRow.addView(daySpinner, new android.widget.LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
            this.container.addView(pickerRow, new android.widget.LinearLayout.LayoutParams(MATCH_PARENT, this.activity.dp(178)));
        }
        // Unit is returned because Function0 needs a value.
        return Unit.INSTANCE;
    }
}
