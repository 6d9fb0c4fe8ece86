package com.codex.mifengledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import app.ui.SalaryProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The salary setup, salary adjustments and the leave date. */
@RunWith(RobolectricTestRunner.class)
public class SalaryTest {
    @Test
    public void monthlyWageWithTheDefaultsDerivesTheHourlyWage() {
        MainActivity activity = Ui.settingsTab("13600000001").get();
        Ui.click(activity, "工资设置");
        assertEquals("salaryWage", activity.currentPage);
        // The wage is typed on the amount keypad, which refuses an empty amount.
        Ui.tapField(activity, "请输入月工资");
        Ui.click(activity, "确定");
        assertEquals("请输入 1～1000000，最多两位小数", Ui.lastToast());
        Ui.keypad(activity, "6000");
        Ui.click(activity, "下一步");
        // 6000 / 21.75 / 8 = 34.482..., floored to cents.
        assertEquals("salarySetup", activity.currentPage);
        assertTrue(Ui.texts(activity).contains("34.48元/小时"));
        // The wage dialog opens its keypad on the monthly wage; the hourly wage and its overtime pay follow the keys.
        Ui.click(activity, "下一步");
        for (String key : new String[]{"⌫", "⌫", "⌫", "0", "0", "0"}) {
            Ui.click(activity, key);
        }
        assertTrue(Ui.texts(activity).contains("平时加班 51.72元/小时"));
        // Folding the keypad brings back the dialog's own button.
        Ui.click(activity, "收起");
        Ui.click(activity, "下一步");
        finishAfterWage(activity);
        assertEquals("工资设置已保存", Ui.lastToast());
        assertEquals("record", activity.currentPage);
        assertEquals(1, activity.salaryRecords.size());
        SalaryProfile hire = activity.salaryRecords.get(0);
        assertEquals(6000.0d, hire.monthlyWage, 0.0d);
        assertEquals(34.48d, hire.hourlyWage, 0.0d);
        assertEquals("1号-月底", hire.attendanceCycle);
        assertEquals("周一、周二、周三、周四、周五", hire.workdays);
        assertEquals(1.5d, hire.normalRate, 0.0d);
        assertEquals(2.0d, hire.weekendRate, 0.0d);
        assertEquals(3.0d, hire.holidayRate, 0.0d);
        assertEquals("入职", hire.markerType);
        assertTrue(activity.customEnabled);
    }

    @Test
    public void laterAdjustmentEndsThePreviousOneAndALeaveDateBoundsTheNext() {
        MainActivity activity = Ui.settingsTab("13600000002").get();
        Ui.click(activity, "工资设置");
        Ui.tapField(activity, "请输入月工资");
        Ui.keypad(activity, "6000");
        Ui.click(activity, "下一步");
        finishSetup(activity);

        // A pay change from next month: the hire profile now ends the day before it.
        LocalDate today = LocalDate.of(activity.baseYear, activity.baseMonth, 1);
        LocalDate next = today.plusMonths(1);
        Ui.click(activity, "我的");
        Ui.click(activity, "工资设置");
        Ui.click(activity, "新增调薪");
        Ui.tapField(activity, "请输入月工资");
        Ui.keypad(activity, "8000");
        Ui.click(activity, "下一步");
        Ui.click(activity, "调薪时间");
        if (next.getYear() != today.getYear()) {
            Ui.click(activity, next.getYear() + "年");
        }
        Ui.click(activity, next.getMonthValue() + "月");
        Ui.click(activity, "1日");
        Ui.click(activity, "确定");
        finishSetup(activity);
        assertEquals("salaryList", activity.currentPage);
        assertEquals(2, activity.salaryRecords.size());
        SalaryProfile hire = activity.salaryRecords.get(0);
        SalaryProfile raise = activity.salaryRecords.get(1);
        assertEquals("调薪", raise.markerType);
        assertEquals(8000.0d, raise.monthlyWage, 0.0d);
        assertEquals(LocalDate.of(next.getYear(), next.getMonthValue(), 1), start(raise));
        assertEquals(next.minusDays(1), LocalDate.of(hire.endYear, hire.endMonth, hire.endDay));
        // The fields hold the profile in force now: the latest.
        assertEquals(8000.0d, activity.defaultMonthlyWage, 0.0d);

        // Leaving on the 15th of that month: the next entry can start the 16th at the earliest.
        Ui.click(activity, "调薪 " + next.getYear() + "年" + next.getMonthValue() + "月1日起");
        Ui.click(activity, "离职时间");
        Ui.click(activity, "选择离职时间");
        Ui.click(activity, next.getYear() + "年");
        Ui.click(activity, next.getMonthValue() + "月");
        Ui.click(activity, "15日");
        Ui.click(activity, "确定");
        String leave = next.getYear() + "年" + next.getMonthValue() + "月15日";
        assertTrue(Ui.texts(activity).contains(leave));
        Ui.click(activity, "保存");
        Ui.click(activity, "确定");
        assertEquals("salaryList", activity.currentPage);
        assertTrue(Ui.texts(activity).contains("离职时间 " + leave));

        Ui.click(activity, "新增调薪");
        Ui.tapField(activity, "请输入月工资");
        Ui.keypad(activity, "9000");
        Ui.click(activity, "下一步");
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月16日", Ui.texts(activity).split("调薪时间\n")[1].split("\n")[0]);
        Ui.click(activity, "调薪时间");
        assertNull(Ui.find(activity, "15日"));
    }

    @Test
    public void anAdjustmentKeepsItsPickedDayAndEarlierMonthsTheirProfile() {
        MainActivity activity = Ui.onboarded("13600000003").get();
        LocalDate month = LocalDate.of(activity.baseYear, activity.baseMonth, 1);
        Ui.addProfile(activity, "入职时间", "9000", month.minusMonths(1).withDayOfMonth(10), "21号-次月20号");
        Ui.addProfile(activity, "调薪时间", "9600", month.withDayOfMonth(5), "21号-次月20号");
        assertEquals(month.withDayOfMonth(5), start(activity.salaryRecords.get(1)));
        String lastMonth = lastMonthDetail(activity);
        assertTrue(lastMonth.contains("月工资\n9000元"));
        // A later profile with another cycle leaves last month's period, total and wage settings as they were.
        Ui.addProfile(activity, "调薪时间", "10000", month.plusMonths(1).withDayOfMonth(21), "1号-月底");
        assertEquals(month.plusMonths(1).withDayOfMonth(21), start(activity.salaryRecords.get(2)));
        assertEquals(lastMonth, lastMonthDetail(activity));
        Ui.click(activity, "记工");
        assertNotNull(Ui.find(activity, "统计周期 " + month.minusMonths(1).getMonthValue() + "月21日-" + month.getMonthValue() + "月20日"));
    }

    /** From the salary list: the statistics of last month, its "上班工资" detail (returned as shown), then this month again. */
    private static String lastMonthDetail(MainActivity activity) {
        Ui.click(activity, "‹");
        Ui.click(activity, "统计");
        Ui.click(activity, "‹");
        Ui.click(activity, "上班工资");
        String detail = Ui.texts(activity);
        Ui.click(activity, "‹");
        Ui.click(activity, "›");
        return detail;
    }

    /** From page 2 at step 0: the wage dialog (confirmed on its keypad), then the rest as offered. */
    private static void finishSetup(MainActivity activity) {
        Ui.click(activity, "下一步");
        Ui.click(activity, "确定");
        finishAfterWage(activity);
    }

    /** After the first wage dialog: cycle picker, workdays and the saving wage dialog (confirmed on its keypad), all as offered. */
    private static void finishAfterWage(MainActivity activity) {
        Ui.click(activity, "确定");
        Ui.click(activity, "确定");
        Ui.click(activity, "确定");
    }

    private static LocalDate start(SalaryProfile p) {
        return LocalDate.of(p.startYear, p.startMonth, p.startDay);
    }
}
