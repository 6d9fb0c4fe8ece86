package com.codex.mifengledger;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.ui.EncryptedPreferences;
import app.ui.LongPressTouchListener;
import server.LedgerServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: drives MainActivity as a user would, with the server stand-in behind it. */
final class Ui {
    static LedgerServer server;
    private static MainActivity last;

    private Ui() {
    }

    /** A fresh install: the key store, the server stand-in and a first launch. */
    static ActivityController<MainActivity> launch() {
        keystore.AndroidKeyStoreProvider.install();
        if (server == null) {
            try {
                server = LedgerServer.start(0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        // Each Robolectric sandbox has its own server; the address is that of this sandbox's.
        System.setProperty("ledger.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port());
        drain();
        EncryptedPreferences.instances.clear();
        return start();
    }

    /** Lets the last app's background work (an upload) end before its preference objects are dropped. */
    private static void drain() {
        if (last != null) {
            try {
                last.backgroundExecutor.submit(() -> { }).get(20, java.util.concurrent.TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Ends the process (the activity and the in-memory preference objects) and starts again. */
    static ActivityController<MainActivity> restart(ActivityController<MainActivity> old) {
        old.pause().stop().destroy();
        drain();
        EncryptedPreferences.instances.clear();
        return start();
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        last = controller.get();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The content view and the showing dialogs' windows. */
    static List<View> windows(MainActivity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** The shown views under view (view included) that pass test, in tree order. */
    static List<View> views(View view, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        collect(view, test, out);
        return out;
    }

    private static void collect(View view, Predicate<View> test, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if (test.test(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), test, out);
            }
        }
    }

    /** The first shown view that passes test (the topmost window first), or null. */
    private static View first(MainActivity activity, Predicate<View> test) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = views(roots.get(i), test);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /** The shown TextView whose text is text (the topmost window first), or null. */
    static TextView find(MainActivity activity, String text) {
        return (TextView) first(activity, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** All texts on screen, joined by newlines. */
    static String texts(MainActivity activity) {
        StringBuilder out = new StringBuilder();
        for (View root : windows(activity)) {
            for (View view : views(root, v -> v instanceof TextView)) {
                out.append(((TextView) view).getText()).append('\n');
            }
        }
        return out.toString();
    }

    /** Taps the text (or its nearest clickable ancestor), then idles. */
    static void click(MainActivity activity, String text) {
        TextView view = find(activity, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + texts(activity));
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle();
    }

    /** Presses the back key as the device sends it (down, then up, through the activity), then idles. */
    static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Holds a finger on the login page's logo for a second (down, the wait, up), which opens the SMS page. */
    static void longPressLogo(MainActivity activity) {
        View logo = first(activity, v -> shadowOf(v).getOnTouchListener() instanceof LongPressTouchListener);
        long down = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        logo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Taps the link (a ClickableSpan) that covers linkText in a shown text. */
    static void clickLink(MainActivity activity, String linkText) {
        View view = first(activity, v -> linkIn(v, linkText) != null);
        if (view == null) {
            throw new AssertionError("no link \"" + linkText + "\" on screen:\n" + texts(activity));
        }
        linkIn(view, linkText).onClick(view);
        idle();
    }

    private static ClickableSpan linkIn(View view, String linkText) {
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) {
            return null;
        }
        Spanned text = (Spanned) ((TextView) view).getText();
        int at = text.toString().indexOf(linkText);
        ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + 1, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    /** The shown EditText whose hint is hint (the topmost window first). */
    static EditText field(MainActivity activity, String hint) {
        EditText field = (EditText) first(activity, v -> v instanceof EditText && ((EditText) v).getHint() != null
                && hint.contentEquals(((EditText) v).getHint()));
        if (field == null) {
            throw new AssertionError("no field \"" + hint + "\" on screen:\n" + texts(activity));
        }
        return field;
    }

    /** Types into the shown EditText whose hint is hint. */
    static EditText type(MainActivity activity, String hint, String text) {
        EditText field = field(activity, hint);
        field.setText(text);
        idle();
        return field;
    }

    /** Taps the shown field whose hint is hint (a keypad field opens its keypad dialog). */
    static void tapField(MainActivity activity, String hint) {
        field(activity, hint).performClick();
        idle();
    }

    /** Types the digits on the keypad on screen, then taps its "确定". */
    static void keypad(MainActivity activity, String digits) {
        for (char c : digits.toCharArray()) {
            click(activity, String.valueOf(c));
        }
        click(activity, "确定");
    }

    /** Taps the positive ("同意") button of the consent dialog. */
    static void acceptConsent() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Ticks the agreement box of the login page on screen. */
    static void tickAgreement(MainActivity activity) {
        TextView label = find(activity, "我已阅读并同意《用户协议》和《隐私政策》");
        ((ViewGroup) label.getParent()).getChildAt(0).performClick();
        idle();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the editor panel and number animations finish. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** First launch, consent, SMS-code login with the server stand-in; returns the controller. */
    static ActivityController<MainActivity> loggedIn(String phone) {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        acceptConsent();
        smsLogin(activity, phone);
        return controller;
    }

    /** The SMS login of phone from the login page of a started app: the logo's long press, the server's code, the tick. */
    static void smsLogin(MainActivity activity, String phone) {
        longPressLogo(activity);
        type(activity, "请输入手机号", phone);
        String before = server.lastCode(phone);
        click(activity, "获取验证码");
        waitFor(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(before));
        type(activity, "请输入验证码", server.lastCode(phone));
        tickAgreement(activity);
        click(activity, "登录 / 注册");
        waitFor(() -> activity.hasData);
    }

    /** loggedIn, then the work-mode choice, which creates the first company: its record tab. */
    static ActivityController<MainActivity> onboarded(String phone, String mode) {
        ActivityController<MainActivity> controller = loggedIn(phone);
        chooseWorkMode(controller.get(), mode);
        return controller;
    }

    /** On the work-mode choice after a first login: takes mode ("标准工时" or "小时工") and starts. */
    static void chooseWorkMode(MainActivity activity, String mode) {
        click(activity, mode);
        click(activity, "开始使用");
    }

    /** onboarded in the standard work mode. */
    static ActivityController<MainActivity> onboarded(String phone) {
        return onboarded(phone, "标准工时");
    }

    /** onboarded, then the settings tab ("我的"). */
    static ActivityController<MainActivity> settingsTab(String phone) {
        ActivityController<MainActivity> controller = onboarded(phone);
        click(controller.get(), "我的");
        return controller;
    }

    /** The first salary through its pages: 8700 a month (50 an hour) from the 1st of this month; the setup ends on the record tab. */
    static void salary8700(MainActivity activity) {
        addProfile(activity, "入职时间", "8700", LocalDate.of(activity.baseYear, activity.baseMonth, 1), "1号-月底");
    }

    /** Through 我的 → 工资设置 (→ 新增调薪 for an adjustment): the wage, the start picked on the date page, the cycle, the rest as offered. */
    static void addProfile(MainActivity activity, String dateLabel, String wage, LocalDate start, String cycle) {
        click(activity, "我的");
        click(activity, "工资设置");
        if (dateLabel.startsWith("调薪")) {
            click(activity, "新增调薪");
        }
        tapField(activity, "请输入月工资");
        keypad(activity, wage);
        click(activity, "下一步");
        click(activity, dateLabel);
        for (String wheel : new String[]{start.getYear() + "年", start.getMonthValue() + "月", start.getDayOfMonth() + "日", "确定", "下一步", "确定", cycle,
                "确定", "确定", "确定"}) {
            click(activity, wheel);
        }
    }

    /** The first Wednesday of this month (a workday of the default workdays). */
    static LocalDate firstWednesday(MainActivity activity) {
        return LocalDate.of(activity.baseYear, activity.baseMonth, 1).with(TemporalAdjusters.firstInMonth(DayOfWeek.WEDNESDAY));
    }
}
