package com.codex.mifengledger;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import app.ui.DayRecord;
import app.ui.SalaryDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The record calendar, the day dialog, the record editor (save, delete) and the home total. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Test
    public void overtimeAndLeaveMoveTheMonthTotalByTheRates() {
        ActivityController<MainActivity> controller = Ui.onboarded("13500000001");
        MainActivity activity = controller.get();
        Ui.salary8700(activity);
        assertEquals("8700.00", homeAmount(activity));
        String day = String.valueOf(Ui.firstWednesday(activity).getDayOfMonth());

        // An empty day opens the editor on overtime; 2 weekday hours add 2 x 50 x 1.5.
        Ui.click(activity, day);
        Ui.click(activity, "2小时");
        // The note dialog counts its characters against 60.
        Ui.click(activity, "备注");
        Ui.type(activity, "请输入备注（最多60字）", "赶工");
        assertNotNull(Ui.find(activity, "2/60"));
        Ui.click(activity, "确定");
        Ui.click(activity, "保存");
        assertEquals("记录已保存", Ui.lastToast());
        Ui.settle();
        assertEquals("8850.00", homeAmount(activity));

        // The day now opens its dialog; "编辑" and the leave tab: a full day (8 h) takes 8 x 50.
        Ui.click(activity, day);
        Ui.click(activity, "编辑");
        Ui.click(activity, "请假");
        Ui.click(activity, "保存");
        Ui.settle();
        assertEquals("8450.00", homeAmount(activity));
        assertEquals(2, activity.records.size());

        // Deleting the overtime (the dialog's editor opens on it) takes its pay back out.
        Ui.click(activity, day);
        Ui.click(activity, "编辑");
        Ui.click(activity, "删除");
        Ui.settle();
        assertEquals("记录已删除", Ui.lastToast());
        assertEquals("8300.00", homeAmount(activity));
        // A zero overtime is refused and nothing is stored.
        Ui.click(activity, day);
        Ui.click(activity, "编辑");
        Ui.click(activity, "加班");
        Ui.click(activity, "保存");
        assertEquals("请选择加班时长", Ui.lastToast());
        assertEquals(1, activity.records.size());

        // The leave survives a restart.
        activity = Ui.restart(controller).get();
        assertEquals("8300.00", homeAmount(activity));
    }

    @Test
    public void periodRulesOfTheTotal() {
        MainActivity activity = Ui.onboarded("13500000002").get();
        activity.displayYear = 2025;
        activity.displayMonth = 3;
        activity.defaultMonthlyWage = 2200.0d;
        activity.totalAmount = 50.0d;
        activity.customEnabled = true;
        // Hired on Monday 17 March: 11 of the month's 21 workdays are paid; a rest mark drops one.
        activity.startYear = 2025;
        activity.startMonth = 3;
        activity.startDay = 17;
        assertEquals(1152.38d, activity.periodAmounts().get("上班工资"), 0.001d);
        activity.records.add(new DayRecord(2025, 3, 18, "上班", "无", 0.0d, 0, ""));
        assertEquals(1047.62d, activity.periodAmounts().get("上班工资"), 0.001d);
        // 调休 takes the overtime it offsets at that overtime's rate; 事假 the plain hours.
        activity.records.add(new DayRecord(2025, 3, 19, "加班", "周末", 2.0d, 240, ""));
        activity.records.add(new DayRecord(2025, 3, 20, "请假", "周末抵扣", 0.0d, 120, ""));
        activity.records.add(new DayRecord(2025, 3, 21, "请假", "事假", 0.0d, 60, ""));
        activity.records.add(new DayRecord(2025, 3, 21, "补贴", "餐补", 20.0d, 0, ""));
        activity.records.add(new DayRecord(2025, 4, 1, "扣款", "罚款", 99.0d, 0, ""));
        Map<String, Double> parts = activity.periodAmounts();
        assertEquals(400.0d, parts.get("加班工资"), 0.001d);
        assertEquals(250.0d, parts.get("请假扣款"), 0.001d);
        assertEquals(20.0d, parts.get("补贴"), 0.001d);
        assertEquals(0.0d, parts.get("扣款"), 0.001d);
        assertEquals(1047.62d + 400 - 250 + 20, parts.get("合计"), 0.001d);
        assertEquals("周末抵扣（剩余2小时）", activity.formatOvertimeSummary("周末抵扣"));
        // A cycle from the 26th: the March period runs from 26 February to 25 March.
        activity.attendanceCycle = "26号-次月25号";
        SalaryDate[] range = activity.periodRange();
        assertEquals("2025-2-26..2025-3-25", range[0].year + "-" + range[0].month + "-" + range[0].day + ".."
                + range[1].year + "-" + range[1].month + "-" + range[1].day);
        // An hourly worker is paid the hours of the days worked.
        activity.companyMode = "小时工";
        activity.attendanceCycle = "1号-月底";
        activity.records.clear();
        activity.records.add(new DayRecord(2025, 3, 18, "上班", "白班", 1.0d, 390, ""));
        assertEquals(325.0d, activity.periodAmounts().get("合计"), 0.001d);
        assertEquals("白班", activity.getShiftNote(2025, 3, 18));
    }

    private static String homeAmount(MainActivity activity) {
        return ((TextView) activity.getWindow().getDecorView().findViewWithTag("homeAmount")).getText().toString();
    }
}
