package com.codex.mifengledger;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import app.ui.DayRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The statistics tab, and the subsidy and deduction types. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Test
    public void subsidiesAndDeductionsAddUpToTheTotal() {
        ActivityController<MainActivity> controller = Ui.onboarded("13400000001");
        MainActivity activity = controller.get();
        Ui.salary8700(activity);
        LocalDate wednesday = Ui.firstWednesday(activity);

        // A daily subsidy type of 20, added in the day editor; a monthly type is refused there.
        Ui.click(activity, String.valueOf(wednesday.getDayOfMonth()));
        Ui.click(activity, "补贴");
        Ui.click(activity, "+ 新增补贴类型");
        Ui.type(activity, "请输入补贴名称", "餐补");
        Ui.click(activity, "按月");
        assertEquals("请到统计页面添加月补贴", Ui.lastToast());
        Ui.tapField(activity, "请输入金额");
        Ui.keypad(activity, "20");
        Ui.click(activity, "确定");
        Ui.click(activity, "保存");
        Ui.settle();
        // The next day picks the type from the list; its amount comes from the type.
        Ui.click(activity, String.valueOf(wednesday.getDayOfMonth() + 1));
        Ui.click(activity, "补贴");
        Ui.click(activity, "请选择");
        Ui.click(activity, "确定");
        Ui.click(activity, "保存");
        Ui.settle();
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
        Ui.tapField(activity, "请输入金额");
        Ui.keypad(activity, "10000000");
        assertEquals("1000000", fieldText(activity, "请输入金额"));
        // "清空" on the keypad starts the amount over.
        Ui.tapField(activity, "请输入金额");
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
        MainActivity activity = Ui.onboarded("13400000002").get();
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
        LocalDate april = LocalDate.of(activity.baseYear, activity.baseMonth, 2).plusMonths(1);
        activity.records.add(new DayRecord(april.getYear(), april.getMonthValue(), 2, "补贴", "餐补", 20.0d, 0, ""));
        activity.saveAllData();
        Ui.click(activity, "统计");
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
        Ui.tapField(activity, "请输入金额");
        Ui.keypad(activity, amount);
        Ui.click(activity, "确定");
    }

    private static String fieldText(MainActivity activity, String hint) {
        return Ui.field(activity, hint).getText().toString();
    }

    /** Taps the index-th shown TextView of the page whose text is text. */
    private static void clickNth(MainActivity activity, String text, int index) {
        Ui.views(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()))
                .get(index).performClick();
        Ui.idle();
    }
}
