package com.codex.mifengledger;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ui.DayRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work-mode onboarding and the companies (add, edit, switch by swipe, delete, at most 10). */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {
    @Test
    public void onboardingThenASecondCompanyReachedBySwipe() {
        MainActivity activity = Ui.loggedIn("13700000001").get();
        // After the first login the work mode is asked; without a choice nothing is created.
        assertEquals("workMode", activity.currentPage);
        Ui.click(activity, "开始使用");
        assertEquals("请选择工时模式", Ui.lastToast());
        assertEquals(0, activity.companies.size());
        Ui.chooseWorkMode(activity, "小时工");
        assertEquals("record", activity.currentPage);
        assertEquals(1, activity.companies.size());
        assertEquals("小时工", activity.companies.get(0).mode);
        String first = activity.activeCompanyId;
        recordOvertime(activity);

        addCompany(activity, "二厂", "标准工时");
        assertEquals(2, activity.companies.size());
        assertEquals("二厂", activity.companyName);
        assertEquals("标准工时", activity.companyMode);
        assertEquals(0, activity.records.size());
        // Opening it from the list shows its record tab; the first company is the next page.
        Ui.click(activity, "二厂");
        assertEquals("二厂", pageTitle(activity));

        swipe(activity, -0.6f);
        assertEquals(first, activity.activeCompanyId);
        assertEquals("小时工", activity.companyMode);
        assertEquals(1, activity.records.size());
        assertEquals("未设置", pageTitle(activity));
        assertEquals(1, activity.cachedLayout.getChildCount());
        // A short drag settles back; a full one the other way returns to the second company.
        swipe(activity, 0.1f);
        assertEquals(first, activity.activeCompanyId);
        swipe(activity, 0.6f);
        assertEquals("二厂", activity.companyName);
        assertEquals(0, activity.records.size());
    }

    @Test
    public void deletingNeverRemovesTheLastCompany() {
        ActivityController<MainActivity> controller = Ui.onboarded("13700000002", "小时工");
        MainActivity activity = controller.get();
        String first = activity.activeCompanyId;
        recordOvertime(activity);
        addCompany(activity, "二厂", "标准工时");
        // "↓" moves the new company below the first one, on screen and in the stored order.
        clickInRow(activity, "二厂", "↓");
        assertEquals("未设置", activity.companies.get(0).name);
        assertTrue(Ui.texts(activity).indexOf("未设置") < Ui.texts(activity).indexOf("二厂"));
        String stored = activity.getPrefs().getString("companies", "");
        assertTrue(stored.indexOf("未设置") < stored.indexOf("二厂"));
        // Deleting the active company makes the first remaining one active, with its own data.
        clickInRow(activity, "二厂", "删除");
        Ui.click(activity, "确定");
        assertEquals(1, activity.companies.size());
        assertEquals(first, activity.activeCompanyId);
        assertEquals(1, activity.records.size());
        // The last one is not deleted: no confirmation is asked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        clickInRow(activity, "未设置", "删除");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(1, activity.companies.size());
        activity = Ui.restart(controller).get();
        assertEquals(1, activity.companies.size());
        assertEquals(first, activity.activeCompanyId);
    }

    @Test
    public void theEleventhCompanyIsRefused() {
        MainActivity activity = Ui.onboarded("13700000003", "小时工").get();
        for (int i = 2; i <= 10; i++) {
            addCompany(activity, "厂" + i, "标准工时");
        }
        assertEquals(10, activity.companies.size());
        Ui.click(activity, "添加公司");
        assertEquals("最多只能添加10个公司", Ui.lastToast());
        assertEquals("company", activity.currentPage);
        assertEquals(10, activity.companies.size());
    }

    @Test
    public void theModeOfACompanyWithRecordsIsLocked() {
        MainActivity activity = Ui.onboarded("13700000004", "小时工").get();
        recordOvertime(activity);
        Ui.click(activity, "管理");
        clickInRow(activity, "未设置", "编辑");
        Ui.click(activity, "标准工时");
        assertEquals("已有工时记录，不能修改工时制度", Ui.lastToast());
        // The name takes at most 20 characters, as its counter says.
        Ui.type(activity, "请输入公司简称", "一厂二车间三班组四工段五号线六区七栋八层九室十号十一");
        assertNotNull(Ui.find(activity, "20/20"));
        Ui.type(activity, "请输入公司简称", "一厂");
        assertNotNull(Ui.find(activity, "2/20"));
        Ui.click(activity, "保存");
        assertEquals("一厂", activity.companies.get(0).name);
        assertEquals("小时工", activity.companyMode);
        assertEquals(1, activity.records.size());
        // Without records the mode changes, and the company's salary settings start over.
        activity.records.clear();
        activity.saveAllData();
        activity.customEnabled = true;
        clickInRow(activity, "一厂", "编辑");
        Ui.click(activity, "标准工时");
        Ui.click(activity, "保存");
        assertEquals("标准工时", activity.companyMode);
        assertFalse(activity.customEnabled);
    }

    /** A day record of the active company, stored as the record editor stores it. */
    private static void recordOvertime(MainActivity activity) {
        activity.records.add(new DayRecord(activity.baseYear, activity.baseMonth, 3, "加班", "工作日加班", 0.0d, 120, ""));
        activity.saveAllData();
    }

    /** From the record tab or the company page: the company form, filled and saved. */
    private static void addCompany(MainActivity activity, String name, String mode) {
        if (!"company".equals(activity.currentPage)) {
            Ui.click(activity, "管理");
        }
        Ui.click(activity, "添加公司");
        Ui.type(activity, "请输入公司简称", name);
        Ui.click(activity, mode);
        Ui.click(activity, "保存");
        assertEquals("company", activity.currentPage);
    }

    /** On the company page: taps action ("编辑"/"删除") in the card of the named company. */
    private static void clickInRow(MainActivity activity, String company, String action) {
        if (!"company".equals(activity.currentPage)) {
            Ui.click(activity, "管理");
        }
        ViewGroup row = (ViewGroup) Ui.find(activity, company).getParent().getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView && action.contentEquals(((TextView) child).getText())) {
                child.performClick();
                Ui.idle();
                return;
            }
        }
        throw new AssertionError("no " + action + " for " + company);
    }

    /** Title of the home page on screen: the company name in its header. */
    private static String pageTitle(MainActivity activity) {
        assertNotNull(activity.currentView);
        return firstText(activity.currentView);
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** A finger's horizontal drag over the record page's total card by fraction of the page's width (negative: to the left), then the settle. */
    private static void swipe(MainActivity activity, float fraction) {
        View card = (View) activity.currentView.findViewWithTag("homeAmount").getParent();
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        float width = activity.cachedLayout.getWidth();
        float y = at[1] + card.getHeight() / 2f;
        float startX = fraction < 0 ? width * 0.8f : width * 0.2f;
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {startX, startX + width * fraction / 2, startX + width * fraction, startX + width * fraction};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, actions[i], xs[i], y, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The drag pages the company, not the month.
        assertNotNull(Ui.find(activity, activity.baseYear + "年" + activity.baseMonth + "月"));
    }
}
