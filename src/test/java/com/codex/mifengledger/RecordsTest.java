package com.codex.mifengledger;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

        // The back key closes the editor left open as "×" does; with no editor open it ends the app.
        Ui.back(activity);
        Ui.settle();
        assertFalse(activity.isFinishing());
        assertNull(Ui.find(activity, "保存"));
        Ui.back(activity);
        assertTrue(activity.isFinishing());

        // The leave survives a restart.
        activity = Ui.restart(controller).get();
        assertEquals("8300.00", homeAmount(activity));
    }

    @Test
    public void periodRulesOfTheTotal() {
        MainActivity activity = Ui.onboarded("13500000002").get();
        // 2100 a month (12.06 an hour) from Monday 17 March 2025.
        Ui.addProfile(activity, "入职时间", "2100", LocalDate.of(2025, 3, 17), "1号-月底");
        while (Ui.find(activity, "2025年3月") == null) {
            Ui.click(activity, "‹");
        }
        // 11 of the month's 21 workdays are paid; a rest mark drops one.
        assertEquals("1100.00", homeAmount(activity));
        Ui.click(activity, "18");
        Ui.click(activity, "上班");
        Ui.click(activity, "出勤");
        Ui.click(activity, "休息");
        Ui.click(activity, "确定");
        Ui.click(activity, "保存");
        Ui.settle();
        assertEquals("1000.00", homeAmount(activity));
        // Saturday overtime at the weekend rate: 2 x 12.06 x 2.
        Ui.click(activity, "22");
        Ui.click(activity, "2小时");
        Ui.click(activity, "保存");
        Ui.settle();
        assertEquals("1048.24", homeAmount(activity));
        // 调休 takes the overtime it offsets at that overtime's rate; 事假 the plain hours.
        Ui.click(activity, "20");
        Ui.click(activity, "请假");
        Ui.click(activity, "请假类型");
        Ui.click(activity, "调休");
        Ui.click(activity, "确定");
        Ui.click(activity, "调休类型");
        Ui.click(activity, "周末抵扣（剩余2小时）");
        Ui.click(activity, "确定");
        Ui.click(activity, "2小时");
        Ui.click(activity, "保存");
        Ui.settle();
        Ui.click(activity, "21");
        Ui.click(activity, "请假");
        Ui.click(activity, "1小时");
        Ui.click(activity, "保存");
        Ui.settle();
        assertEquals("987.94", homeAmount(activity));
        Ui.click(activity, "统计");
        assertEquals("1000|48.24|-60.3|987.94", value(activity, "上班工资") + "|" + value(activity, "加班工资") + "|"
                + value(activity, "请假扣款") + "|" + value(activity, "本期合计(元)"));
    }

    @Test
    public void anHourlyWorkerIsPaidTheHoursOfTheDaysWorked() {
        MainActivity activity = Ui.onboarded("13500000003", "小时工").get();
        Ui.click(activity, "我的");
        Ui.click(activity, "工资设置");
        Ui.tapField(activity, "请输入小时工资");
        Ui.keypad(activity, "50");
        for (String step : new String[]{"下一步", "下一步", "确定", "确定", "确定"}) {
            Ui.click(activity, step);
        }
        String day = String.valueOf(Ui.firstWednesday(activity).getDayOfMonth());
        Ui.click(activity, day);
        Ui.click(activity, "6小时");
        Ui.click(activity, "班次");
        Ui.click(activity, "白班");
        Ui.click(activity, "确定");
        Ui.click(activity, "保存");
        Ui.settle();
        assertEquals("300.00", homeAmount(activity));
        // The day's dialog shows the shift and the hours.
        Ui.click(activity, day);
        assertNotNull(Ui.find(activity, "班次：白班"));
        assertNotNull(Ui.find(activity, "上班 6小时"));
    }

    /** The text shown after the label's view in its row or card. */
    private static String value(MainActivity activity, String label) {
        TextView view = Ui.find(activity, label);
        ViewGroup parent = (ViewGroup) view.getParent();
        return ((TextView) parent.getChildAt(parent.indexOfChild(view) + 1)).getText().toString();
    }

    private static String homeAmount(MainActivity activity) {
        return ((TextView) activity.getWindow().getDecorView().findViewWithTag("homeAmount")).getText().toString();
    }
}
