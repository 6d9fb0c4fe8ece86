package com.codex.mifengledger;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import app.ui.DayRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: the statistics tab, and the subsidy and deduction types. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Test
    public void subsidiesAndDeductionsAddUpToTheTotal() {
        ActivityController<MainActivity> controller = Ui.loggedIn("13400000001");
        MainActivity activity = controller.get();
        Ui.click(activity, "标准工时");
        Ui.click(activity, "开始使用");
        // The salary as its setup stores it: 8700 a month from the 1st of this month.
        activity.defaultMonthlyWage = 8700.0d;
        activity.totalAmount = 50.0d;
        activity.startYear = activity.baseYear;
        activity.startMonth = activity.baseMonth;
        activity.startDay = 1;
        activity.customEnabled = true;
        activity.saveSalarySettings();
        activity.showScreen(app.ui.PageTab.Record);
        LocalDate wednesday = LocalDate.of(activity.baseYear, activity.baseMonth, 1).with(TemporalAdjusters.firstInMonth(DayOfWeek.WEDNESDAY));

        // A daily subsidy type of 20, added in the day editor; a monthly type is refused there.
        Ui.click(activity, String.valueOf(wednesday.getDayOfMonth()));
        Ui.click(activity, "补贴");
        Ui.click(activity, "+ 新增补贴类型");
        Ui.type(activity, "请输入补贴名称", "餐补");
        Ui.click(activity, "按月");
        assertEquals("请到统计页面添加月补贴", Ui.lastToast());
        keypad(activity, "请输入金额", "20");
        Ui.click(activity, "确定");
        Ui.click(activity, "保存");
        settle();
        // The next day picks the type from the list; its amount comes from the type.
        Ui.click(activity, String.valueOf(wednesday.getDayOfMonth() + 1));
        Ui.click(activity, "补贴");
        Ui.click(activity, "请选择");
        Ui.click(activity, "确定");
        Ui.click(activity, "保存");
        settle();
        assertEquals(2, activity.records.size());

        // A monthly deduction of 100, added on the statistics tab's deduction page.
        Ui.click(activity, "统计");
        assertNotNull(Ui.find(activity, "8740.00"));
        clickNth(activity, "管理", 1);
        addType(activity, "扣款", "社保", true, "100");
        assertNotNull(Ui.find(activity, "每月 100 元"));
        // A taken name and an amount over 1000000 are refused, and the keypad stops at 1000000.
        addType(activity, "扣款", "社保", true, "100");
        assertEquals("类型名称已存在", Ui.lastToast());
        Ui.type(activity, "请输入扣款名称", "公积金");
        Ui.type(activity, "请输入金额", "1000000.01");
        Ui.click(activity, "确定");
        assertEquals("请输入 1～1000000，最多两位小数", Ui.lastToast());
        Ui.type(activity, "请输入金额", "");
        keypad(activity, "请输入金额", "10000000");
        assertEquals("1000000", fieldText(activity, "请输入金额"));
        // "清空" on the keypad starts the amount over.
        field(activity, "请输入金额").performClick();
        Ui.idle();
        Ui.click(activity, "清空");
        Ui.click(activity, "5");
        Ui.click(activity, "确定");
        assertEquals("5", fieldText(activity, "请输入金额"));
        Ui.click(activity, "×");
        Ui.click(activity, "‹");

        // 8700 + 2 x 20 - 100.
        assertNotNull(Ui.find(activity, "8640.00"));
        assertNotNull(Ui.find(activity, "40"));
        assertNotNull(Ui.find(activity, "-100"));

        // A renamed monthly type keeps its amount in the period under the new name.
        Ui.click(activity, "社保(月)");
        Ui.type(activity, "请输入扣款名称", "五险");
        Ui.click(activity, "确定");
        assertNotNull(Ui.find(activity, "五险(月)"));
        assertNull(Ui.find(activity, "社保(月)"));
        assertNotNull(Ui.find(activity, "8640.00"));
        assertEquals(100.0d, activity.periodMonthlyDeductionAmounts.get(activity.formatCurrentMonth()).get("五险"), 0.0d);

        activity = Ui.restart(controller).get();
        Ui.click(activity, "统计");
        assertNotNull(Ui.find(activity, "8640.00"));
        assertNotNull(Ui.find(activity, "五险(月)"));
    }

    @Test
    public void monthlyAmountsHoldFromTheirPeriodOnAndDeletesFollow() {
        MainActivity activity = Ui.loggedIn("13400000002").get();
        Ui.click(activity, "标准工时");
        Ui.click(activity, "开始使用");
        activity.displayYear = 2025;
        activity.displayMonth = 3;
        Ui.click(activity, "统计");
        clickNth(activity, "管理", 1);
        addType(activity, "扣款", "社保", true, "100");
        Ui.click(activity, "‹");
        assertNotNull(Ui.find(activity, "-100.00"));

        // April carries March's amount; a change in April holds from April on.
        Ui.click(activity, "›");
        assertNotNull(Ui.find(activity, "-100.00"));
        Ui.click(activity, "社保(月)");
        Ui.type(activity, "请输入金额", "150");
        Ui.click(activity, "确定");
        assertNotNull(Ui.find(activity, "-150.00"));
        Ui.click(activity, "›");
        assertNotNull(Ui.find(activity, "-150.00"));
        Ui.click(activity, "‹");
        Ui.click(activity, "‹");
        assertNotNull(Ui.find(activity, "-100.00"));

        // Deleted in May: gone from May on, kept before.
        Ui.click(activity, "›");
        Ui.click(activity, "›");
        clickNth(activity, "管理", 1);
        Ui.click(activity, "删除");
        Ui.click(activity, "确定");
        assertNotNull(Ui.find(activity, "暂无扣款类型"));
        Ui.click(activity, "‹");
        assertNotNull(Ui.find(activity, "0.00"));
        Ui.click(activity, "›");
        assertNotNull(Ui.find(activity, "0.00"));
        Ui.click(activity, "‹");
        Ui.click(activity, "‹");
        assertNotNull(Ui.find(activity, "-150.00"));
        assertTrue(activity.deductionTypes.contains("社保"));

        // Deleting a daily type deletes its day records with it.
        activity.subsidyTypes.add("餐补");
        activity.records.add(new DayRecord(2025, 4, 2, "补贴", "餐补", 20.0d, 0, ""));
        activity.saveAllData();
        activity.showScreen(app.ui.PageTab.Statistics);
        assertNotNull(Ui.find(activity, "-130.00"));
        clickNth(activity, "管理", 0);
        Ui.click(activity, "删除");
        Ui.click(activity, "确定");
        assertTrue(activity.records.isEmpty());
        assertFalse(activity.subsidyTypes.contains("餐补"));
        Ui.click(activity, "‹");
        assertNotNull(Ui.find(activity, "-150.00"));
    }

    /** On a manage page: the add dialog, filled with name, kind and an amount typed on the keypad. */
    private static void addType(MainActivity activity, String label, String name, boolean monthly, String amount) {
        Ui.click(activity, "添加" + label + "类型");
        Ui.type(activity, "请输入" + label + "名称", name);
        Ui.click(activity, monthly ? "按月" : "按天");
        keypad(activity, "请输入金额", amount);
        Ui.click(activity, "确定");
    }

    /** Taps the amount field (hint) and types the digits on the keypad dialog, then its "确定" unless refused. */
    private static void keypad(MainActivity activity, String hint, String digits) {
        field(activity, hint).performClick();
        Ui.idle();
        for (char c : digits.toCharArray()) {
            Ui.click(activity, String.valueOf(c));
        }
        Ui.click(activity, "确定");
    }

    private static String fieldText(MainActivity activity, String hint) {
        return field(activity, hint).getText().toString();
    }

    private static EditText field(MainActivity activity, String hint) {
        List<View> found = new ArrayList<>();
        for (View root : Ui.windows(activity)) {
            collect(root, found);
        }
        for (int i = found.size() - 1; i >= 0; i--) {
            EditText e = (EditText) found.get(i);
            if (e.getHint() != null && hint.contentEquals(e.getHint())) {
                return e;
            }
        }
        throw new AssertionError("no field " + hint);
    }

    private static void collect(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the index-th shown TextView of the page whose text is text. */
    private static void clickNth(MainActivity activity, String text, int index) {
        List<TextView> found = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), text, found);
        found.get(index).performClick();
        Ui.idle();
    }

    private static void texts(View view, String text, List<TextView> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
